/*
 * Glide request listener that sets a loaded avatar drawable on an image comment row's profile
 * image itself.
 */
package app.activitydetails;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageCommentProfileImageListener implements RequestListener {
    public final ImageView imageView;

    /**
     * The cast expects a Drawable, and a null result clears the image. Returning true tells Glide
     * the result is already applied.
     */
    @Override
    public boolean onResourceReady(Object resourceObject, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable resource = (Drawable) resourceObject;
        this.imageView.setImageDrawable(resource);

        return true;
    }

    public ImageCommentProfileImageListener(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * Returning false leaves failure handling to Glide.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }
}
