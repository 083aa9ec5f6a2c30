/*
 * Click listener that forwards every click to its stored zero-argument logout callback.
 * DialogHelper attaches it to the subscription dialog's logout link, and it does not close the
 * dialog itself.
 */
package app.ui;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LogoutClickListener implements View.OnClickListener {
    public final Function0<Unit> logoutListener;

    public LogoutClickListener(Function0<Unit> logoutListener) {
        this.logoutListener = logoutListener;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.logoutListener.invoke();
    }
}
