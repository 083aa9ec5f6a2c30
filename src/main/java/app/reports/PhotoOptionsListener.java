package app.reports;

import android.content.DialogInterface;
import androidx.fragment.app.FragmentActivity;

import com.fentatro.R;

import app.util.PermissionHelper;

import kotlin.jvm.internal.Intrinsics;

final class PhotoOptionsListener implements DialogInterface.OnClickListener {
    private final EditProfileFragment host;
    private final CharSequence[] options;

    public PhotoOptionsListener(EditProfileFragment editProfileFragment, CharSequence[] charSequenceArr) {
        this.host = editProfileFragment;
        this.options = charSequenceArr;
    }

    /**
     * The tapped option is matched by its text against the same localized strings, so the labels
     * in options must come from these resources.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        CharSequence[] charSequenceArr = this.options;
        CharSequence charSequence = charSequenceArr[i];
        if (Intrinsics.areEqual(charSequence, this.host.getString(R.string.Take_photo))) {
            this.host.ensureStorageAccess();
        } else if (Intrinsics.areEqual(charSequence, this.host.getString(R.string.Choose_from_gallery))) {
            EditProfileFragment editProfileFragment = this.host;
            FragmentActivity activity = editProfileFragment.getActivity();
            if (activity != null) {
                Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
                PermissionHelper.checkReadStoragePermission(activity, new GalleryIntentLauncher(editProfileFragment));
            }
        } else if (!Intrinsics.areEqual(charSequence, this.host.getString(R.string.Cancel))) {
            return;
        }
        dialogInterface.dismiss();
    }
}
