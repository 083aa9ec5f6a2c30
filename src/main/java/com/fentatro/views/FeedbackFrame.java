/*
 * A RelativeLayout around the feedback EditText (et_feedback) and its error line
 * (tv_error_feedback). Callers set a hint and a length cap, read the raw text with getText, and
 * show a message with setError. Child views are reached through getCachedView, which memoizes
 * findViewById in viewCache, and each method does nothing or returns null when its child is
 * missing.
 */
package com.fentatro.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentatro.R;

import java.util.HashMap;

/**
 * The feedback text field with its error line
 */

public final class FeedbackFrame extends RelativeLayout {
    public Context context;
    /**
     * Child views looked up by id, filled lazily by getCachedView and never cleared.
     */
    public HashMap viewCache;

    public FeedbackFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    /**
     * @param hint hint to show
     */
    public final void setHintLabel(String hint) {
        EditText et_feedback = (EditText) getCachedView(R.id.et_feedback);
        // A null hint shows no hint.
        if (et_feedback != null) et_feedback.setHint(hint);
    }

    /**
     * Replaces the field's input filters with one that caps the text at limit characters.
     */
    public final void setLimit(int limit) {
        EditText et_feedback = (EditText) getCachedView(R.id.et_feedback);
        // setFilters replaces any filters already on the field; with a limit of 500 the field
        // accepts at most 500 characters, and longer pasted text is cut to fit.
        if (et_feedback != null) et_feedback.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // A null context skips the setup, leaving visibility and background as the layout set
        // them.
        if (context != null) {

            setVisibility(View.VISIBLE);
            // The colour resource is resolved to an ARGB value before use.
            setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
    }

    /**
     * Returns null only when the field or its text is missing. The text is not trimmed, so
     * whitespace-only feedback counts as entered.
     */
    public final String getText() {
        EditText et_feedback = (EditText) getCachedView(R.id.et_feedback);
        if (et_feedback != null) {
            Editable editable = et_feedback.getText();
            if (editable != null) {
                // toString copies the current content, so later edits do not change the returned
                // string; "  " comes back as "  " with length 2.
                return editable.toString();
            }
        }
        return null;
    }

    public final void setError(String msg) {
        TextView tv_error_feedback = (TextView) getCachedView(R.id.tv_error_feedback);
        // The new message replaces any earlier one; a null msg leaves the line empty.
        if (tv_error_feedback != null) tv_error_feedback.setText(msg);

        TextView tv_error_feedback_1 = (TextView) getCachedView(R.id.tv_error_feedback);
        // The line is made visible in every case, even when msg is empty.
        if (tv_error_feedback_1 != null) tv_error_feedback_1.setVisibility(View.VISIBLE);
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
            // The first call for R.id.et_feedback searches the tree and stores the result; later
            // calls read it from the map.
            viewCache.put(key, value);
        }
        return value;
    }
}
