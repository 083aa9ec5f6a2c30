/*
 * Handles a tap in the profile photo chooser dialog by matching the tapped label against string
 * resources. Take photo goes straight to the camera, gallery first passes the read-storage
 * permission check, and Cancel just closes the dialog.
 */
package app.ui;

import android.content.DialogInterface;

import app.util.PermissionHelper;

import com.fentatro.R;
import com.fentatro.SignInUpActivity;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoChooserClickListener implements DialogInterface.OnClickListener {
    public final SignInUpActivity activity;
    public final CharSequence[] options;

    public PhotoChooserClickListener(SignInUpActivity activity, CharSequence[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int index) {
        // Matching is by label text, not position, so options must be built from the same string
        // resources.
        if (Intrinsics.areEqual(this.options[index], this.activity.getString(R.string.Take_photo))) {
            this.activity.openCamera();
        } else if (Intrinsics.areEqual(this.options[index], this.activity.getString(R.string.Choose_from_gallery))) {
            SignInUpActivity activity = this.activity;
            PermissionHelper.checkReadStoragePermission(activity, new GalleryPickCallback(activity));
        } else if (!Intrinsics.areEqual(this.options[index], this.activity.getString(R.string.Cancel))) {
            return;
        }
        dialogInterface.dismiss();
    }
}
