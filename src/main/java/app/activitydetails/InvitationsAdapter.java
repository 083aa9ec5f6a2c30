/*
 * Feeds a RecyclerView from the invitations list. Entries with a null activityId become pagination
 * loader rows, and the rest become invitation rows showing sender name, sent date and time,
 * createdFor, title and a profile picture loaded with Glide. Each bind wires three clicks. The row
 * click moves selectedPosition and redraws the old and new rows, while the accept and reject areas
 * get AcceptClickListener and RejectClickListener, which open a Yes/No dialog and, on Yes, call
 * onActionListener with the invitation's activityId and code 1 or 2.
 */
package app.activitydetails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fentatro.R;

import app.model.ActivityInvitation;
import app.util.AppUtils;
import app.util.DateFormatter;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Objects;

public final class InvitationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag passed with the sent date log call in onBindViewHolder.
     */
    public String logTag = "#mainInvitessAda";
    public final Context context;
    /**
     * Receives activityId and 1 for accept or 2 for reject from the dialog listeners; when null,
     * confirmations do nothing.
     */
    public final Function2<String, Integer, Unit> onActionListener;
    /**
     * View type for loader rows; invitation rows use 0.
     */
    public final int viewTypeLoading = 1;
    /**
     * Index of the last clicked row, or -1 before any click; only the row click handler reads and
     * writes it.
     */
    public int selectedPosition = -1;
    /**
     * Backing list for count, type and bind; changes to it need a notify call before the
     * RecyclerView shows them.
     */
    public ArrayList<ActivityInvitation> invitations = new ArrayList<>();

    public InvitationsAdapter(Context ctx, Function2<? super String, ? super Integer, Unit> onActionListener) {
        super();
        this.context = ctx;
        // Unchecked cast that only narrows the wildcard type; the dialog listeners pass a String
        // and an Integer.
        this.onActionListener = (Function2<String, Integer, Unit>) onActionListener;
        // Stable ids are off, so RecyclerView does not use getItemId to match items across
        // changes.
        setHasStableIds(false);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so four items get ids 0 through 3.
        return position;
    }

    @Override
    public int getItemCount() {
        return invitations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // get throws IndexOutOfBoundsException for an out-of-range position, and the check below
        // throws NullPointerException for a null entry.
        ActivityInvitation invitation = invitations.get(position);
        Intrinsics.checkNotNullExpressionValue(invitation, "invitationsDataArrayList.get(position)");
        // Entries without an activity id stand for the pagination loader
        if (invitation.activityId != null) {
            return 0;
        }
        return viewTypeLoading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView;
        View loaderView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is the invitation row type from getItemViewType.
        if(viewType == 0) {
            itemView = inflater.inflate(R.layout.layout_invitation_list_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "v1");
            return new InvitationViewHolder(itemView);
        }
        if(viewType == viewTypeLoading) {
            loaderView = inflater.inflate(R.layout.layout_loader_pagination, parent, false);
            Intrinsics.checkNotNullExpressionValue(loaderView, "v2");
            return new InvitationLoaderViewHolder(loaderView);
        }
        // Any other type falls back to the loader layout, like type 1.
        loaderView = inflater.inflate(R.layout.layout_loader_pagination, parent, false);
        Intrinsics.checkNotNullExpressionValue(loaderView, "v2");
        return new InvitationLoaderViewHolder(loaderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Loader holders get no binding.
        if(holder instanceof InvitationViewHolder) {
            ActivityInvitation object = invitations.get(position);
            Intrinsics.checkNotNullExpressionValue(object, "invitationsDataArrayList.get(position)");
            final ActivityInvitation invitation = object;
            // A missing part shows as empty, so a missing last name shows the first name alone.
            String name = Objects.toString(invitation.firstName, "") + " " + Objects.toString(invitation.lastName, "");
            InvitationViewHolder invitationHolder = (InvitationViewHolder) holder;
            TextView userName = invitationHolder.userName;
            if (userName != null) {
                // Example: firstName "Ann" with lastName null shows "Ann " with a trailing space,
                // and both null show a single space.
                userName.setText(name);
            }
            String sentDate = invitation.invitationSentDate;
            String tag = logTag;
            AppUtils.logObject("createdOn is : ", sentDate, tag, "key", "msg", tag);
            // Date and time are shown only when invitationSentDate is non-empty. Otherwise
            // createdAt is cleared, so a reused view keeps no earlier date.
            if (sentDate != null && (sentDate.length()) != 0) {
                // DateFormatter gets sentDate with a parser for yyyy-MM-dd HH:mm:ss, and a space
                // is appended to its result; a new SimpleDateFormat is made for each call.
                String datePart = Intrinsics.stringPlus(DateFormatter.formatDayMonth(sentDate, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), " ");
                StringBuilder builder = new StringBuilder();
                String atText = AppUtils.appendString(context, R.string.at, builder, " ");
                String timeText = DateFormatter.formatTime(sentDate, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                TextView createdAt = invitationHolder.createdAt;
                if (createdAt != null) {
                    // The text is the day-month part and its space, then the text built from
                    // R.string.at, then the time, joined with no further separator.
                    createdAt.setText(datePart + atText + timeText);
                }
            } else if (invitationHolder.createdAt != null) {
                invitationHolder.createdAt.setText("");
            }
            TextView createdFor = invitationHolder.createdFor;
            if (createdFor != null) {
                // createdFor and title are set even when null; TextView shows null as empty text,
                // which clears a reused view.
                createdFor.setText(invitation.createdFor);
            }
            TextView titleText = invitationHolder.titleText;
            if (titleText != null) {
                titleText.setText(invitation.title);
            }
            final String profilePicUrl = invitation.profilePic;
            final CircleImageView profileImage = invitationHolder.profileImage;
            if((profileImage != null)) {
                // The placeholder is set as background before the load starts, so it shows while
                // loading and stays behind the loaded image.
                profileImage.setBackground(context.getResources().getDrawable(R.drawable.profile_pic_place_holder));
                Glide.with(context).load(profilePicUrl).listener(new RequestListener<Drawable>() {

                    // Returning true tells Glide the drawable was handled here, so Glide does not
                    // set it on the target itself; a null resource returns false to leave it to
                    // Glide.
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource == null) {
                            return false;
                        }
                        profileImage.setImageDrawable(resource);
                        return true;
                    }

                    // The placeholder is set again, and returning false lets Glide go on with its
                    // own failure handling on the target.
                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        profileImage.setBackground(context.getResources().getDrawable(R.drawable.profile_pic_place_holder));
                        return false;
                    }
                }).into(profileImage);
            }
            RelativeLayout rootLayout = invitationHolder.rootLayout;
            if(rootLayout != null) {
                // On click, selectedPosition moves to this row's current position and both the old
                // (if still in the list) and new rows are redrawn. requireNonNull throws
                // NullPointerException if either entry is null.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The size check skips the redraw when the old index is past the end, for
                        // example after the list shrank.
                        if(selectedPosition > -1 && selectedPosition < invitations.size()) {
                            Objects.requireNonNull(invitations.get(selectedPosition));
                            notifyItemChanged(selectedPosition);
                        }
                        // getBindingAdapterPosition reads the position at click time and gives
                        // RecyclerView.NO_POSITION, which is -1, when the holder is no longer
                        // bound.
                        selectedPosition = invitationHolder.getBindingAdapterPosition();
                        Objects.requireNonNull(invitation);
                        notifyItemChanged(selectedPosition);
                    }
                });

            }
            LinearLayout acceptLayout = invitationHolder.acceptLayout;
            if (acceptLayout != null) {
                // Each bind makes new accept and reject listeners holding this adapter and the
                // current invitation, so a recycled view reports its current item.
                acceptLayout.setOnClickListener(new AcceptClickListener(this, invitation));
            }
            LinearLayout rejectLayout = invitationHolder.rejectLayout;
            if (rejectLayout != null) {
                rejectLayout.setOnClickListener(new RejectClickListener(this, invitation));
            }
        }
    }

    /**
     * Caches the row views once per holder; findViewById gives null for an id missing from the
     * layout, which is why bind checks every field.
     */
    public static final class InvitationViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public CircleImageView profileImage;
        public TextView userName;
        public TextView createdAt;
        public TextView createdFor;
        public TextView titleText;
        public LinearLayout acceptLayout;
        public LinearLayout rejectLayout;

        public InvitationViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootLayout = view.findViewById(R.id.root_parent);
            this.profileImage = view.findViewById(R.id.img_profile);
            this.userName = view.findViewById(R.id.tv_user_name);
            this.createdAt = view.findViewById(R.id.tv_created_at);
            this.createdFor = view.findViewById(R.id.tv_created_for);
            this.titleText = view.findViewById(R.id.tv_title);
            this.acceptLayout = view.findViewById(R.id.ll_accept);
            this.rejectLayout = view.findViewById(R.id.ll_reject);
        }
    }

    /**
     * Holds the loader layout only; nothing is bound to it.
     */
    public static final class InvitationLoaderViewHolder extends RecyclerView.ViewHolder {
        public InvitationLoaderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
