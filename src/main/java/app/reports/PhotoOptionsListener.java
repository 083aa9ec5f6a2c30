/*
 * Acts on a choice from a photo options dialog by comparing the tapped label with localized
 * strings. Take photo calls ensureStorageAccess, Choose from gallery checks read-storage
 * permission with a GalleryIntentLauncher, and Cancel only closes the dialog.
 */
package app.reports;

import android.content.DialogInterface;
import androidx.fragment.app.FragmentActivity;

import com.fentatro.R;

import app.util.PermissionHelper;

import kotlin.jvm.internal.Intrinsics;

final class PhotoOptionsListener implements DialogInterface.OnClickListener {
    private final EditProfileFragment host;
    private final CharSequence[] options;

    public PhotoOptionsListener(EditProfileFragment fragment, CharSequence[] options) {
        this.host = fragment;
        this.options = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which indexes options directly, so the array must follow the order of the dialog's
        // items.
        CharSequence option = options[which];
        if (Intrinsics.areEqual(option, this.host.getString(R.string.Take_photo))) {
            this.host.ensureStorageAccess();
        } else if (Intrinsics.areEqual(option, this.host.getString(R.string.Choose_from_gallery))) {
            FragmentActivity activity = host.getActivity();
            if (activity != null) {
                Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
                PermissionHelper.checkReadStoragePermission(activity, new GalleryIntentLauncher(host));
            }
        } else if (!Intrinsics.areEqual(option, this.host.getString(R.string.Cancel))) {
            return;
        }
        dialog.dismiss();
    }
}
