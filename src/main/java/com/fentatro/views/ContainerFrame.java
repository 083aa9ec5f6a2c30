/*
 * A RelativeLayout that keeps the Context it was created with and, once inflated, forces itself
 * visible whatever visibility the layout gave it.
 */
package com.fentatro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * The content container of a screen or full-screen dialog, also used as the Snackbar anchor
 */

public final class ContainerFrame extends RelativeLayout {
    /**
     * Set by the two-argument constructor, the one used when the view is inflated from XML.
     */
    public Context context;

    public ContainerFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    /**
     * @param color a color value (not a resource id)
     */
    public final void setBackgroundClr(int color) {
        // Calls setBackgroundColor directly, so the colour is used as given.
        setBackgroundColor(color);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setVisibility(View.VISIBLE);
    }
}
