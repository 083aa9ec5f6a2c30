/*
 * Routes a successfully loaded Glide Drawable straight into the stored ImageView and claims the
 * event, while failed loads are returned to Glide untouched.
 */
package app.activitydetails;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageProfileLoadListener implements RequestListener<Drawable> {
    public final ImageView imageView;

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        this.imageView.setImageDrawable(resource);
        // Because this returns true, Glide does not pass the resource on to the target as well.
        return true;
    }

    public ImageProfileLoadListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // False leaves failure handling to Glide and the request's target.
        return false;
    }
}
