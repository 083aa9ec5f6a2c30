/*
 * A Glide listener that places a loaded drawable into one given ImageView.
 */
package app.activitydetails;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class DrawableImageListener implements RequestListener<Drawable> {
   public final ImageView imageView;

   public DrawableImageListener(ImageView imageView) {
      this.imageView = imageView;
   }

   @Override
   public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
      // Returning false lets Glide handle the failure itself, for example by showing any error
      // drawable set on the request.
      return false;
   }

   @Override
   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
      boolean handled;
      // A non-null drawable is set here, and true stops Glide from applying it to the target
      // again.
      if (resource == null) {
         handled = false;
      } else {
         this.imageView.setImageDrawable(resource);
         handled = true;
      }

      return handled;
   }
}
