package app.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

import com.disease.commondiseases.utils.Utility;

/**
 * The profile photo choices: reads the clicked entry of the same items array the dialog shows.
 * kind is kept as the caller gives it.
 */
public final class ProfilePhotoOptionListener implements DialogInterface.OnClickListener {

    public final Activity activity;

    public final CharSequence[] items;

    public final int kind;

    public ProfilePhotoOptionListener(Activity activity, CharSequence[] items, int kind) {
        this.activity = activity;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String item = items[which].toString();
        if (item.equals("Take Photo")) {
            activity.startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        } else if (item.equals("Choose from Gallery")) {
            activity.startActivity(Utility.pickImageIntent());
        } else if (item.equals("Cancel")) {
            dialog.dismiss();
        }
    }
}
