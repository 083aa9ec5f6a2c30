// Stand-in for MPAndroidChart, which no registry here serves: the description text a chart draws in its
// bottom-right corner while enabled.
package com.github.mikephil.charting.components;

public class Description {
    public boolean mEnabled = true;
    public String mText = "Description Label";

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
