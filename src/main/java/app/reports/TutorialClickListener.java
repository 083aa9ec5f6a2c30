/*
 * A click handler that passes true to the ActivityListFragment's tutorial visibility callback.
 */
package app.reports;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Any click sends TRUE to onTutorialVisibility. Nothing happens while it is null.
 */
public final class TutorialClickListener implements View.OnClickListener {
    public final ActivityListFragment fragment;

    @Override
    public final void onClick(View view) {
        // The callback is read at click time, so one assigned after this listener was attached is
        // still used.
        Function1 onTutorialVisibility = fragment.onTutorialVisibility;
        if (onTutorialVisibility != null) {
            onTutorialVisibility.invoke(Boolean.TRUE);
        }
    }

    public TutorialClickListener(ActivityListFragment fragment) {
        this.fragment = fragment;
    }
}
