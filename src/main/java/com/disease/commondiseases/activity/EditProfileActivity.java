package com.disease.commondiseases.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.disease.commondiseases.utils.Utility;
import com.disease.kidney.R;

import app.permission.EditProfilePermissionCallback;

/**
 * The profile photo: its button asks for the camera and for reading images, then offers the photo
 * choices.
 */
public class EditProfileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        findViewById(R.id.change_photo).setOnClickListener(
                v -> Utility.requestImagePermissions(this, new EditProfilePermissionCallback(this)));
    }
}
