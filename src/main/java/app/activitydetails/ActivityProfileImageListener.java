/*
 * Glide request listener that puts the loaded avatar into row 0's circular profile image itself
 * and leaves failures to Glide.
 */
package app.activitydetails;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityProfileImageListener implements RequestListener {
    public final CircleImageView circleImageView;

    /**
     * A null resource returns false so Glide handles it. Otherwise the cast assumes a Drawable
     * request, and returning true stops Glide from also setting the target.
     */
    @Override
    public boolean onResourceReady(Object resourceObject, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        if (resourceObject == null) return false;

        Drawable resource = (Drawable) resourceObject;
        this.circleImageView.setImageDrawable(resource);

        return true;
    }

    public ActivityProfileImageListener(CircleImageView circleImageView) {
        this.circleImageView = circleImageView;
    }

    /**
     * Returning false lets Glide carry on with its own failure handling.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
