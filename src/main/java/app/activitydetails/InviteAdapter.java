/*
 * Binds InvitationInfo records to RecyclerView rows. Each record with an id gets a row showing
 * name, email and phone, and each record with a null id gets a pagination loader row.
 * getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills only the item rows, clearing any field whose value is missing. addInvites
 * appends records one by one and announces an insert for each. Stable ids are switched on in the
 * constructor, and getItemId returns the position.
 */
package app.activitydetails;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentatro.R;

import java.util.ArrayList;
import java.util.Objects;

import app.model.InvitationInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter used for displaying invites in a list view.
 */
public final class InviteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Log tag for every debug line this adapter writes.
     */
    public String tag = "#mainContactsAda";
    /**
     * Row data in display order; a null id marks the loader row.
     */
    public ArrayList<InvitationInfo> invites = new ArrayList();
    public final int loaderViewType = 1;

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so each call adds a log line.
        Log.d(tag, "getItemCount() is : " + invites.size());
        return invites.size();
    }

    @Override
    public int getItemViewType(int position) {
        Log.d(tag, "getItemViewType() is invoked");
        // A record with an id gives type 0; a record without one gives loaderViewType.
        if (invites.get(position).id != null) {
            Log.d(tag, "VIEW_TYPE_ITEM");
            return 0;
        }
        return loaderViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Log.d(tag, "onBindViewHolder() is invoked");
        // Loader holders keep only their inflated layout and are left unbound.
        if (holder instanceof InviteViewHolder) {
            InvitationInfo invitation = invites.get(position);
            Intrinsics.checkNotNullExpressionValue(invitation, "invitesArrayList.get(position)");
            // A missing part counts as empty, so an invite without either name clears the view.
            String name = (Objects.toString(invitation.firstName, "") + " " + Objects.toString(invitation.lastName, "")).trim();
            // A first name "X" with no last name joins to "X " and trims to "X"; with neither part
            // present, " " trims to "".
            boolean empty = true;
            if (!(name == null || name.length() == 0)) {
                empty = false;
            }
            if (!empty) {
                TextView userNameView = ((InviteViewHolder) holder).userNameView;
                if (userNameView != null) {
                    userNameView.setText(name);
                }
            } else if (((InviteViewHolder) holder).userNameView != null) {
                ((InviteViewHolder) holder).userNameView.setText("");
            }
            String email = invitation.email;
            empty = true;
            if (!(email == null || email.length() == 0)) {
                empty = false;
            }
            // An empty or null email clears the view, so a reused row keeps no earlier value. The
            // phone number below is handled the same way.
            if (!empty) {
                TextView emailView = ((InviteViewHolder) holder).emailView;
                if (emailView != null) {
                    emailView.setText(email);
                }
            } else if (((InviteViewHolder) holder).emailView != null) {
                ((InviteViewHolder) holder).emailView.setText("");
            }
            String phoneNumber = invitation.phoneNumber;
            empty = true;
            if (!(phoneNumber == null || phoneNumber.length() == 0)) {
                empty = false;
            }
            if (!empty) {
                TextView phoneView = ((InviteViewHolder) holder).phoneView;
                if (phoneView != null) {
                    phoneView.setText(phoneNumber);
                }
            } else if (((InviteViewHolder) holder).phoneView != null) {
                ((InviteViewHolder) holder).phoneView.setText("");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Log.d(tag, "onCreateViewHolder() is invoked");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 gets the detail item layout; loaderViewType and any other value get the loader
        // layout, so the last two branches build the same holder.
        if (viewType == 0) {
            Log.d(tag, "VIEW_TYPE_ITEM");
            View view = inflater.inflate(R.layout.layout_share_with_details_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "v1");
            return new InviteViewHolder(view);
        } else if (viewType == loaderViewType) {
            Log.d(tag, "VIEW_TYPE_LOADING");
            View view = inflater.inflate(R.layout.layout_loader_pagination, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "v2");
            return new InviteLoaderViewHolder(view);
        } else {
            Log.d(tag, "VIEW_TYPE_LOADING");
            View view = inflater.inflate(R.layout.layout_loader_pagination, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "v2");
            return new InviteLoaderViewHolder(view);
        }
    }

    /**
     * Populates the array list data to the UI.
     * @param newInvites being  the array list being populated to the UI.
     */
    public final void addInvites(ArrayList<InvitationInfo> newInvites) {
        Intrinsics.checkNotNullParameter(newInvites, "mAList");
        // Each record is appended and announced at its own index: with 3 rows and 2 new records,
        // inserts are signalled at 3 and then 4. An empty argument changes nothing.
        for (InvitationInfo newInvite : newInvites) {
            Intrinsics.checkNotNullExpressionValue(newInvite, "mi");
            // A null element makes these checks throw, while the records added before it stay in
            // the list and have already been announced.
            Intrinsics.checkNotNullParameter(newInvite, "mc");
            invites.add(newInvite);
            notifyItemInserted(invites.size() - 1);
        }
    }

    public InviteAdapter(Context ctx) {
        // ctx is not stored. With stable ids on, each id is the row's position, so appending at
        // the end leaves the ids of existing rows unchanged.
        setHasStableIds(true);
    }

    public static final class InviteViewHolder extends RecyclerView.ViewHolder {
        public TextView userNameView;
        public TextView emailView;
        public TextView phoneView;

        /**
         * Looks up the row's text views once; an id missing from the layout leaves its field null,
         * which binding checks before each use.
         */
        public InviteViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            final LinearLayout rootParent = view.findViewById(R.id.root_parent);
            userNameView = view.findViewById(R.id.tv_user_name);
            emailView = view.findViewById(R.id.tv_email_id);
            phoneView = view.findViewById(R.id.tv_phone_no);
        }
    }

    /**
     * View holder for handling the loading of invites.
     */
    public static final class InviteLoaderViewHolder extends RecyclerView.ViewHolder {
        public InviteLoaderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
