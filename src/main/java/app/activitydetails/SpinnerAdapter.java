/*
 * Adapts a list of GraphSpinnerModel items for a spinner. Both the closed view and each drop-down
 * row go through bindView, which inflates spinview when no view is given for reuse and writes the
 * item's title into its myText view.
 */
package app.activitydetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fentatro.R;

import java.util.ArrayList;

import app.model.GraphSpinnerModel;

import kotlin.jvm.internal.Intrinsics;

/**
 * Spinner adapter that shows the title of each item.
 */
public final class SpinnerAdapter extends ArrayAdapter<GraphSpinnerModel> {
    public ArrayList<GraphSpinnerModel> items;

    public final View bindView(int position, View view, ViewGroup parent) {
        // A recycled view is reused as is, and only its text is replaced.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.spinview, parent, false);
        }
        if (view != null) {
            TextView textView = view.findViewById(R.id.myText);
            textView.setText(items.get(position).title);
            return view;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return bindView(position, view, parent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        return bindView(position, view, parent);
    }

    public SpinnerAdapter(Context context, ArrayList<GraphSpinnerModel> list) {
        // Resource id 0 is passed because this class builds its own views and never lets
        // ArrayAdapter inflate one; items and the superclass share the same list.
        super(context, 0, list);
        items = list;
    }
}
