/*
 * Keeps GraphDetailsFragment.selectedRange in step with a spinner's choice. The list of
 * GraphSpinnerModel items is read through the Ref.ObjectRef on every selection. A list placed in
 * the holder after the listener is attached is therefore used from the next selection on. Example:
 * choosing position 2 copies items.get(2).value into selectedRange.
 */
package app.reports;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.GraphSpinnerModel;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RangeSelectionListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final GraphDetailsFragment fragment;

    /**
     * Stores the value of the selected spinner item as the fragment's selected range.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int index, long id) {
        // The holder's list must stay in step with the spinner's items. The position is used
        // directly, so a shorter list throws IndexOutOfBoundsException.
        Intrinsics.checkNotNullParameter(adapterView, "adapterView");
        // The holder's element must be an ArrayList, or this cast throws ClassCastException.
        ArrayList<GraphSpinnerModel> items = (ArrayList) selectionHolder.element;
        fragment.selectedRange = items.get(index).value;
    }

    public final Ref.ObjectRef selectionHolder;

    public RangeSelectionListener(GraphDetailsFragment fragment, Ref.ObjectRef selectionHolder) {
        this.fragment = fragment;
        this.selectionHolder = selectionHolder;
    }

    /**
     * With nothing selected, selectedRange keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // ignore (do nothing!)
    }
}
