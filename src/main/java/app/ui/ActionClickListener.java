/*
 * Adapts a Kotlin no-argument function to an Android view click listener, calling the stored
 * callback on every click and ignoring which view was clicked.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final Function0 callback;

    public ActionClickListener(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.invoke();
    }
}
