/*
 * A RelativeLayout around an email field (et_email) with a header label, an icon and an error
 * line. setHintLabel puts one string in both the header and the field's hint, setText fills the
 * field, getEmail reads it back trimmed, and setError and clearError show or hide the message. All
 * child access goes through getCachedView's memoized findViewById, and each method does nothing
 * when its child is missing.
 */
package com.fentatro.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentatro.R;

import java.util.HashMap;

import kotlin.text.StringsKt;

/**
 * A Reusable Email Frame anywhwere in the app
 */

public final class EmailFrame extends RelativeLayout {
    public Context context;
    /**
     * Child views looked up by id, filled lazily by getCachedView and never cleared.
     */
    public HashMap viewCache;

    public EmailFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;
    }

    /**
     * @param hint hint to show
     */
    public final void setHintLabel(String hint) {
        TextView tv_header = (TextView) getCachedView(R.id.tv_header);
        // The same string becomes both the header text and the hint, so the label stays visible
        // after typing hides the hint.
        if (tv_header != null) tv_header.setText(hint);

        EditText et_email = (EditText) getCachedView(R.id.et_email);
        if (et_email != null) et_email.setHint(hint);
    }

    /**
     * @param drawableRes icon shown beside the field
     */
    public final void setSrcDrawable(int drawableRes) {
        ImageView img_email = (ImageView) getCachedView(R.id.img_email);
        // drawableRes must be a drawable resource id; it is passed to setImageResource as given.
        if (img_email != null) img_email.setImageResource(drawableRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Without a context the colour resource cannot be resolved, so none of this setup runs.
        if (context != null) {

            setVisibility(View.VISIBLE);
            setBackgroundColor(context.getResources().getColor(R.color.color_white));
        }
    }

    public final void setText(String email) {
        EditText et_email = (EditText) getCachedView(R.id.et_email);
        // Replaces the field's whole content; a null email leaves it empty.
        if (et_email != null) et_email.setText(email);
    }

    /**
     * Returns null only when the field or its text is missing. Otherwise it returns the text
     * trimmed.
     */
    public final String getEmail() {
        EditText et_email = (EditText) getCachedView(R.id.et_email);
        if (et_email != null) {
            Editable editable = et_email.getText();
            if (editable != null) {
                String text = editable.toString();
                if (text != null) {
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
        TextView tv_error_email = (TextView) getCachedView(R.id.tv_error_email);
        // Emptying the text means the hidden line holds no old message if it is later made
        // visible.
        if (tv_error_email != null) tv_error_email.setText("");

        TextView tv_error_email_1 = (TextView) getCachedView(R.id.tv_error_email);
        if (tv_error_email_1 != null) tv_error_email_1.setVisibility(View.GONE);

    }

    public final void setError(String msg) {
        TextView tv_error_email = (TextView) getCachedView(R.id.tv_error_email);
        // Any earlier message is replaced; a null msg shows an empty line.
        if (tv_error_email != null) tv_error_email.setText(msg);

        TextView tv_error_email_1 = (TextView) getCachedView(R.id.tv_error_email);
        // Needed because clearError sets the line to GONE.
        if (tv_error_email_1 != null) tv_error_email_1.setVisibility(View.VISIBLE);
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
            // Found views stay in the map, so a second call for R.id.et_email skips findViewById.
            viewCache.put(key, value);
        }
        return value;
    }
}
