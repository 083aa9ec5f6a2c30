/*
 * Adapts a Kotlin one-argument function to an AdapterView selection listener, passing it only the
 * selected position, boxed as an Integer.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function1;

public final class ItemSelectedListener  implements AdapterView.OnItemSelectedListener {

    public final Function1 selectionCallback;
    public ItemSelectedListener(Function1 selectionCallback) {
        this.selectionCallback = selectionCallback;
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectionCallback.invoke(position);
    }

    /**
     * A cleared selection is not forwarded, so the callback only ever receives positions.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
