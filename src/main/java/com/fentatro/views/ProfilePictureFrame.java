/*
 * Shows a circular profile image with a placeholder and lets the caller replace it from a drawable
 * or a URI. Taps go to an optional callback while clickEnabled is true. Only setProfileImageUri
 * records profilePath, so the path reflects the last URI set even if a drawable replaced the image
 * later. An error line can be shown or hidden, and all children are reached through the viewCache
 * lookup in getCachedView.
 */
package com.fentatro.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentatro.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProfilePictureFrame extends RelativeLayout {
    public Context context;
    public HashMap viewCache;
    /**
     * Path part of the last non-null URI passed to setProfileImageUri; null until then.
     */
    public String profilePath;
    /**
     * Kotlin no-argument callback run on each tap while clicks are enabled; may be null.
     */
    public Function0<Unit> imageTapListener;
    /**
     * Read at tap time, so setting it false stops the callback without removing the click
     * listener.
     */
    public boolean clickEnabled = true;

    public ProfilePictureFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    public final Bitmap getProfileBitmap() {
        return null;
    }

    public final String getProfilePath() {
        return this.profilePath;

    }


    public final void setImageTapListener(Function0<Unit> imageTapListener) {
        this.imageTapListener = imageTapListener;
    }

    public final void setProfileDrawable(Drawable drawable) {
        CircleImageView img_profile = (CircleImageView) getCachedView(R.id.img_profile);
        if (img_profile != null) img_profile.setImageDrawable(drawable);
    }

    public final void setProfileImageUri(Uri uri) {
        if (uri != null) {
            CircleImageView img_profile = (CircleImageView) getCachedView(R.id.img_profile);
            if (img_profile != null) img_profile.setImageURI(uri);
            profilePath = uri.getPath();
        }

    }

    public final void clearError() {
        TextView tv_error = (TextView) getCachedView(R.id.tv_error);
        if (tv_error != null) tv_error.setText("");
        TextView tv_error_1 = (TextView) getCachedView(R.id.tv_error);
        if (tv_error_1 != null) tv_error_1.setVisibility(View.GONE);
    }

    public final void setError(String msg) {
        TextView tv_error = (TextView) getCachedView(R.id.tv_error);
        if (tv_error != null) tv_error.setText(msg);

        TextView tv_error_1 = (TextView) getCachedView(R.id.tv_error);
        if (tv_error_1 != null) tv_error_1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        if (context != null) {

            setVisibility(View.VISIBLE);
            setBackgroundColor(context.getResources().getColor(R.color.color_white));

            CircleImageView img_profile = (CircleImageView) getCachedView(R.id.img_profile);
            // The placeholder is set once at inflation; later setProfileDrawable or
            // setProfileImageUri calls replace it.
            if (img_profile != null) img_profile.setImageResource(R.drawable.profile_pic_place_holder);

            CircleImageView img_profile_1 = (CircleImageView) getCachedView(R.id.img_profile);
            if (img_profile_1 != null) img_profile_1.setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    // The listener field is copied to a local before the null check and invoke.
                    if (clickEnabled) {
                        Function0<Unit> imageTapListener = ProfilePictureFrame.this.imageTapListener;
                        if (imageTapListener != null) {
                            imageTapListener.invoke();
                        }
                    }
                }
            });
        }
    }


    public View getCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View value = (View) viewCache.get(key);
        // Missing ids are not remembered as absent; a null entry makes the next call search again.
        if (value == null) {
            value = findViewById(key);
            viewCache.put(key, value);
        }
        return value;
    }
}
