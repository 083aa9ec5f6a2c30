/*
 * Holds two attribute resource id arrays, of one and six entries.
 */
package app.ui;

public final class ResourceAttrs {
    public static final int[] singleAttrs = {2130969209};
    public static final int[] multiAttrs = {2130968873, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348};
}
