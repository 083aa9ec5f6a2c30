package app.activitydetails;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Sets the loaded avatar on the PDF row itself. Returning true tells Glide the target is handled.
 * A failed load returns false, so Glide handles it as usual.
 */
public final class PdfProfileImageListener implements RequestListener {
    public final ImageView imageView;

    @Override
    public boolean onResourceReady(Object o1, Object o2, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable resource = (Drawable) o1;
        this.imageView.setImageDrawable(resource);

        return true;
    }

    public PdfProfileImageListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onLoadFailed(GlideException r1, Object obj, Target target, boolean isFirstResource) {
        return false;
    }
}
