/*
 * Handles every tap from the details screen and picks its behaviour by the action number, casting
 * host to CalendarDetailsAdapter in every branch for its context, initial date and callbacks.
 * Actions 0 and 5 open the adapter's preview of a comment's text, with modes 3 and 4. Action 1
 * lists a reminder's invites in a full-screen dialog. Actions 2 and 3 share or offer to delete a
 * reminder only when its owner id matches the signed-in user, and show a toast otherwise. Action 4
 * opens a full-screen report dialog whose date listeners share mutable date holders. Any other
 * action number throws a NullPointerException.
 */
package app.activitydetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.SessionManager;
import app.model.Comment;
import app.model.InvitationInfo;
import app.model.ReminderInfoModel;
import app.model.UserData;

import com.fentatro.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * One listener for every tap in the details screen. host must be a CalendarDetailsAdapter. item
 * is a Comment for actions 0 and 5, and a ReminderInfoModel for actions 1 to 4.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick and is fixed at construction, so one instance always does the
     * same thing.
     */
    public final int action;
    /**
     * Cast to CalendarDetailsAdapter in every branch, so any other type makes onClick throw
     * ClassCastException.
     */
    public final Object host;
    /**
     * Must match action: a Comment for 0 and 5 and a ReminderInfoModel for 1 to 4, or the cast
     * fails when tapped.
     */
    public final Object item;

    @Override
    public final void onClick(View view) {
        // The nested checks test action against 0 to 5 in turn, and the deepest code reached
        // handles that value. Each branch returns early, so only action 0 reaches the call at the
        // end.
        int i = action;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                // An action value outside 0 to 5 ends up here and throws a
                                // NullPointerException.
                                throw null;
                            }
                            ((CalendarDetailsAdapter) this.host).showPreviewDialog(((Comment) this.item).comment, 4);
                            return;
                        }
                        CalendarDetailsAdapter adapter = (CalendarDetailsAdapter) this.host;
                        // Action 4 needs the reminder's creation time, parsed in UTC from a
                        // date-time string. If the string is null or fails to parse, createdTime
                        // stays null and no dialog opens.
                        String utcCreatedOn = ((ReminderInfoModel) this.item).utcCreatedOn;
                        SimpleDateFormat createdOnFormat = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
                        createdOnFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                        Long createdTime = null;
                        if (utcCreatedOn != null) {
                            try {
                                Date parsed = createdOnFormat.parse(utcCreatedOn);
                                if (parsed != null) {
                                    createdTime = parsed.getTime();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // This tap does nothing unless createdTime was parsed; the parsed
                        // milliseconds go to the start-date listener.
                        if (createdTime != null) {
                            // All three holders start at the adapter's initialDate. They are Ref
                            // objects rather than locals so that the listeners built below hold
                            // the same objects, and a value stored through one holder is seen by
                            // every listener given it.
                            Ref.ObjectRef<String> initialDateRef = new Ref.ObjectRef<>();
                            initialDateRef.element = adapter.initialDate;
                            String initialDate = initialDateRef.element;
                            Ref.ObjectRef<String> startDateRef = new Ref.ObjectRef<>();
                            startDateRef.element = initialDate;
                            Ref.ObjectRef<String> endDateRef = new Ref.ObjectRef<>();
                            endDateRef.element = initialDateRef.element;
                            // A new dialog is built on every tap, and nothing carries over between
                            // taps.
                            AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
                            Object inflaterService = adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            LayoutInflater inflater = inflaterService instanceof LayoutInflater ? (LayoutInflater) inflaterService : null;
                            // If the system service is not a LayoutInflater, v stays null. Every
                            // findViewById step below is then skipped, and the dialog is shown
                            // with no content view.
                            View v = inflater != null ? inflater.inflate(R.layout.layout_download_report_alert_dialog, null) : null;
                            dialog.setView(v);
                            dialog.setCancelable(true);
                            // Requested before show, because a window feature must be set before
                            // the dialog installs its content.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            Window window = dialog.getWindow();
                            if (window != null) {
                                // The full-screen size and transparent window background mean the
                                // dialog window adds no background of its own around the inflated
                                // layout.
                                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            }
                            if (window != null) {
                                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            }
                            TextView dateStartTextView = v != null ? (TextView) v.findViewById(R.id.tv_start_date) : null;
                            if (dateStartTextView != null) {
                                // The start label is filled from initialDate, read as
                                // year-month-day and shown as a two-digit day, short month name
                                // and year. A null or unparseable value clears the label.
                                String startDate = initialDateRef.element;
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String startDateText;
                                if (startDate != null) {
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                                    try {
                                        startDateText = outputFormat.format(inputFormat.parse(startDate));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        startDateText = null;
                                    }
                                } else {
                                    startDateText = null;
                                }
                                dateStartTextView.setText(startDateText);
                            }
                            TextView dateEndTextView = v != null ? (TextView) v.findViewById(R.id.tv_end_date) : null;
                            if (dateEndTextView != null) {
                                // The end label also starts from initialDate rather than
                                // endDateRef; at this point both hold the same value.
                                String endDate = initialDateRef.element;
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
                                String endDateText;
                                if (endDate != null) {
                                    SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM, yyyy");
                                    try {
                                        endDateText = outputFormat.format(inputFormat.parse(endDate));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                        endDateText = null;
                                    }
                                } else {
                                    endDateText = null;
                                }
                                dateEndTextView.setText(endDateText);
                            }
                            LinearLayout dateStartLayout = v != null ? (LinearLayout) v.findViewById(R.id.ll_start_date) : null;
                            if (dateStartLayout != null) {
                                // Receives the creation time, the initial and start holders, and
                                // both labels, so it can update the end label as well as the start
                                // one.
                                dateStartLayout.setOnClickListener(new StartDateClickListener(adapter, createdTime, initialDateRef, startDateRef, dateStartTextView, dateEndTextView));
                            }
                            LinearLayout dateEndLayout = v != null ? (LinearLayout) v.findViewById(R.id.ll_end_date) : null;
                            if (dateEndLayout != null) {
                                // Receives the start, initial and end holders and the end label,
                                // which are the same Ref objects given to the start listener.
                                dateEndLayout.setOnClickListener(new EndDateClickListener(adapter, startDateRef, initialDateRef, endDateRef, dateEndTextView));
                            }
                            ImageView ivCancel = v != null ? (ImageView) v.findViewById(R.id.img_cancel) : null;
                            if (ivCancel != null) {
                                ivCancel.setOnClickListener(new DismissClickListener2(dialog));
                            }
                            Button button = v != null ? (Button) v.findViewById(R.id.btn_submit) : null;
                            if (button != null) {
                                // Submit holds the same start and end holders, so it gets whatever
                                // the date listeners stored in them before it is tapped.
                                button.setOnClickListener(new SubmitClickListener(adapter, startDateRef, endDateRef, dialog));
                            }
                            // Runs on every way the dialog closes, including a back press or an
                            // outside tap, because the dialog is cancelable.
                            dialog.setOnDismissListener(new ClearDatesDismissListener(adapter));
                            dialog.show();
                        }
                        return;
                    }
                    // Action 3 lets only the reminder's owner delete it. Both ids must be
                    // non-null, non-empty and equal. With no session, an empty id or a different
                    // user, a short toast is shown instead.
                    String ownerId = ((ReminderInfoModel) this.item).userId;
                    UserData userData = SessionManager.currentSession;
                    String currentUserId = userData != null ? userData.id : null;
                    if (ownerId != null && ownerId.length() != 0 && currentUserId != null && currentUserId.length() != 0
                            && ownerId.equals(currentUserId)) {
                        CalendarDetailsAdapter adapter = (CalendarDetailsAdapter) this.host;
                        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context).setCancelable(true).setTitle(adapter.context.getString(R.string.Do_you_wish_to_delete));
                        // The Yes button passes the adapter on to ConfirmClickListener.
                        builder.setPositiveButton(adapter.context.getString(R.string.Yes), new ConfirmClickListener(adapter));
                        builder.setNegativeButton(adapter.context.getString(R.string.No), new NoOpClickListener2());
                        builder.create().show();
                    } else {
                        Context context = ((CalendarDetailsAdapter) this.host).context;
                        Toast.makeText(context, context.getString(R.string.You_can_not_delete), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                // Action 2 uses the same owner check as delete. For the owner it calls the
                // adapter's onShareClick; anyone else gets a toast.
                String ownerId = ((ReminderInfoModel) this.item).userId;
                UserData userData = SessionManager.currentSession;
                String currentUserId = userData != null ? userData.id : null;
                if (ownerId != null && ownerId.length() != 0 && currentUserId != null && currentUserId.length() != 0
                        && ownerId.equals(currentUserId)) {
                    Function0<Unit> shareClick = ((CalendarDetailsAdapter) this.host).onShareClick;
                    // If onShareClick is null, the owner's tap does nothing.
                    if (shareClick != null) {
                        shareClick.invoke();
                    }
                } else {
                    Context context = ((CalendarDetailsAdapter) this.host).context;
                    Toast.makeText(context, context.getString(R.string.You_can_not_share), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Action 1 shows who the reminder was shared with, in a full-screen dialog set up the
            // same way as the report dialog.
            CalendarDetailsAdapter adapter = (CalendarDetailsAdapter) this.host;
            ArrayList<InvitationInfo> invites = ((ReminderInfoModel) this.item).invites;
            AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
            Object inflaterService = adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LayoutInflater inflater = inflaterService instanceof LayoutInflater ? (LayoutInflater) inflaterService : null;
            View v = inflater != null ? inflater.inflate(R.layout.layout_share_with_details_dialog, null) : null;
            dialog.setView(v);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            RecyclerView recyclerView = v != null ? (RecyclerView) v.findViewById(R.id.rec_view_share_with_details) : null;
            // The list is vertical and not reversed, so invites appear top to bottom in list
            // order.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(adapter.context, RecyclerView.VERTICAL, false);
            if (recyclerView != null) {
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            InviteAdapter inviteAdapter = new InviteAdapter(adapter.context);
            if (recyclerView != null) {
                recyclerView.setAdapter(inviteAdapter);
            }
            // The reminder's invites go to the adapter after it is attached. If the layout has no
            // RecyclerView, the adapter is still filled but never shown.
            inviteAdapter.addInvites(invites);
            ImageView ivCancel = v != null ? (ImageView) v.findViewById(R.id.img_cancel) : null;
            if (ivCancel != null) {
                ivCancel.setOnClickListener(new CancelClickListener(dialog));
            }
            dialog.show();
            return;
        }
        ((CalendarDetailsAdapter) this.host).showPreviewDialog(((Comment) this.item).comment, 3);
    }

    /**
     * Nothing is checked here; a wrong host or item type only fails when onClick casts it.
     */
    public ActionClickListener(int action, Object host, Object item) {
        this.action = action;
        this.host = host;
        this.item = item;
    }
}
