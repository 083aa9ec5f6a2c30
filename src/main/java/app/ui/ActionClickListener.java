package app.ui;

import android.view.View;

import p.m.a.a;

/**
 * Forwards every click to the callback and ignores the clicked view.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final a callback;

    public ActionClickListener(a callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.b();
    }
}
