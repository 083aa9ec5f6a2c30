/*
 * Glide request listener that puts each loaded drawable on a CircleImageView itself.
 */
package app.reports;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Sets the loaded drawable on a {@link CircleImageView}.
 */

public final class CircleImageLoader implements RequestListener {
    public final CircleImageView imageView;

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        this.imageView.setImageDrawable(drawable);
        // Returning true tells Glide that the resource is handled, so the request's target is not
        // given it as well.
        return true;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide go on with its normal failure handling, such as the target's
        // error drawable.
        return false;
    }

    public CircleImageLoader(CircleImageView imageView) {
        this.imageView = imageView;
    }
}
