/*
 * A RelativeLayout around one EditText (et_text) and an error TextView (tv_error_text). Callers
 * set the hint and a length cap, read the trimmed text with getText, and show or hide the error
 * line with setError and clearError. Every accessor goes through getCachedView, so a child is
 * searched for until found and then served from viewCache, and each accessor does nothing, or
 * returns null, when its child is absent.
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

import kotlin.text.StringsKt;

/**
 * A Reusable single text field with its error line, used for the activity name and notes
 */

public final class EditTextFrame extends RelativeLayout {
    public Context context;
    /**
     * Child views looked up by id, filled lazily by getCachedView and never cleared.
     */
    public HashMap viewCache;

    public EditTextFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    /**
     * @param hint hint to show
     */
    public final void setHintLabel(String hint) {
        EditText et_text = (EditText) getCachedView(R.id.et_text);
        // A null hint shows no hint.
        if (et_text != null) et_text.setHint(hint);
    }

    /**
     * Replaces the field's input filters with one that caps the text at maxLength characters.
     */
    public final void setMaxLength(int maxLength) {
        EditText et_text = (EditText) getCachedView(R.id.et_text);
        // setFilters replaces the whole array, so any filter set in the layout or earlier is
        // dropped; with 50 the field rejects a 51st character, whether typed or pasted.
        if (et_text != null) et_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // With a null context the colour resource cannot be read, so the view keeps its XML
        // visibility and background.
        if (context != null) {

            setVisibility(View.VISIBLE);
            // The colour resource is resolved to an ARGB value here; setBackgroundColor takes a
            // colour, not an id.
            setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
    }

    /**
     * Returns null only when the field or its text is missing. Otherwise it returns the text
     * trimmed.
     */
    public final String getText() {
        EditText et_text = (EditText) getCachedView(R.id.et_text);
        if (et_text != null) {
            Editable editable = et_text.getText();
            if (editable != null) {
                String text = editable.toString();
                if (text != null) {
                    // Only leading and trailing whitespace goes: "  run  " becomes "run", and an
                    // all-space entry becomes an empty string, not null.
                    return StringsKt.trim(text).toString();
                }
            }
        }
        return null;
    }

    /**
     * clears and hides the error message
     */
    public final void clearError() {
        TextView tv_error_text = (TextView) getCachedView(R.id.tv_error_text);
        // The text is emptied as well as hidden, so a later bare setVisibility(VISIBLE) would show
        // no stale message.
        if (tv_error_text != null) tv_error_text.setText("");

        TextView tv_error_text_1 = (TextView) getCachedView(R.id.tv_error_text);
        if (tv_error_text_1 != null) tv_error_text_1.setVisibility(View.GONE);

    }

    public final void setError(String msg) {
        TextView tv_error_text = (TextView) getCachedView(R.id.tv_error_text);
        // The new message replaces any earlier one; a null msg leaves the line empty.
        if (tv_error_text != null) tv_error_text.setText(msg);

        TextView tv_error_text_1 = (TextView) getCachedView(R.id.tv_error_text);
        // Showing the line is needed because clearError leaves it GONE.
        if (tv_error_text_1 != null) tv_error_text_1.setVisibility(View.VISIBLE);
    }


    /**
     * A stored null reads like an absent key, so a missing view is searched again on every call.
     */
    public View getCachedView(int key) {
        if (viewCache == null) {
            // The map is created on first use.
            viewCache = new HashMap();
        }
        View value = (View) viewCache.get(key);
        if (value == null) {
            value = findViewById(key);
            // The first call for R.id.et_text searches the tree and stores the result; later calls
            // return it from the map.
            viewCache.put(key, value);
        }
        return value;
    }
}
