package app.reports;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;

/**
 * a returns true when recording may start. Below API 23 it is always true. On newer versions it
 * returns false when RECORD_AUDIO is not yet held, so the caller has to ask again later.
 */
public final class RecordPermissionChecker implements c.e.a.h {
    public final DetailsFragment fragment;

    @Override
    public final boolean a() {
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            FragmentActivity activity = this.fragment.e();
            if (activity == null) {
                throw new NullPointerException();
            }

            boolean permission = l.h.c.a.a(activity, "android.permission.RECORD_AUDIO") == 0;
            if (permission) {
                return true;
            } else {
                activity = this.fragment.e();
                if (activity == null) {
                    throw new NullPointerException();
                }

                l.h.b.a.d(activity, new String[]{"android.permission.RECORD_AUDIO"}, 0);
                return false;
            }
        }
    }

    public RecordPermissionChecker(DetailsFragment fragment) {
        this.fragment = fragment;
    }
}
