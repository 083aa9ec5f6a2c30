/*
 * Wraps a last-name input with an error line below it: callers set the hint and text, read the
 * trimmed value, and show or clear the error message. Every child view is reached through
 * getCachedView, which looks up each id with findViewById once and keeps the result in viewCache.
 * These methods should therefore run after the layout's children exist, as they do by the time
 * onFinishInflate is called.
 */
package com.fentatro.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentatro.R;

import java.util.HashMap;

import kotlin.text.StringsKt;

/**
 * A Reusable NameFrame anywhwere in the app
 */

public final class NameFrameLast extends RelativeLayout  {
    public Context context;
    /**
     * Maps view ids, autoboxed to Integer, to child views; getCachedView creates it lazily and
     * nothing in this class ever empties it.
     */
    public HashMap viewCache;

    public NameFrameLast(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    /**
     *
     * @param hint hint to show
     */
    public final void setHintLabel(String hint) {
        EditText et_name_last = (EditText) getCachedView(R.id.et_name_last);
        if (et_name_last != null) et_name_last.setHint(hint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The context field is set in the constructor, so this check only skips the styling when a
        // null context was passed.
        if (context != null) {

            setVisibility(View.VISIBLE);
            setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
    }


    public final void setText(String name) {
        EditText et_name_last = (EditText) getCachedView(R.id.et_name_last);
        if (et_name_last != null) et_name_last.setText(name);
    }


    /**
     * Returns null only when the field or its text is missing. Otherwise it returns the text
     * trimmed.
     */
    public final String getName() {
        EditText et_name_last = (EditText) getCachedView(R.id.et_name_last);
        if (et_name_last!=null) {
            Editable editable = et_name_last.getText();
            if (editable != null) {
                String text = editable.toString();
                if (text!=null) {
                    // Kotlin's trim drops leading and trailing whitespace, so "  Smith \n" gives
                    // "Smith", and a blank field gives an empty string, not null.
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
        TextView tv_error_name_last = (TextView) getCachedView(R.id.tv_error_name_last);
        if (tv_error_name_last != null) tv_error_name_last.setText("");

        // This repeat lookup of the same id is served from the cache, so the text and visibility
        // changes reach one view.
        TextView tv_error_name_last_1 = (TextView) getCachedView(R.id.tv_error_name_last);
        if (tv_error_name_last_1 != null) tv_error_name_last_1.setVisibility(View.GONE);

    }

    public final void setError(String msg) {
        TextView tv_error_name_last = (TextView) getCachedView(R.id.tv_error_name_last);
        if (tv_error_name_last != null) tv_error_name_last.setText(msg);

        TextView tv_error_name_last_1 = (TextView) getCachedView(R.id.tv_error_name_last);
        if (tv_error_name_last_1 != null) tv_error_name_last_1.setVisibility(View.VISIBLE);
    }


    public View getCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View value = (View) viewCache.get(key);
        // A null entry, whether never stored or a view that was not found, triggers a fresh
        // findViewById, so a missing child is searched again on every call rather than remembered.
        if (value == null) {
            value = findViewById(key);
            viewCache.put(key, value);
        }
        return value;
    }
}
