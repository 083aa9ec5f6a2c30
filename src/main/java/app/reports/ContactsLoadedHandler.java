package app.reports;

import android.util.Log;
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

/**
 * Handles the result of the contact load started by ShareFragment.PermissionGrantedCallback. It
 * toggles between the contact list and the no-contacts image.
 */
final class ContactsLoadedHandler extends Lambda<Unit> implements Function1<ArrayList<ContactInfo>, Unit> {
    private final ShareFragment.PermissionGrantedCallback fragmentRef;

    public ContactsLoadedHandler(ShareFragment.PermissionGrantedCallback permissionGrantedCallback) {
        super(1);
        this.fragmentRef = permissionGrantedCallback;
    }

    /**
     * A null list changes nothing. An empty list shows the placeholder. A non-empty list is
     * appended to any items the adapter already holds, so the adapter is never cleared here.
     */
    @Override
    public Unit invoke(ArrayList<ContactInfo> arrayList) {
        if (arrayList != null) {
            if (arrayList.size() == 0) {
                ShareFragment shareFragment = this.fragmentRef.fragment;
                int none = ShareFragment.NONE;
                Objects.requireNonNull(shareFragment);
                String str = shareFragment.logTag;
                Intrinsics.checkNotNullParameter(str, "key");
                Intrinsics.checkNotNullParameter("showNoActivitiesAvailable() is called", "msg");
                Log.d(str, "showNoActivitiesAvailable() is called");
                ViewGroup group = shareFragment.recyclerView;
                if (group != null) {
                    // 8 is View.GONE. The list is hidden so that only the placeholder shows.
                    group.setVisibility(8);
                }
                ImageView imageView = (ImageView) shareFragment.findCachedView(R.id.img_no_contacts);
                if (imageView != null) {
                    // 0 is View.VISIBLE.
                    imageView.setVisibility(0);
                }
            } else {
                // With no adapter yet, the loaded contacts are dropped, but the list is still
                // shown below.
                ContactsAdapter contactsAdapter = this.fragmentRef.fragment.adapter;
                if (contactsAdapter != null) {
                    Intrinsics.checkNotNullParameter(arrayList, "mAList");
                    for (ContactInfo item : arrayList) {
                        Intrinsics.checkNotNullExpressionValue(item, "mi");
                        Intrinsics.checkNotNullParameter(item, "mc");
                        // Items are added one at a time, and each time the index of the new last
                        // item is passed to f. For example, with 3 existing items the first new
                        // one is at index 3.
                        contactsAdapter.contacts.add(item);
                        contactsAdapter.notifyItemInserted(contactsAdapter.contacts.size() - 1);
                    }
                }
                String str = this.fragmentRef.fragment.logTag;
                ContactsAdapter adapterBefore = this.fragmentRef.fragment.adapter;
                String before = "memoriesAdapter items length before footer is : "
                        + (adapterBefore != null ? Integer.valueOf(adapterBefore.getItemCount()) : null);
                Intrinsics.checkNotNullParameter(str, "key");
                Intrinsics.checkNotNullParameter(before, "msg");
                Log.d(str, before);
                String str2 = this.fragmentRef.fragment.logTag;
                ContactsAdapter adapterAfter = this.fragmentRef.fragment.adapter;
                String after = "memoriesAdapter items length after footer is : "
                        + (adapterAfter != null ? Integer.valueOf(adapterAfter.getItemCount()) : null);
                Intrinsics.checkNotNullParameter(str2, "key");
                Intrinsics.checkNotNullParameter(after, "msg");
                Log.d(str2, after);
                ShareFragment shareFragment = this.fragmentRef.fragment;
                String str3 = shareFragment.logTag;
                Intrinsics.checkNotNullParameter(str3, "key");
                Intrinsics.checkNotNullParameter("showActivities() is called", "msg");
                Log.d(str3, "showActivities() is called");
                ViewGroup group = shareFragment.recyclerView;
                if (group != null) {
                    // Shows the list and hides the placeholder, the reverse of the empty-list
                    // branch.
                    group.setVisibility(0);
                }
                ImageView imageView = (ImageView) shareFragment.findCachedView(R.id.img_no_contacts);
                if (imageView != null) {
                    imageView.setVisibility(8);
                }
            }
        }
        return Unit.INSTANCE;
    }
}
