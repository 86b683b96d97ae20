package com.disease.commondiseases.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.disease.commondiseases.utils.Utility;
import com.disease.kidney.R;

import app.permission.AddStoryPermissionCallback;

/**
 * The image of a new story: its button asks for the camera and for reading images first.
 */
public class AddStoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image);
        findViewById(R.id.add_image).setOnClickListener(
                v -> Utility.requestImagePermissions(this, new AddStoryPermissionCallback(this)));
    }

    public void onPermissionsGranted() {
        startActivity(Utility.pickImageIntent());
    }
}
