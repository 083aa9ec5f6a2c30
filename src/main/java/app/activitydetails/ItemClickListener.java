/*
 * Handles taps in the activity details list, with the integer code picking the action. Codes 0 and
 * 5 preview a comment's file or image, 1 lists the invites, 2 shares, 3 deletes after
 * confirmation, and 4 opens a date range dialog for a report. target is cast to
 * ActivityDetailsAdapter for every code, while data is cast to Comment for 0 and 5 and to
 * ReminderDetails for 1 to 4, so a mismatched pair fails with ClassCastException at tap time.
 * Share and delete compare the activity's userId with SessionManager.currentSession before acting.
 */
package app.activitydetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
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
import app.model.ReminderDetails;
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

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Action code 0 to 5; any other value throws when tapped.
     */
    public final int type;
    public final Object target;
    public final Object data;

    @Override
    public final void onClick(View view) {
        // Codes are tested from 1 upward; code 0 falls past every branch to the preview call at
        // the end.
        if (this.type != 0) {

            // Filled only on the code 1 path.
            RecyclerView sharedWithRecyclerView = null;


            if (this.type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            if (type != 5) {
                                // throw null raises a NullPointerException for codes outside 0 to
                                // 5.
                                throw null;
                            }
                            ((ActivityDetailsAdapter) this.target).showPreviewDialog(((Comment) this.data).comment, 4);
                            return;
                        }

                        ActivityDetailsAdapter adapter = (ActivityDetailsAdapter) this.target;

                        // The creation time, read in UTC, becomes the start picker's input. A null
                        // or unparseable value leaves startDate null and no dialog opens.
                        String utcCreatedOn = ((ReminderDetails) this.data).utcCreatedOn;
                        SimpleDateFormat format = new SimpleDateFormat("yyyyy-MM-dd HH:mm:ss");
                        format.setTimeZone(TimeZone.getTimeZone("UTC"));

                        Long startDate = null;
                        if (utcCreatedOn != null) {
                            try {
                                Date date = format.parse(utcCreatedOn);
                                if (date != null) {
                                    startDate = Long.valueOf(date.getTime());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        if(startDate != null) {

                            // These holders are shared by the start, end and submit listeners, so
                            // a date chosen in one picker is visible to the others; both start
                            // empty.
                            Ref.ObjectRef startDateHolder = new Ref.ObjectRef();
                            startDateHolder.element = null;
                            Ref.ObjectRef endDateHolder = new Ref.ObjectRef();
                            endDateHolder.element = null;

                            AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
                            Object systemService = adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            LayoutInflater inflater = (LayoutInflater) (!(systemService instanceof LayoutInflater) ? null : systemService);

                            // Inflated with no parent; the dialog takes it through setView.
                            View dialogView = (inflater != null) ? inflater.inflate(R.layout.layout_download_report_alert_dialog, null) : null;

                            dialog.setView(dialogView);
                            dialog.setCancelable(true);
                            // Requested before show, because window features must be requested
                            // before the dialog's content is created.
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            Window window = dialog.getWindow();
                            if (window != null) {
                                // Full-screen, with a transparent background so only the layout's
                                // own shapes show.
                                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            }

                            if (window != null) {
                                Drawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                                window.setBackgroundDrawable(colorDrawable);
                            }

                            TextView startDateView = null;
                            if (dialogView != null) {
                                startDateView = dialogView.findViewById(R.id.tv_start_date);
                            }

                            TextView endDateView = null;
                            if (dialogView != null) {
                                endDateView = dialogView.findViewById(R.id.tv_end_date);
                            }


                            if (dialogView != null) {
                                LinearLayout startDateLay = dialogView.findViewById(R.id.ll_start_date);
                                if (startDateLay != null) {
                                    // The start picker gets the creation time along with the start
                                    // holder and the text view it updates.
                                    startDateLay.setOnClickListener(new DatePickClickListener(adapter, startDate, startDateHolder, startDateView));
                                }
                            }

                            if (dialogView != null) {
                                LinearLayout endDateLay = dialogView.findViewById(R.id.ll_end_date);
                                if (endDateLay != null) {
                                    // The end picker also receives the start holder.
                                    endDateLay.setOnClickListener(new DateFieldClickListener(adapter, startDateHolder, endDateHolder, endDateView));
                                }
                            }

                            if (dialogView != null) {
                                ImageView imgCancel = dialogView.findViewById(R.id.img_cancel);
                                if (imgCancel != null) {
                                    imgCancel.setOnClickListener(new DismissDialogClickListener(dialog));
                                }
                            }

                            if (dialogView != null) {
                                Button submitBtn = dialogView.findViewById(R.id.btn_submit);
                                if (submitBtn != null) {
                                    // Submit gets the adapter, both holders and the dialog.
                                    submitBtn.setOnClickListener(new DateRangeSubmitListener(adapter, startDateHolder, endDateHolder, dialog));
                                }
                            }

                            dialog.show();
                        }

                        return;

                    } else {


                        // Both ids must be non-empty and equal. For example, an owner id of "7"
                        // and a session id of "7" open the confirmation, while an empty owner id
                        // always shows the toast.
                        ReminderDetails activityModel = (ReminderDetails) this.data;
                        String ownerId = activityModel.userId;
                        String userId = null;
                        UserData currentUser = SessionManager.currentSession;
                        // A null SessionManager.currentSession counts as not being the owner, so the
                        // toast is shown.
                        if (currentUser != null) {
                            userId = currentUser.id;
                        }
                        // only the owner of the activity may delete it
                        if (ownerId != null && ownerId.length() != 0 && userId != null && userId.length() != 0
                                && ownerId.equals(userId)) {
                            ActivityDetailsAdapter adapter = (ActivityDetailsAdapter) this.target;
                            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                            builder.setCancelable(true);
                            builder.setMessage(adapter.context.getString(R.string.Do_you_wish_to_delete));
                            // Yes runs DeleteConfirmListener with the adapter; No uses
                            // NoOpClickListener, and the button closes the box by itself.
                            builder.setPositiveButton(adapter.context.getString(R.string.Yes), new DeleteConfirmListener(adapter));
                            builder.setNegativeButton(adapter.context.getString(R.string.No), new NoOpClickListener());
                            builder.create().show();
                        } else {
                            Context context = ((ActivityDetailsAdapter) this.target).context;
                            // Any other user gets a short toast and nothing is deleted.
                            Toast.makeText(context, context.getString(R.string.You_can_not_delete), Toast.LENGTH_SHORT).show();
                        }
                        return;

                    }
                } else {
                    // Same ownership test as delete; a null session counts as not the owner.
                    ReminderDetails activityModel = (ReminderDetails) this.data;
                    String ownerId = activityModel.userId;
                    String userId = null;
                    UserData currentUser = SessionManager.currentSession;
                    if (currentUser != null) {
                        userId = currentUser.id;
                    }
                    // only the owner of the activity may share it
                    if (ownerId != null && ownerId.length() != 0 && userId != null && userId.length() != 0
                            && ownerId.equals(userId)) {
                        Function0<Unit> shareClickListener = ((ActivityDetailsAdapter) this.target).shareClickListener;
                        // A null shareClickListener makes the owner's tap do nothing.
                        if (shareClickListener != null) {
                            shareClickListener.invoke();
                        }
                    } else {
                        Context context = ((ActivityDetailsAdapter) this.target).context;
                        Toast.makeText(context, context.getString(R.string.You_can_not_share), Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            }


            // Code 1 shows a full-screen dialog that lists the invites in a vertical list through
            // InviteAdapter.
            ActivityDetailsAdapter adapter = (ActivityDetailsAdapter) this.target;
            ArrayList<InvitationInfo> invites = ((ReminderDetails) this.data).invites;

            AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
            Object systemService = adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LayoutInflater inflater = (LayoutInflater) (!(systemService instanceof LayoutInflater) ? null : systemService);
            View dialogView = (inflater != null) ? inflater.inflate(R.layout.layout_share_with_details_dialog, null) : null;

            dialog.setView(dialogView);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            if (dialogView != null)
                sharedWithRecyclerView = dialogView.findViewById(R.id.rec_view_share_with_details);
            LinearLayoutManager sharedWithLayoutManager = new LinearLayoutManager(adapter.context, RecyclerView.VERTICAL, false);
            if (sharedWithRecyclerView != null) {
                sharedWithRecyclerView.setLayoutManager(sharedWithLayoutManager);
            }
            InviteAdapter sharedWithAdapter = new InviteAdapter(adapter.context);
            if (sharedWithRecyclerView != null) {
                sharedWithRecyclerView.setAdapter(sharedWithAdapter);
            }
            // Invites are added after the adapter is attached.
            sharedWithAdapter.addInvites(invites);

            if (dialogView != null) {
                ImageView imgCancel = dialogView.findViewById(R.id.img_cancel);
                if (imgCancel != null) {
                    // The cancel icon dismisses the dialog through DismissDialogListener.
                    imgCancel.setOnClickListener(new DismissDialogListener(dialog));
                }
            }


            dialog.show();
            return;
        }

        ((ActivityDetailsAdapter) this.target).showPreviewDialog(((Comment) this.data).comment, 3);
    }

    /**
     * type is the action code, target is the ActivityDetailsAdapter and data is the Comment or
     * ReminderDetails that the code expects.
     */
    public ItemClickListener(int type, Object target, Object data) {
        this.type = type;
        this.target = target;
        this.data = data;
    }
}
