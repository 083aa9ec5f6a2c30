/*
 * Wraps a first-name EditText and its error TextView in a RelativeLayout. Every method reaches
 * those children through getCachedView, which looks each id up once and keeps it in viewCache.
 * setText, setHintLabel and getName work on et_name_first, while setError and clearError show or
 * hide tv_error_name_first. A missing child never throws: setters do nothing and getName returns
 * null. Once inflation finishes, the layout makes itself visible with a white background.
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
 * A Reusable NameFrame for the first name, the twin of NameFrameLast
 */

public final class NameFrameFirst extends RelativeLayout {
    /**
     * Set in the constructor, which always runs before onFinishInflate, so it is null there only
     * if the caller passed a null Context.
     */
    public Context context;
    /**
     * Child views looked up by id, filled lazily by getCachedView and never cleared.
     */
    public HashMap viewCache;

    /**
     * LayoutInflater uses this two-argument constructor for views declared in XML, and it is the
     * only constructor here.
     */
    public NameFrameFirst(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    /**
     *
     * @param hint hint to show
     */
    public final void setHintLabel(String hint) {
        // With no et_name_first in the inflated layout, the hint is silently dropped.
        EditText et_name_first = (EditText) getCachedView(R.id.et_name_first);
        if (et_name_first != null) et_name_first.setHint(hint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Without this guard, getResources on a null context would throw during inflation.
        if (context != null) {

            setVisibility(View.VISIBLE);
            setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
    }


    public final void setText(String name) {
        EditText et_name_first = (EditText) getCachedView(R.id.et_name_first);
        if (et_name_first != null) et_name_first.setText(name);
    }


    /**
     * Returns null only when the field or its text is missing. Otherwise it returns the text
     * trimmed.
     */
    public final String getName() {
        EditText et_name_first = (EditText) getCachedView(R.id.et_name_first);
        if (et_name_first != null) {
            Editable editable = et_name_first.getText();
            if (editable != null) {
                String text = editable.toString();
                if (text != null) {
                    // Trimming happens on every read, so a field holding "  Ann  " returns "Ann",
                    // and a field of only spaces returns "" rather than null.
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
        // After the first lookup this id comes from the cache, so emptying and hiding cost no
        // second search of the view tree.
        TextView tv_error_name_first = (TextView) getCachedView(R.id.tv_error_name_first);
        if (tv_error_name_first != null) tv_error_name_first.setText("");

        TextView tv_error_name_first_1 = (TextView) getCachedView(R.id.tv_error_name_first);
        if (tv_error_name_first_1 != null) tv_error_name_first_1.setVisibility(View.GONE);

    }

    public final void setError(String msg) {
        TextView tv_error_name_first = (TextView) getCachedView(R.id.tv_error_name_first);
        // The text is set before the label is made visible, so the label never appears still
        // showing the previous message.
        if (tv_error_name_first != null) tv_error_name_first.setText(msg);

        TextView tv_error_name_first_1 = (TextView) getCachedView(R.id.tv_error_name_first);
        if (tv_error_name_first_1 != null) tv_error_name_first_1.setVisibility(View.VISIBLE);
    }


    /**
     * A stored null reads like an absent key, so a missing view is searched again on every call.
     */
    public View getCachedView(int key) {
        // The map is created on first use, and the raw HashMap boxes each int id into an Integer
        // key.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View value = (View) viewCache.get(key);
        if (value == null) {
            value = findViewById(key);
            // findViewById searches all descendants, so an id nested deep inside the frame's
            // layout is still found.
            viewCache.put(key, value);
        }
        return value;
    }
}
