/*
 * Starts the accept flow for one invitation row. A click opens a Yes/No confirmation dialog built
 * on the adapter's context with localized texts. Yes passes this listener to AcceptDialogListener,
 * which later reads the adapter and invitation to report the action, and No does nothing.
 */
package app.activitydetails;

import android.app.AlertDialog;
import android.view.View;

import com.fentatro.R;

import app.model.ActivityInvitation;

public final class AcceptClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        (new AlertDialog.Builder(this.adapter.context))
                .setMessage(this.adapter.context.getString(R.string.Do_you_wish_to_accept))
                .setPositiveButton(this.adapter.context.getString(R.string.Yes), new AcceptDialogListener(this))
                .setNegativeButton(this.adapter.context.getString(R.string.No), new AcceptCancelListener())
                .show();
    }

    public AcceptClickListener(InvitationsAdapter adapter, ActivityInvitation invitation) {
        this.adapter = adapter;
        this.invitation = invitation;
    }

    /**
     * Both fields are read by AcceptDialogListener when Yes is pressed, not by this class itself.
     */
    public final InvitationsAdapter adapter;
    public final ActivityInvitation invitation;
}
