/*
 * Handles the reply to an invitations request for InvitesListFragment. Both arguments are logged
 * first. A true status turns the payload's invitations array into ActivityInvitation objects,
 * toggles between the invite list and the no-invites image, and passes the built list to the
 * callback. Every invitation is built with the same profile_pic_url, read once from the payload.
 */
package app.reports;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.ActivityInvitation;

/**
 * Takes the success flag and the response body; the flag is only logged and does not choose the
 * branch.
 */
final class InvitationsResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    /**
     * Receives the ArrayList of invitations that was built, which is empty when there were none.
     */
    private final Function1 callback;
    private final InvitesListFragment fragmentRef;

    public InvitationsResponseHandler(InvitesListFragment fragment, Function1 callback) {
        super(2);
        this.fragmentRef = fragment;
        this.callback = callback;
    }

    /**
     * A null body and status false each show a short snackbar, and callback
     * is not called.
     */
    @Override
    public Unit invoke(Boolean successValue, JSONObject response) {
        // Unboxing means a null success flag throws before anything is logged.
        boolean success = successValue;
        String successTag = this.fragmentRef.logTag;
        Intrinsics.checkNotNullParameter(successTag, "key");
        Intrinsics.checkNotNullParameter("success is : " + success, "msg");
        Log.d(successTag, "success is : " + success);
        String responseTag = this.fragmentRef.logTag;
        Intrinsics.checkNotNullParameter(responseTag, "key");
        Intrinsics.checkNotNullParameter("responseObj is : " + response, "msg");
        Log.d(responseTag, "responseObj is : " + response);
        if (response == null) {
            RelativeLayout relativeLayout = (RelativeLayout) this.fragmentRef.findCachedView(R.id.root_parent);
            String message = this.fragmentRef.getString(R.string.error_something_went_wrong);
            Snackbar.make(relativeLayout, message, Snackbar.LENGTH_SHORT).show();
        } else if (response.optBoolean("status")) {
            JSONObject payload = response.optJSONObject("payload");
            Function1 resultCallback = this.callback;
            InvitesListFragment fragment = this.fragmentRef;
            String tag = fragment.logTag;
            Intrinsics.checkNotNullParameter(tag, "key");
            Intrinsics.checkNotNullParameter("gatherInvitationsData() is called", "msg");
            Log.d(tag, "gatherInvitationsData() is called");
            JSONArray invitations = null;
            // A missing payload leaves both the picture URL and the array null, which leads to the
            // empty-state branch with an empty list.
            String profilePicUrl = payload != null ? payload.optString("profile_pic_url") : null;
            if (payload != null) {
                invitations = payload.optJSONArray("invitations");
            }
            ArrayList list = new ArrayList<>();
            // An array with no entries takes the same path as a missing one.
            if (invitations != null && invitations.length() != 0) {
                String showTag = fragment.logTag;
                Intrinsics.checkNotNullParameter(showTag, "key");
                Intrinsics.checkNotNullParameter("showInvites() is called", "msg");
                Log.d(showTag, "showInvites() is called");
                ViewGroup group = fragment.recyclerView;
                if (group != null) {
                    group.setVisibility(View.VISIBLE);
                }
                ImageView imageView = (ImageView) fragment.findCachedView(R.id.img_no_invites);
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                // The loop runs index from 0 through last inclusive; for 3 invitations last is 2
                // and indexes 0, 1 and 2 are read. Because length is non-zero here, the guard
                // below always holds.
                int last = invitations.length() - 1;
                if (last >= 0) {
                    int index = 0;
                    while (true) {
                        String roundTag = fragment.logTag;
                        String roundMsg = "round " + index;
                        Intrinsics.checkNotNullParameter(roundTag, "key");
                        Intrinsics.checkNotNullParameter(roundMsg, "msg");
                        Log.d(roundTag, roundMsg);
                        // optJSONObject returns null for entries that are not objects; those are
                        // skipped, so the list can be shorter than the array.
                        JSONObject item = invitations.optJSONObject(index);
                        if (item != null) {
                            list.add(new ActivityInvitation(item, profilePicUrl));
                        }
                        if (index == last) {
                            break;
                        }
                        index++;
                    }
                }
                String sizeTag = fragment.logTag;
                String sizeMsg = "final data size is : " + list.size();
                Intrinsics.checkNotNullParameter(sizeTag, "key");
                Intrinsics.checkNotNullParameter(sizeMsg, "msg");
                Log.d(sizeTag, sizeMsg);
            } else {
                String emptyTag = fragment.logTag;
                Intrinsics.checkNotNullParameter(emptyTag, "key");
                Intrinsics.checkNotNullParameter("showNoInvitesAvailable() is called", "msg");
                Log.d(emptyTag, "showNoInvitesAvailable() is called");
                ViewGroup group = fragment.recyclerView;
                if (group != null) {
                    group.setVisibility(View.GONE);
                }
                ImageView imageView = (ImageView) fragment.findCachedView(R.id.img_no_invites);
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
            // Reached from both the filled and the empty branch, so whenever status is true the
            // callback gets a list, possibly empty.
            resultCallback.invoke(list);
        } else {
            // The server's message field is shown as it is.
            String message = response.optString("message");
            RelativeLayout rootLayout = (RelativeLayout) this.fragmentRef.findCachedView(R.id.root_parent);
            Snackbar.make(rootLayout, message, Snackbar.LENGTH_SHORT).show();
        }
        return Unit.INSTANCE;
    }
}
