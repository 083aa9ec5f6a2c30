package app.ui;

import app.model.InvitationInfo;
import app.model.ReminderInfoModel;
import app.reports.ShareFragment;

import com.fentatro.MainActivity;
import com.fentatro.R;

import java.util.ArrayList;

import p.m.a.b;

/**
 * Opens the share screen for a calendar event with the given invites.
 */
public final class ShareInvitesCallback extends p.m.b.e implements b<ArrayList<InvitationInfo>, p.i> {
    public final MainActivity activity;
    public final ReminderInfoModel event;

    @Override
    public p.i c(ArrayList<InvitationInfo> invites) {
        // The event id goes in as the pending message; a null event leaves it null.
        String pendingMessage = event != null ? event.id : null;
        // The handler keeps this callback to reach its activity for the progress dialog.
        ShareInvitesHandler shareHandler = new ShareInvitesHandler(this);
        ShareFragment fragment = new ShareFragment();
        fragment.pendingMessage = pendingMessage;
        fragment.shareHandler = shareHandler;
        fragment.contactsList = invites;
        activity.showFragment(fragment, "SHARE_ACTIVITY", true);
        MainActivity.updateToolbar$default(activity, false, activity.getString(R.string.title_share_activity), false, false, false, 28);
        return p.i.a;
    }

    public ShareInvitesCallback(MainActivity activity, ReminderInfoModel event) {
        super(1);
        this.activity = activity;
        this.event = event;
    }
}
