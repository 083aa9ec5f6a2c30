/*
 * Checks runtime permissions for storage and the camera, reporting an immediate grant to a
 * callback or starting a request otherwise. Each check method calls its listener with true when
 * the device is below API 23 or the permission is already held. In every other case it hands off
 * to requestPermission and does not call the listener. The outcome then has to come from the
 * activity's permission-result callback, or from the user returning from settings.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fentatro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PermissionHelper {

    public static final void checkWriteStoragePermission(
            Activity activity,
            Function1<? super Boolean, Unit> permissionsListener) {

        // This requests only on API 23+ when not yet granted.
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            // Success is reported at once and no request is made, so the listener is called with
            // true only.
            permissionsListener.invoke(Boolean.TRUE);
            return;
        }
        // Request code 1311 selects the media wording in requestPermission's rationale dialog.
        requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1311);
    }

    public static final void checkReadStoragePermission(
            Activity activity,
            Function1<? super Boolean, Unit> permissionsListener) {

        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            permissionsListener.invoke(Boolean.TRUE);
            return;
        }
        // Follows the same flow as the write check; code 1312 also maps to the media wording.
        requestPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, 1312);
    }

    public static final void checkCameraPermission(Activity activity,
                                                   Function1<? super Boolean, Unit> permissionsListener) {
        if (!(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            permissionsListener.invoke(Boolean.TRUE);
            return;
        }
        // Code 1313 selects the camera wording in the rationale dialog.
        requestPermission(activity, Manifest.permission.CAMERA, 1313);
    }

    /**
     * Returns true when no request is needed (below API 23, or already granted) and false whenever
     * a dialog or system prompt was started; the user's answer is never returned from here.
     */
    public static final boolean requestPermission(
            Activity activity,
            String permission,
            int permissionRequestCode) {

        DebugLog.log("#mainPermissions", "requestPermission() is called for permission : " + permission + " and with Req Code : " + permissionRequestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if the permission is already available.
            boolean granted = ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            DebugLog.log("#mainPermissions", "granted is : " + granted);
            if (granted) {
                return true;
            } else {
                // This is true after an earlier denial; in that case no system prompt is shown
                // here, only a dialog that leads to the settings screen.
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    DebugLog.log("#mainPermissions", "bla bla bla");
                    final String msg;
                    String permissionName = "";
                    // The request code picks the word placed between the fixed phrases: 1311 and
                    // 1312 give Media, 1313 Camera, 1314 Contacts, and any other code adds no
                    // word.
                    switch (permissionRequestCode) {
                        case 1311:
                        case 1312:
                            permissionName = activity.getString(R.string.Media);
                            break;
                        case 1313:
                            permissionName = activity.getString(R.string.Camera);
                            break;
                        case 1314:
                            permissionName = activity.getString(R.string.Contacts);
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(activity.getString(R.string.why_this_app_needs));
                    msg = activity.getString(R.string.This_app_needs) + " " + permissionName + " " +
                            activity.getString(R.string.access_to_work_properly);
                    builder.setMessage(msg);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            //open settings
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A "package" URI with this app's package name makes the settings
                            // action open this app's own details page.
                            Uri uri = Uri.fromParts("package",
                                    activity.getPackageName(), null);
                            intent.setData(uri);
                            activity.startActivity(intent);
                        }
                    });
                    builder.show();
                } else {
                    DebugLog.log("#mainPermissions", "bla bla bla bla bla bla");
                    // The platform later delivers the user's choice to the activity's
                    // permission-result callback, tagged with this same request code.
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, permissionRequestCode);
                }
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }
}
