/*
 * Shared record-click listener that ignores every click; INSTANCE is the one object to reuse.
 */
package app.reports;

import android.view.View;

import com.devlomi.record_view.OnRecordClickListener;
public final class EmptyClickListener implements OnRecordClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
    }
}
