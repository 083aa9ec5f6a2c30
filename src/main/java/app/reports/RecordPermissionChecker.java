package app.reports;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.devlomi.record_view.RecordPermissionHandler;

/**
 * isPermissionGranted returns true when recording may start. Below API 23 it is always true. On newer versions it
 * returns false when RECORD_AUDIO is not yet held, so the caller has to ask again later.
 */
public final class RecordPermissionChecker implements RecordPermissionHandler {
    public final DetailsFragment fragment;

    @Override
    public final boolean isPermissionGranted() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            FragmentActivity activity = this.fragment.getActivity();
            if (activity == null) {
                throw new NullPointerException();
            }

            boolean permission = ContextCompat.checkSelfPermission(activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
            if (permission) {
                return true;
            } else {
                activity = this.fragment.getActivity();
                if (activity == null) {
                    throw new NullPointerException();
                }

                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.RECORD_AUDIO"}, 0);
                return false;
            }
        }
    }

    public RecordPermissionChecker(DetailsFragment fragment) {
        this.fragment = fragment;
    }
}
