package app.reports;

import android.view.View;

/**
 * Shared stateless listener whose onClick ignores every view, including null.
 */
public final class EmptyClickListener implements c.e.a.f {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
    }
}
