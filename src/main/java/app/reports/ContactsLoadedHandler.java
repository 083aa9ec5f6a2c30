/*
 * Receives the contact list loaded for ShareFragment and switches the share screen between its
 * contact list and the no-contacts image. A null list leaves the screen untouched. An empty one
 * hides the list and shows the image. A non-empty one appends each contact to the fragment's
 * ContactsAdapter, logs the item count, then shows the list and hides the image. The fragment is
 * always reached through the callback's fragment field.
 */
package app.reports;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fentatro.R;

import java.util.ArrayList;
import java.util.Objects;

import app.activitydetails.ContactsAdapter;
import app.model.ContactInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ContactsLoadedHandler extends Lambda<Unit> implements Function1<ArrayList<ContactInfo>, Unit> {
    /**
     * Gives access to the ShareFragment through its fragment field; all view and adapter state
     * used here comes from there.
     */
    private final ShareFragment.PermissionGrantedCallback callback;

    public ContactsLoadedHandler(ShareFragment.PermissionGrantedCallback permissionGrantedCallback) {
        super(1);
        this.callback = permissionGrantedCallback;
    }

    @Override
    public Unit invoke(ArrayList<ContactInfo> contacts) {
        if (contacts != null) {
            // An empty list only switches the views; it does not remove items already in the
            // adapter.
            if (contacts.size() == 0) {
                ShareFragment shareFragment = this.callback.fragment;
                Objects.requireNonNull(shareFragment);
                String noContactsTag = shareFragment.logTag;
                Intrinsics.checkNotNullParameter(noContactsTag, "key");
                Intrinsics.checkNotNullParameter("showNoActivitiesAvailable() is called", "msg");
                Log.d(noContactsTag, "showNoActivitiesAvailable() is called");
                ViewGroup group = shareFragment.recyclerView;
                if (group != null) {
                    // The list is hidden so that only the placeholder shows.
                    group.setVisibility(View.GONE);
                }
                // findCachedView returns null when the fragment has no view, so each view change
                // is guarded.
                ImageView imageView = (ImageView) shareFragment.findCachedView(R.id.img_no_contacts);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                ContactsAdapter contactsAdapter = this.callback.fragment.adapter;
                // With no adapter the adding step is skipped, but the log lines and the visibility
                // switch below still run.
                if (contactsAdapter != null) {
                    Intrinsics.checkNotNullParameter(contacts, "mAList");
                    // Each item passes null checks first, so a null element throws and stops the
                    // remaining adds and the view switch.
                    for (ContactInfo item : contacts) {
                        Intrinsics.checkNotNullExpressionValue(item, "mi");
                        Intrinsics.checkNotNullParameter(item, "mc");
                        // Items are added one at a time, and each time the index of the new last
                        // item is passed to notifyItemInserted. For example, with 3 existing items the first new
                        // one is at index 3.
                        contactsAdapter.contacts.add(item);
                        contactsAdapter.notifyItemInserted(contactsAdapter.contacts.size() - 1);
                    }
                }
                // The two counts are logged back to back with nothing in between, so they report
                // the same number.
                String beforeTag = this.callback.fragment.logTag;
                ContactsAdapter adapterBefore = this.callback.fragment.adapter;
                String before = "memoriesAdapter items length before footer is : "
                        + (adapterBefore != null ? Integer.valueOf(adapterBefore.getItemCount()) : null);
                Intrinsics.checkNotNullParameter(beforeTag, "key");
                Intrinsics.checkNotNullParameter(before, "msg");
                Log.d(beforeTag, before);
                String afterTag = this.callback.fragment.logTag;
                ContactsAdapter adapterAfter = this.callback.fragment.adapter;
                String after = "memoriesAdapter items length after footer is : "
                        + (adapterAfter != null ? Integer.valueOf(adapterAfter.getItemCount()) : null);
                Intrinsics.checkNotNullParameter(afterTag, "key");
                Intrinsics.checkNotNullParameter(after, "msg");
                Log.d(afterTag, after);
                ShareFragment shareFragment = this.callback.fragment;
                String showTag = shareFragment.logTag;
                Intrinsics.checkNotNullParameter(showTag, "key");
                Intrinsics.checkNotNullParameter("showActivities() is called", "msg");
                Log.d(showTag, "showActivities() is called");
                // The list is shown and the placeholder hidden, the reverse of the empty case.
                ViewGroup group = shareFragment.recyclerView;
                if (group != null) {
                    group.setVisibility(View.VISIBLE);
                }
                ImageView imageView = (ImageView) shareFragment.findCachedView(R.id.img_no_contacts);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
