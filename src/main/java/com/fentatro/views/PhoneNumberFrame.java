/*
 * Combines a country code picker from the hbb20 library with a phone number field and an error
 * line. Callers can fill or clear the number, read it trimmed, read or set the country code, and
 * show or hide an error. getNumberCode hands back the plus-prefixed code, and setCode strips every
 * plus and parses the rest as the dialing code, so the two use the same form. All children come
 * from getCachedView, which caches each id's view in viewCache.
 */
package com.fentatro.views;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.fentatro.R;

import java.util.HashMap;

import kotlin.text.StringsKt;

public final class PhoneNumberFrame extends RelativeLayout {
    public Context context;
    public HashMap viewCache;

    public PhoneNumberFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        context = ctx;

    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Only styles the frame when a context was given to the constructor.
        if (context != null) {
            setVisibility(View.VISIBLE);
            setBackgroundColor(context.getResources().getColor(R.color.color_white));


        }
    }

    public final void setText(String number) {
        // No null check here, so the phone field must be in the layout or setText throws a
        // NullPointerException.
        EditText editText = (EditText) getCachedView(R.id.et_phone_number);
        editText.setText(number);
    }

    public final void clearNumber() {
        EditText et_phone_number = (EditText) getCachedView(R.id.et_phone_number);
        if (et_phone_number != null) et_phone_number.setText("");
    }

    /**
     * Returns null only when the field or its text is missing. Otherwise it returns the text
     * trimmed.
     */
    public final String getNumber() {
        EditText et_phone_number = (EditText) getCachedView(R.id.et_phone_number);
        if (et_phone_number != null) {
            Editable editable = et_phone_number.getText();
            if (editable != null) {
                String text = editable.toString();
                if (text != null) {
                    // Returns the number as typed minus outer whitespace; inner spaces or dashes
                    // stay, e.g. " 555 0100 " becomes "555 0100".
                    return StringsKt.trim(text).toString();
                }
            }
        }
        return null;
    }

    public final String getNumberCode() {
        CountryCodePicker picker = (CountryCodePicker) getCachedView(R.id.country_code_picker);
        // Yields null when the picker view is absent, otherwise the picker's selected code such as
        // "+44".
        return picker != null ? picker.getSelectedCountryCodeWithPlus() : null;
    }

    public final void clearError() {
        TextView tv_error_phone = (TextView) getCachedView(R.id.tv_error_phone);
        if (tv_error_phone != null) tv_error_phone.setText("");

        TextView tv_error_phone_1 = (TextView) getCachedView(R.id.tv_error_phone);
        if (tv_error_phone_1 != null) tv_error_phone_1.setVisibility(View.GONE);
    }

    public final void setError(String msg) {
        TextView tv_error_phone = (TextView) getCachedView(R.id.tv_error_phone);
        if (tv_error_phone != null) tv_error_phone.setText(msg);

        TextView tv_error_phone_1 = (TextView) getCachedView(R.id.tv_error_phone);
        if (tv_error_phone_1 != null) tv_error_phone_1.setVisibility(View.VISIBLE);
    }

    /**
     * A null code leaves the picker unchanged. The code without its plus must parse as an int, or
     * Integer.parseInt throws NumberFormatException. The picker view must exist.
     */
    public final void setCode(String code) {
        if (code != null) {
            // Every plus is removed before parsing, so "+44" becomes 44 and "44" works too.
            int countryCode = Integer.parseInt(StringsKt.replace(code, "+", "", false));
            CountryCodePicker countryCodePicker = (CountryCodePicker) getCachedView(R.id.country_code_picker);
            countryCodePicker.setCountryForPhoneCode(countryCode);

        }
    }


    public View getCachedView(int key) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View value = (View) viewCache.get(key);
        // Misses, including stored nulls, fall through to findViewById and refresh the entry.
        if (value == null) {
            value = findViewById(key);
            viewCache.put(key, value);
        }
        return value;
    }
}
