/*
 * Handles a tap in the photo-source dialog by comparing the tapped option's text with string
 * resources. Take photo checks camera permission and then write-storage permission before
 * CameraIntentLauncher2 runs. Gallery and PDF check read-storage permission and hand off to
 * PickerLauncherAction with mode 0 or 1. The dialog closes after those choices and after Cancel.
 * Text matching none of the four leaves the dialog open.
 */
package app.reports;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.util.PermissionHelper;

import com.fentatro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PhotoChoiceListener implements DialogInterface.OnClickListener {
  public final FragmentActivity activity;
  public final DetailsFragment host;
  public final CharSequence[] options;

  public PhotoChoiceListener(DetailsFragment host, CharSequence[] options, FragmentActivity activity) {
    this.host = host;
    this.options = options;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // after the camera permission, the write storage permission is requested before launching the camera
    final class CameraPermissionAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
      @Override
      public Unit invoke(Boolean granted) {
        granted.booleanValue();
        // The write-storage check runs whatever value granted carries.
        PermissionHelper.checkWriteStoragePermission(activity, new CameraIntentLauncher2(PhotoChoiceListener.this));
        return Unit.INSTANCE;
      }

      public CameraPermissionAction() {
        super(1);
      }
    }

    // Matching is by displayed text, so the options array must be built from these same string
    // resources for a tap to match.
    if (Intrinsics.areEqual(this.options[which], this.host.getString(R.string.Take_photo))) {
      PermissionHelper.checkCameraPermission(this.activity, new CameraPermissionAction());
    } else if (Intrinsics.areEqual(this.options[which], this.host.getString(R.string.Choose_from_gallery))) {
      // This listener is passed along so PickerLauncherAction can reach the host fragment through
      // its host field.
      PermissionHelper.checkReadStoragePermission(this.activity, new PickerLauncherAction(0, this));
    } else if (Intrinsics.areEqual(this.options[which], this.host.getString(R.string.Choose_pdf))) {
      PermissionHelper.checkReadStoragePermission(this.activity, new PickerLauncherAction(1, this));
    } else if (!Intrinsics.areEqual(this.options[which], this.host.getString(R.string.Cancel))) {
      return;
    }
    dialog.dismiss();
  }
}
