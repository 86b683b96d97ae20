/*
 * Gates the profile photo change in EditProfileActivity behind a permission request. The explain
 * callback shows a reason dialog built from the app name. When every permission is granted, the
 * result callback opens a three-option chooser whose clicks go to ProfilePhotoOptionListener. Any
 * denial ends instead with a toast naming the denied permissions.
 */
package app.permission;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.disease.commondiseases.activity.EditProfileActivity;
import com.disease.kidney.R;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import java.util.List;

public final class EditProfilePermissionCallback implements ExplainReasonCallbackWithBeforeParam, RequestCallback {

    public final EditProfileActivity activity;

    public EditProfilePermissionCallback(EditProfileActivity editProfileActivity) {
        activity = editProfileActivity;
    }

    @Override
    public void onExplainReason(@NonNull ExplainScope explainScope,
                                @NonNull List<String> deniedList,
                                boolean beforeRequest) {
        // beforeRequest is not consulted, so the reason text is the same before the request and
        // after a refusal.
        explainScope.showRequestReasonDialog(deniedList, activity.getString(R.string.appp_name)+
                " needs following permissions to continue", "Allow");
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList,
                         List<String> deniedList) {
        if (allGranted) {
            // The order of this array fixes the position each label has when a click is reported.
            // The listener is also given the array itself.
            final CharSequence[] items = {"Take Photo", "Choose from Gallery", "Cancel"};

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("Change Profile Photo!");


            // Set the items to be displayed in the dialog
            // Specify the click listener for the items
            builder.setItems(items, new ProfilePhotoOptionListener(activity, items, 2));

            // Create the alert dialog
            AlertDialog dialog = builder.create();

            // Finally, display the alert dialog
            dialog.show();
        } else {
            // A partial grant also reaches this branch, so the chooser opens only when nothing was
            // refused.
            Toast.makeText(activity, "The following permissions are denied："
                    + deniedList, Toast.LENGTH_SHORT).show();
        }
    }
}
