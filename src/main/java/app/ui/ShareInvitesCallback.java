package app.ui;

import app.model.InvitationInfo;
import app.model.ReminderInfoModel;
import app.reports.ShareFragment;

import com.fentatro.MainActivity;
import com.fentatro.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Opens the share screen for a calendar event with the given invites.
 */
public final class ShareInvitesCallback extends Lambda<Unit> implements Function1<ArrayList<InvitationInfo>, Unit> {
    public final MainActivity activity;
    public final ReminderInfoModel event;

    @Override
    public Unit invoke(ArrayList<InvitationInfo> invites) {
        // The event id goes in as the share screen's activityId; a null event leaves it null.
        String activityId = event != null ? event.id : null;
        // The handler keeps this callback to reach its activity for the progress dialog.
        ShareInvitesHandler shareHandler = new ShareInvitesHandler(this);
        ShareFragment fragment = new ShareFragment();
        fragment.activityId = activityId;
        fragment.loadingListener = shareHandler;
        fragment.invitesList = invites;
        activity.navigateTo(fragment, "SHARE_ACTIVITY", true);
        activity.updateUi(false, activity.getString(R.string.title_share_activity), false, false, false);
        return Unit.INSTANCE;
    }

    public ShareInvitesCallback(MainActivity activity, ReminderInfoModel event) {
        super(1);
        this.activity = activity;
        this.event = event;
    }
}
