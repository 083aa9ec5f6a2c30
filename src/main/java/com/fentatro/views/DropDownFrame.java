/*
 * A RelativeLayout container that, once inflated with a context, makes itself visible and paints a
 * white background. Its children are reached through getCachedView, a findViewById lookup memoized
 * in viewCache.
 */
package com.fentatro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentatro.R;

import java.util.HashMap;

/**
 * Holds the tracking-options spinner (spinner_tracking_options) and its error line (tv_error).
 * Callers fill the spinner and reset the error themselves.
 */

public final class DropDownFrame extends RelativeLayout {
    public Context context;
    /**
     * Child views looked up by id, filled lazily by getCachedView and never cleared.
     */
    public HashMap viewCache;

    public DropDownFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // With a null context the resources cannot be read, so visibility and background are both
        // left as the layout set them.
        if (context != null) {

            setVisibility(View.VISIBLE);
            // getColor turns the resource id into an ARGB value first, because setBackgroundColor
            // takes a colour, not an id.
            setBackgroundColor(context.getResources().getColor(R.color.color_white));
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
            // After the first successful search the view is served from the map, so the spinner is
            // looked up in the tree only once.
            viewCache.put(key, value);
        }
        return value;
    }
}
