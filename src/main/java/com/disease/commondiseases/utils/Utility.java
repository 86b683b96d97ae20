package com.disease.commondiseases.utils;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.RequestCallback;

public final class Utility {

    /** Denials of the notification permission from which the app stops asking. */
    public static final int notificationDeniedCount = 3;

    /** Asks for the camera and for reading images, with one callback for the reason and the result. */
    public static <C extends ExplainReasonCallbackWithBeforeParam & RequestCallback> void requestImagePermissions(
            FragmentActivity activity, C callback) {
        String readImages = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        PermissionX.init(activity).permissions(Manifest.permission.CAMERA, readImages)
                .onExplainRequestReason(callback)
                .request(callback);
    }

    /** Opens the image picker. */
    public static Intent pickImageIntent() {
        return new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }
}
