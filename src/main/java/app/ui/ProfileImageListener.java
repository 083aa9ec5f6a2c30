/*
 * Glide request listener that, when a profile image loads, puts the drawable into the profile
 * CircleImageView in the navigation drawer header. Failures are left to Glide's default handling.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.fentatro.MainActivity;
import com.fentatro.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileImageListener implements RequestListener {
    public final MainActivity activity;

    @Override
    public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean firstResource) {
        // Returning false lets Glide pass the failure on to the target as usual.
        return false;
    }

    public ProfileImageListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource source, boolean firstResource) {
        CircleImageView circleImageView;
        // The cast assumes the request loads a Drawable; another resource type would throw here.
        Drawable drawable = (Drawable) resource;
        View navHeaderView = this.activity.getNavHeaderView();
        if (navHeaderView == null || (circleImageView = navHeaderView.findViewById(R.id.img_profile)) == null) {
            // true tells Glide the result is handled, so the target is not updated, even when the
            // header view is missing.
            return true;
        }
        circleImageView.setImageDrawable(drawable);
        return true;
    }
}
