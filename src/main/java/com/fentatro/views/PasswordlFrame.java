/*
 * Wraps a password input with a header label and an error line. The same hint fills both the
 * header and the field, the value can be read trimmed or wiped, and the error text can be shown or
 * hidden. Children are found through getCachedView, which remembers each id's view in viewCache
 * after its first lookup.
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
 * A Reusable Password Frame anywhwere in the app
 */

public final class PasswordlFrame extends RelativeLayout {
    public Context context;
    public HashMap viewCache;

    public PasswordlFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    /**
     * @param hint hint to show
     */
    public final void setHintLabel(String hint) {
        // The header text and the field hint always get the same string, e.g.
        // setHintLabel("Password") puts "Password" in both.
        TextView tv_header = (TextView) getCachedView(R.id.tv_header);
        if (tv_header != null) tv_header.setText(hint);

        EditText et_pass = (EditText) getCachedView(R.id.et_pass);
        if (et_pass != null) et_pass.setHint(hint);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        if (context != null) {

            setVisibility(View.VISIBLE);
            setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
    }

    public final void clearPass() {
        EditText et_pass = (EditText) getCachedView(R.id.et_pass);
        // Only the field text is reset; any error message stays until clearError is called.
        if (et_pass != null) et_pass.setText("");
    }

    /**
     * Returns null only when the field or its text is missing. Otherwise it returns the text
     * trimmed.
     */
    public final String getPass() {
        EditText et_pass = (EditText) getCachedView(R.id.et_pass);
        if (et_pass != null) {
            Editable editable = et_pass.getText();
            if (editable != null) {
                String text = editable.toString();
                if (text != null) {
                    // Trimming also removes spaces the user typed at either end, so " ab c " is
                    // returned as "ab c".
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
        TextView tv_error_pass = (TextView) getCachedView(R.id.tv_error_pass);
        if (tv_error_pass != null) tv_error_pass.setText("");

        // Comes from the cache filled two lines above, so text and visibility apply to the same
        // TextView.
        TextView tv_error_pass_1 = (TextView) getCachedView(R.id.tv_error_pass);
        if (tv_error_pass_1 != null) tv_error_pass_1.setVisibility(View.GONE);

    }

    public final void setError(String msg) {
        TextView tv_error_pass = (TextView) getCachedView(R.id.tv_error_pass);
        if (tv_error_pass != null) tv_error_pass.setText(msg);

        TextView tv_error_pass_1 = (TextView) getCachedView(R.id.tv_error_pass);
        if (tv_error_pass_1 != null) tv_error_pass_1.setVisibility(View.VISIBLE);
    }


    public View getCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View value = (View) viewCache.get(key);
        // Found views are stored; a null result is stored too but is looked up again next time,
        // since a null entry counts as a miss.
        if (value == null) {
            value = findViewById(key);
            viewCache.put(key, value);
        }
        return value;
    }
}
