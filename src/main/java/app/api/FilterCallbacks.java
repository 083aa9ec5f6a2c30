/*
 * Holds the result listener, the optional loader-flag callback and a DrawerFrame.FilterState for a
 * filter request. FilterResponseCallback and FilterDialogAction read the first two.
 */
package app.api;

import com.fentatro.views.DrawerFrame;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

public final class FilterCallbacks {
    public final Function2<Boolean, JSONObject, Unit> listener;
    public final Function1<Boolean, Unit> completionCallback;
    /**
     * This is stored as given, and neither FilterResponseCallback nor FilterDialogAction reads it.
     */
    public final DrawerFrame.FilterState filterState;

    public FilterCallbacks(Function2<? super Boolean, ? super JSONObject, Unit> listener,
                           Function1<? super Boolean, Unit> completionCallback, DrawerFrame.FilterState filterState) {
        this.listener = (Function2<Boolean, JSONObject, Unit>) listener;
        this.completionCallback = (Function1<Boolean, Unit>) completionCallback;
        this.filterState = filterState;
    }
}
