/*
 * Glide request listener that logs each load outcome under the activity's log tag and, on success,
 * puts the loaded drawable into the activity's banner image view itself.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.util.AppUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fentatro.MainActivity;
import com.fentatro.R;

public final class ImageLoadListener implements RequestListener<Drawable> {
  public final MainActivity host;

  @Override
  public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
    AppUtils.logMessage(host.logTag, "key", "onResourceReady +++++++++++++++++++++", "msg", host.logTag, "onResourceReady +++++++++++++++++++++");
    ImageView banner = host.findViewById(R.id.img_ad_banner);
    if (banner != null) {
      banner.setImageDrawable(resource);
    }

    // Returning true tells Glide the result was handled here, so the request's target is not given
    // the drawable as well.
    return true;
  }

  @Override
  public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
    AppUtils.logMessage(host.logTag, "key", "onLoadFailed -------------", "msg", host.logTag, "onLoadFailed -------------");
    // Returning false lets Glide go on with its own failure handling for the target.
    return false;
  }

  public ImageLoadListener(MainActivity act) {
    host = act;
  }
}
