/*
 * Feeds a RecyclerView from the contacts list, where entries with a null name become pagination
 * loader rows and all others become contact rows with a name, an image and a background. Tapping a
 * contact row calls onItemClick with that contact and moves the single selection: the previously
 * selected entry's selected flag is cleared, the tapped one is set, and both rows are redrawn
 * through notifyItemChanged. The selected flag in each ContactInfo, together with
 * selectedPosition, is state shared between the click handler and onBindViewHolder, which draws a
 * check icon and highlight colour for flagged entries.
 */
package app.activitydetails;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentatro.R;

import app.model.ContactInfo;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class ContactsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag used by every log call in this adapter.
     */
    public String logTag = "#mainContactsAda";
    public final Context context;
    public final  Function1<ContactInfo, Unit> onItemClick;
    /**
     * Index in contacts of the last tapped row, or -1 before any tap; the click handler uses it to
     * find which entry's selected flag to clear.
     */
    public int selectedPosition = -1;
    /**
     * Backing list read by count, view type and bind; changes to it need a notify call before the
     * RecyclerView shows them.
     */
    public ArrayList<ContactInfo> contacts = new ArrayList<>();
    /**
     * View type for loader rows; contact rows use 0.
     */
    public final int viewTypeLoading = 1;

    public ContactsAdapter(Context ctx, Function1<? super ContactInfo, Unit> onItemClick) {
        super();
        this.context = ctx;
        // Unchecked cast that only narrows the wildcard type; the function is only ever invoked
        // with a ContactInfo.
        this.onItemClick = (Function1<ContactInfo, Unit>) onItemClick;
        // Stable ids are declared on, so RecyclerView relies on getItemId to match items across
        // changes.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so three items get ids 0, 1 and 2.
        return position;
    }

    @Override
    public int getItemCount() {
        String tag = logTag;
        StringBuilder builder = AppUtils.newBuilder("getItemCount() is : ");
        AppUtils.logListSize(contacts, builder, tag, "key", "msg", tag);
        return contacts.size();
    }

    @Override
    public int getItemViewType(int position) {
        AppUtils.logMessage(logTag, "key", "getItemViewType() is invoked", "msg", logTag, "getItemViewType() is invoked");
        // get throws IndexOutOfBoundsException for a position outside the list, and the check
        // below throws NullPointerException for a null entry.
        ContactInfo object = contacts.get(position);
        Intrinsics.checkNotNullExpressionValue(object, "contactsDataArrayList.get(position)");
        // Entries without a name stand for the pagination loader
        if (object.name != null) {
            AppUtils.logMessage(logTag, "key", "VIEW_TYPE_ITEM", "msg", logTag, "VIEW_TYPE_ITEM");
        return 0;
        }
        return viewTypeLoading;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        Log.d(logTag, "onCreateViewHolder() is invoked");
        LayoutInflater inflater;
        View itemView;
        View loaderView;
        inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is the contact row type that getItemViewType returns for named entries.
        if(viewType == 0) {
            Log.d(logTag, "VIEW_TYPE_ITEM");
            itemView = inflater.inflate(R.layout.layout_contacts_list_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemView, "v1");
            return new ContactViewHolder(itemView);
        }
        if(viewType == viewTypeLoading) {
            Log.d(logTag, "VIEW_TYPE_LOADING");
            loaderView = inflater.inflate(R.layout.layout_loader_pagination, parent, false);
            Intrinsics.checkNotNullExpressionValue(loaderView, "v2");
            return new ContactLoaderViewHolder(loaderView);
        }
        // Any type other than 0 or 1 also gets the loader layout, the same as type 1.
        Log.d(logTag, "VIEW_TYPE_LOADING");
        loaderView = inflater.inflate(R.layout.layout_loader_pagination, parent, false);
        Intrinsics.checkNotNullExpressionValue(loaderView, "v2");
        return new ContactLoaderViewHolder(loaderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        String tag = this.logTag;
        AppUtils.logMessage(tag, "key", "onBindViewHolder() is invoked", "msg", tag, "onBindViewHolder() is invoked");
        // Loader holders fall through with nothing bound.
        if(holder instanceof ContactViewHolder) {
            ContactInfo object = contacts.get(position);
            Intrinsics.checkNotNullExpressionValue(object, "contactsDataArrayList.get(position)");
            final ContactInfo contact = object;
            String name = contact.name;
            // A null or empty name clears the text, so a reused view keeps no earlier name.
            if ((name != null) && (name.length() != 0)) {
                TextView nameText = ((ContactViewHolder) holder).nameText;
                if (nameText != null) {
                    nameText.setText(name);
                }
            } else if (((ContactViewHolder) holder).nameText != null) {
                ((ContactViewHolder) holder).nameText.setText("");
            }
            ContactViewHolder contactHolder = (ContactViewHolder) holder;
            RelativeLayout rootLayout = contactHolder.rootLayout;
            // A new listener is set on every bind, replacing the one from this view's earlier
            // item; it captures this bind's contact and position.
            if(rootLayout != null) {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        if (onItemClick != null) {
                           onItemClick.invoke(contact);
                        }
                        // Clears the old selection before setting the new one. Example: with row 2
                        // selected, tapping row 5 sets contacts[2].selected false and redraws row
                        // 2, then sets selectedPosition to 5, flags contacts[5] and redraws it.
                        // Tapping the already selected row clears and then re-sets the same flag.
                        if(selectedPosition > -1) {
                            contacts.get(selectedPosition).selected = false;
                            notifyItemChanged(selectedPosition);
                        }
                        // position is the value captured at bind time, not read again when the
                        // click happens.
                        selectedPosition = position;
                        contacts.get(selectedPosition).selected = true;
                        notifyItemChanged(selectedPosition);
                    }
                });
            }

            // Both branches set the icon and the background, so a recycled view never keeps the
            // look of its earlier item.
            if(contact.selected) {
                ImageView imageView = contactHolder.imageView;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.ic_check_round);
                }
                RelativeLayout contactRootLayout = contactHolder.rootLayout;
                if(contactRootLayout != null) {
                    contactRootLayout.setBackgroundColor(this.context.getResources().getColor(R.color.color_header_text));
                }
            } else {
                ImageView imageView = contactHolder.imageView;
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.profile_pic_place_holder);
                }
                RelativeLayout contactRootLayout = contactHolder.rootLayout;
                if(contactRootLayout != null) {
                    contactRootLayout.setBackgroundColor(this.context.getResources().getColor(R.color.color_white));
                }
            }
        }
    }

    /**
     * Caches the row views once per holder; findViewById returns null when the layout lacks an id,
     * which is why bind null-checks each field.
     */
    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView imageView;
        public TextView nameText;

        public ContactViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.rootLayout = view.findViewById(R.id.root_parent_contacts);
            this.imageView = view.findViewById(R.id.img_contact);
            this.nameText = view.findViewById(R.id.tv_contact_name);
        }
    }

    /**
     * Holds the loader layout only; nothing is bound to it.
     */
    public static final class ContactLoaderViewHolder extends RecyclerView.ViewHolder {
        public ContactLoaderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }
}
