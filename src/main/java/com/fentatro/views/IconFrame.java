/*
 * A RelativeLayout that forms a screen's title area. After inflation it attaches one click
 * listener to the nav icon, which calls whatever navTapListener holds at tap time; setScreenTitle
 * and setSubTitle update the two text views, and setScreenTitle also makes the title visible.
 * Children are found through getCachedView's memoized findViewById.
 */
package com.fentatro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentatro.R;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The title block of a screen: app icon, back (nav) icon, screen title and the sub title row
 */

public final class IconFrame extends RelativeLayout {
    public Context context;
    /**
     * Child views looked up by id, filled lazily by getCachedView and never cleared.
     */
    public HashMap viewCache;
    /**
     * Null until setNavTapListener is called; setting null again makes the nav icon do nothing.
     */
    public Function0<Unit> navTapListener;

    public IconFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    /**
     * Shows the title, which callers hide and empty before changing screens.
     */
    public final void setScreenTitle(String title) {
        TextView tv_screen_title = (TextView) getCachedView(R.id.tv_screen_title);
        // A null title shows an empty title line.
        if (tv_screen_title != null) tv_screen_title.setText(title);

        TextView tv_screen_title_1 = (TextView) getCachedView(R.id.tv_screen_title);
        // The title is shown on every call, even when the text is empty.
        if (tv_screen_title_1 != null) tv_screen_title_1.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the text of the sub title row. Its visibility is left to the caller (ll_sub_title).
     */
    public final void setSubTitle(String subTitle) {
        TextView tv_sub_title = (TextView) getCachedView(R.id.tv_sub_title);
        // A null subTitle shows empty text.
        if (tv_sub_title != null) tv_sub_title.setText(subTitle);
    }

    public final void setNavTapListener(Function0<Unit> navTapListener) {
        // Can be called before or after inflation, because the click listener reads this field
        // only when tapped.
        this.navTapListener = navTapListener;
    }

    /**
     * The nav icon listener is attached once, here, and reads navTapListener at tap time.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Without a context, no listener is attached and the view keeps its XML visibility.
        if (context != null) {

            setVisibility(View.VISIBLE);

            ImageView img_nav_icon = (ImageView) getCachedView(R.id.img_nav_icon);
            // If the layout has no img_nav_icon, nothing is attached and navTapListener is never
            // called.
            if (img_nav_icon != null) img_nav_icon.setOnClickListener(new OnClickListener() {
                public final void onClick(View it) {
                    Function0<Unit> navTapListener = IconFrame.this.navTapListener;
                    // With no listener set, a tap does nothing.
                    if (navTapListener != null) {
                        navTapListener.invoke();
                    }
                }
            });
        }
    }


    /**
     * A stored null reads like an absent key, so a missing view is searched again on every call.
     */
    public View getCachedView(int key) {
        if (viewCache == null) {
            // Created lazily on the first lookup.
            viewCache = new HashMap();
        }
        View value = (View) viewCache.get(key);
        if (value == null) {
            value = findViewById(key);
            // Once found, R.id.tv_screen_title is stored, so the second lookup in setScreenTitle
            // reads it from the map.
            viewCache.put(key, value);
        }
        return value;
    }
}
