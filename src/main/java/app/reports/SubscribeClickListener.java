/*
 * Click listener that runs the fragment's onSubscribeCallback when the subscribe row is tapped.
 */
package app.reports;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Handle clicks on the "subscribe" layout.
 */

public final class SubscribeClickListener implements View.OnClickListener {
    public final NotificationSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        // Read at click time, so a callback assigned after this listener was attached is still
        // used. While it is null, a click does nothing.
        Function0<Unit> callback = this.fragment.onSubscribeCallback;
        if (callback != null) {
            callback.invoke();
        }

    }

    public SubscribeClickListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
