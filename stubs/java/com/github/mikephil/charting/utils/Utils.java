// Stand-in for MPAndroidChart, which no registry here serves: dp to pixel conversion by the screen density.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public final class Utils {
    /**
     * Uses the system density with no Utils.init call. MPAndroidChart returns dp unchanged until
     * init is called.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
