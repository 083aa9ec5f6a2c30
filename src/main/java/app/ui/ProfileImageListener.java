package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import c.d.a.m.a;

import com.fentatro.MainActivity;
import com.fentatro.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Puts a loaded drawable into the nav header's profile image. Both callbacks always return true or
 * false as shown, whatever the outcome.
 */
public final class ProfileImageListener implements c.d.a.q.e {
    public final MainActivity activity;

    @Override
    public boolean b(c.d.a.m.u.r_2 exception, Object model, c.d.a.q.j.h target, boolean firstResource) {
        // Load failures are not acted on here.
        return false;
    }

    public ProfileImageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(Object resource, Object model, c.d.a.q.j.h target, a source, boolean firstResource) {
        CircleImageView circleImageView;
        Drawable drawable = (Drawable) resource;
        int defaultRequestCode = this.activity.defaultRequestCode;
        View navHeaderView = this.activity.getNavHeaderView();
        // If the header or its image view is missing, the drawable is dropped but true is still
        // returned.
        if (navHeaderView == null || (circleImageView = (CircleImageView) navHeaderView.findViewById(R.id.img_profile)) == null) {
            return true;
        }
        circleImageView.setImageDrawable(drawable);
        return true;
    }
}
