/*
 * Lets the user pick a time of day by tapping a label, which opens a 24-hour TimePickerDialog
 * starting at the current time. The chosen hour and minute are written onto a Calendar taken at
 * tap time, stored as selectedMillis and shown as "HH:mm Hrs". formatTime turns selectedMillis
 * back into HH:mm in the device zone or in UTC, and getStartMillis and getEndMillis both return
 * that same value. onFinishInflate also fills a note with a bold, colored title followed by plain
 * body text. The frame holds one selection, and each pick replaces it.
 */
package com.fentatro.views;

import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fentatro.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public final class TimePickerFrame extends RelativeLayout {
    public final String logTag;
    public Context context;
    /**
     * Rebuilt on every tap of the time label; holds the most recent dialog.
     */
    public TimePickerDialog pickerDialog;
    public HashMap viewCache;
    /**
     * Null until the user confirms a time; the boxed Long lets formatTime and the getters report
     * that nothing was picked.
     */
    public Long selectedMillis;

    public final Long getStartMillis() {
        return selectedMillis;
    }

    public final Long getEndMillis() {
        return selectedMillis;
    }

    public final void setError(String msg) {
        Log.d(this.logTag, "setError() is called");
        TextView tv_error = (TextView) this.getCachedView(R.id.tv_error);
        if (tv_error != null) {
            tv_error.setText(msg);
        }

        TextView tv_error_1 = (TextView) this.getCachedView(R.id.tv_error);
        if (tv_error_1 != null) {
            tv_error_1.setVisibility(View.VISIBLE);
        }

    }

    /**
     * formats the selected time as HH:mm, in UTC when isDBFormat is set
     */
    public final String formatTime(boolean isDBFormat) {
        Log.d(logTag, "(>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        Log.d(logTag, "localMillis are : " + this.selectedMillis);
        Long millis = this.selectedMillis;
        if (millis != null) {
            long time = millis;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            if (isDBFormat) {
                // Without this line the formatter uses the device's default zone; with it, a 14:05
                // pick made at UTC+2 prints 12:05.
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            }

            Date date = new Date(time);
            return simpleDateFormat.format(date);
        }

        return null;
    }

    public View getCachedView(int key) {
        if (this.viewCache == null) {
            viewCache = new HashMap();
        }

        View value = (View) viewCache.get(key);
        if (value == null) {
            value = findViewById(key);
            viewCache.put(key, value);
        }

        return value;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        Log.d(logTag, "onFinishInflate() is invoked...");
        if (context != null) {
            this.setVisibility(View.VISIBLE);
            this.setBackgroundColor(context.getResources().getColor(R.color.color_white));
            TextView tv_time_string = (TextView) this.getCachedView(R.id.tv_time_string);
            if (tv_time_string != null) {
                tv_time_string.setOnClickListener(new OnClickListener() {

                    public final void onClick(View it) {
                        Log.d(logTag, "picker clicked...");
                        // Taken at tap time, so the stored millis keep the tap's date and its
                        // seconds and milliseconds; only hour and minute change in onTimeSet.
                        final Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        // The final true argument puts the dialog in 24-hour mode, matching the
                        // HH:mm output.
                        TimePickerFrame.this.pickerDialog = new TimePickerDialog(TimePickerFrame.this.context, android.R.style.Theme_DeviceDefault_Dialog, new TimePickerDialog.OnTimeSetListener() {
                            public void onTimeSet(TimePicker view, int h, int m) {
                                Log.d(logTag, "onTimeSet() is invoked with h : " + h + " and m : " + m);
                                calendar.set(Calendar.HOUR_OF_DAY, h);
                                calendar.set(Calendar.MINUTE, m);
                                // Set before the label updates, so formatTime and the getters see
                                // the new pick even if the label view is missing.
                                selectedMillis = calendar.getTimeInMillis();
                                TextView tv_time_string = (TextView) getCachedView(R.id.tv_time_string);
                                if (tv_time_string != null) {
                                    // Zero-pads both fields, so h=9, m=5 shows "09:05 Hrs".
                                    String format = String.format("%02d:%02d", Arrays.copyOf(new Object[]{h, m}, 2));
                                    String time = format + " Hrs";
                                    tv_time_string.setText(time);

                                }

                            }
                        }, hour, minute, true);
                        TimePickerDialog dialog = pickerDialog;
                        if (dialog != null) {
                            dialog.show();
                        }

                    }
                });
            }

            if (context != null) {
                String noteTitle = context.getString(R.string.note_reminder_1);
                String noteBody = context.getString(R.string.note_reminder_2);
                // Title and body are joined in one string so a single TextView can style just the
                // title range.
                SpannableString spannedString = new SpannableString(noteTitle + noteBody);
                // Both spans run from 0 to the title's length, e.g. a six-character title styles
                // characters 0 to 5 and leaves the body untouched.
                spannedString.setSpan(new StyleSpan(Typeface.BOLD), 0, noteTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_content_text)), 0, noteTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                TextView tv_note = (TextView) this.getCachedView(R.id.tv_note);
                if (tv_note != null) {
                    tv_note.setText(spannedString);
                }
            }

            Log.d(logTag, "finished inflation");
        }

    }

    public TimePickerFrame(Context ctx, AttributeSet attributeSet) {
        super(ctx, attributeSet);
        this.logTag = "#mainTimePickFrame";
        Log.d(this.logTag, "const 2 called");
        // onFinishInflate skips all setup when this stays null.
        context = ctx;
    }
}
