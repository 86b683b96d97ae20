/*
 * Robolectric tests for the three photo screens. Each test starts a screen, clicks its one control
 * and answers the PermissionX request for the camera and for reading images. It then checks the
 * explain dialog, the toast listing the denied permissions, the started picker intent or the
 * profile photo dialog. The permission groups are registered before each test so that PermissionX
 * can label them.
 */
package com.disease.commondiseases.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

    /**
     * READ_MEDIA_IMAGES matches what Utility asks for from API 33, so these expectations assume
     * the test SDK is at least 33.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};

    private static final List<Class<? extends Activity>> SCREENS =
            Arrays.asList(AddPostActivity.class, AddStoryActivity.class, EditProfileActivity.class);

    private final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();

    @Before
    public void knowPermissionGroups() {
        // The platform's part: the groups that PermissionX's dialog names.
        for (String group : new String[]{"android.permission-group.CAMERA", "android.permission-group.READ_MEDIA_VISUAL"}) {
            PermissionGroupInfo info = new PermissionGroupInfo();
            info.name = group;
            // Any valid string resource works here, since the tests check only the dialog's
            // message and button text.
            info.labelRes = android.R.string.untitled;
            shadowOf(packageManager).addPermissionGroupInfo(info);
        }
    }

    /** Starts the screen and taps its one control. */
    private static Activity tap(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Lets the click's posted work and the PermissionX request run before the request is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void deny(Activity activity) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must list the camera first, then reading images.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void denialWithRationaleShowsTheExplainDialog() {
        for (String permission : PERMISSIONS) {
            // With a rationale allowed, a denial routes to onExplainRequestReason instead of the
            // final result.
            shadowOf(packageManager).setShouldShowRequestPermissionRationale(permission, true);
        }
        for (Class<? extends Activity> screen : SCREENS) {
            deny(tap(screen));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("Kidney Disease needs following permissions to continue",
                    ((TextView) dialog.findViewById(com.permissionx.guolindev.R.id.messageText)).getText().toString());
            assertEquals("Allow",
                    ((TextView) dialog.findViewById(com.permissionx.guolindev.R.id.positiveBtn)).getText().toString());
            // Dismissing here means the next screen's check sees a dialog that screen showed.
            dialog.dismiss();
        }
    }

    @Test
    public void denialToastsTheDeniedList() {
        for (Class<? extends Activity> screen : SCREENS) {
            deny(tap(screen));
            String toast = ShadowToast.getTextOfLatestToast();
            // The expected prefix contains a full-width colon, and the match must be exact.
            assertTrue(toast, toast.startsWith("The following permissions are denied：[")
                    && toast.contains(PERMISSIONS[0]) && toast.contains(PERMISSIONS[1]));
        }
    }

    @Test
    public void grantOpensThePicker() {
        // With both permissions already granted, PermissionX reports success at once and no result
        // needs to be fed back.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // EditProfileActivity is left out here because a grant shows its photo choices instead of
        // the picker.
        for (Class<? extends Activity> screen : Arrays.asList(AddPostActivity.class, AddStoryActivity.class)) {
            Intent started = shadowOf(tap(screen)).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, started.getAction());
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.getData());
        }
    }

    @Test
    public void grantOffersTheProfilePhotoChoices() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity activity = tap(EditProfileActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Change Profile Photo!",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ListView items = dialog.getListView();
        // Three entries in order: take photo, choose from gallery, cancel.
        assertEquals(3, items.getCount());

        items.performItemClick(null, 0, 0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        items.performItemClick(null, 1, 1);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivity().getAction());
        // Cancel starts nothing and closes the dialog.
        items.performItemClick(null, 2, 2);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(dialog.isShowing());
    }
}
