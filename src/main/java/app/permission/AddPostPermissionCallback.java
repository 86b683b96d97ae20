/*
 * Bridges a permission request for AddPostActivity. When the library asks for an explanation, it
 * shows a reason dialog that names the denied permissions. When the request finishes, it either
 * hands control back through onPermissionsGranted or shows the denied list in a short toast.
 */
package app.permission;

import android.widget.Toast;

import androidx.annotation.NonNull;

import com.disease.commondiseases.activity.AddPostActivity;
import com.disease.kidney.R;
import com.permissionx.guolindev.callback.ExplainReasonCallbackWithBeforeParam;
import com.permissionx.guolindev.callback.RequestCallback;
import com.permissionx.guolindev.request.ExplainScope;

import java.util.List;

public final class AddPostPermissionCallback implements ExplainReasonCallbackWithBeforeParam, RequestCallback {

    public final AddPostActivity activity;

    public AddPostPermissionCallback(AddPostActivity addPostActivity) {
        activity = addPostActivity;
    }

    @Override
    public void onExplainReason(@NonNull ExplainScope explainScope,
                                @NonNull List<String> deniedList,
                                boolean beforeRequest) {
        // beforeRequest is ignored, so the same text appears whether the dialog comes before the
        // first request or after a denial. The text is the appp_name string followed by fixed
        // wording.
        explainScope.showRequestReasonDialog(deniedList, activity.getString(R.string.appp_name)+
                " needs following permissions to continue", "Allow");
    }

    @Override
    public void onResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> deniedList) {
        // Only a full grant continues. A partial grant, with some permissions in grantedList and
        // others denied, still ends in the toast.
        if (allGranted) {
            activity.onPermissionsGranted();
        } else {
            Toast.makeText(activity,
                    "The following permissions are denied：" + deniedList,
                    Toast.LENGTH_SHORT).show();
        }
    }
}
