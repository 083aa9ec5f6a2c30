/*
 * Adapts a Kotlin no-argument function to an Android click listener, calling it once per click;
 * the clicked view and the function's return value are both ignored.
 */
package app.ui.listeners;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ButtonClickListener implements View.OnClickListener {

    public final Function0 callback;

    public ButtonClickListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        callback.invoke();
    }
}
