/*
 * Lets the user pick a contact to invite: the view holds a contact list, a cancel text and a
 * submit button, and once it exists the fragment makes sure READ_CONTACTS is held before loading
 * contacts. requestContactsPermission either invokes PermissionGrantedCallback at once or asks for
 * the permission with request code 1314. A granted result in onRequestPermissionsResult calls
 * requestContactsPermission again, and that call then passes the check. PermissionGrantedCallback
 * starts a ContactsLoadTask whose results reach ContactsLoadedHandler, which fills adapter and
 * toggles the list and the empty image. ContactSelectionHandler stores the tapped contact in
 * selectedContact.
 */
package app.reports;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatro.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.activitydetails.ContactsAdapter;
import app.model.ContactInfo;
import app.model.InvitationInfo;
import app.util.PermissionHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareFragment extends Fragment {
    public static final int NONE = 0;
    /**
     * Created anew in each onViewCreated and null while no activity is attached, in which case
     * loaded contacts are not added to any list.
     */
    public ContactsAdapter adapter;
    public String logTag = "#mainShareAct";
    /**
     * Handed to every ContactsLoadTask the fragment starts.
     */
    public ArrayList<InvitationInfo> invitesList = new ArrayList<>();
    /**
     * Set by ContactSelectionHandler when a contact is tapped; null until then.
     */
    public ContactInfo selectedContact;
    public String activityId;
    public Function1<? super Boolean, Unit> loadingListener;
    public RecyclerView recyclerView;
    /**
     * Maps view ids to views found under getView(); findCachedView creates it on first use and
     * onDestroyView empties it.
     */
    public HashMap viewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Every permission name and result is logged, then only request code 1314 is acted on; other
     * codes return after logging.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        String startTag = this.logTag;
        Intrinsics.checkNotNullParameter(startTag, "key");
        Intrinsics.checkNotNullParameter("onRequestPermissionsResult() is invoked...with+++++++++++++++++++++++++++", "msg");
        Log.d(startTag, "onRequestPermissionsResult() is invoked...with+++++++++++++++++++++++++++");
        String codeTag = this.logTag;
        String codeMsg = "requestCode : " + requestCode;
        Intrinsics.checkNotNullParameter(codeTag, "key");
        Intrinsics.checkNotNullParameter(codeMsg, "msg");
        Log.d(codeTag, codeMsg);
        // Every entry is logged, so in the log the permissions and results can be matched by
        // position.
        for (String permission : permissions) {
            String tag = this.logTag;
            String permMsg = "perm : " + permission;
            Intrinsics.checkNotNullParameter(tag, "key");
            Intrinsics.checkNotNullParameter(permMsg, "msg");
            Log.d(tag, permMsg);
        }
        for (int grantResult : grantResults) {
            String tag = this.logTag;
            String resMsg = "res : " + grantResult;
            Intrinsics.checkNotNullParameter(tag, "key");
            Intrinsics.checkNotNullParameter(resMsg, "msg");
            Log.d(tag, resMsg);
        }
        // request code used when asking for READ_CONTACTS
        if (requestCode == 1314) {
            String tag = this.logTag;
            Intrinsics.checkNotNullParameter(tag, "key");
            Intrinsics.checkNotNullParameter("case 1", "msg");
            Log.d(tag, "case 1");
            // An empty grantResults means the request was interrupted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Granted: calling requestContactsPermission again now passes its permission check
                // and starts the contact load.
                String grantedTag = this.logTag;
                Intrinsics.checkNotNullParameter(grantedTag, "key");
                Intrinsics.checkNotNullParameter("case 2", "msg");
                Log.d(grantedTag, "case 2");
                requestContactsPermission();
                return;
            }
            // Denied or interrupted: only logged, so no contacts load and the list stays as it
            // was.
            String deniedTag = this.logTag;
            Intrinsics.checkNotNullParameter(deniedTag, "key");
            Intrinsics.checkNotNullParameter("case 3", "msg");
            Log.d(deniedTag, "case 3");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        this.recyclerView = (RecyclerView) findCachedView(R.id.recycler_view);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
            // ContactSelectionHandler writes the tapped contact back into selectedContact.
            this.adapter = new ContactsAdapter(activity, new ContactSelectionHandler(this));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.setLayoutManager(linearLayoutManager);
            }
            RecyclerView listView = this.recyclerView;
            if (listView != null) {
                listView.setAdapter(this.adapter);
            }
            TextView textView = (TextView) findCachedView(R.id.tv_cancel);
            if (textView != null) {
                textView.setOnClickListener(new BackPressClickListener(this));
            }
            // SendInvitationClickListener gets the activity captured here rather than reading it
            // at click time.
            Button button = (Button) findCachedView(R.id.btn_submit);
            if (button != null) {
                button.setOnClickListener(new SendInvitationClickListener(this, activity));
            }
        }
        // Runs even without an activity, in which case requestContactsPermission does nothing.
        requestContactsPermission();
    }

    /**
     * Caches view lookups by id. It returns null when getView() is null. A null lookup result is cached as
     * null, so the next call looks it up again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Needs an attached activity; with none, the call returns without checking or loading.
     */
    public final void requestContactsPermission() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
            // The callback captures the activity, so the load task it starts receives that same
            // activity.
            PermissionGrantedCallback permissionGrantedCallback = new PermissionGrantedCallback(activity);
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(permissionGrantedCallback, "permissionsListener");
            // Below API 23, permissions are granted at install, so the runtime check is skipped.
            boolean isContactsReadPermitted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || ContextCompat.checkSelfPermission(activity, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED;
            // When permitted, the load starts directly from this call. For example, on a device
            // that already grants READ_CONTACTS, the first onViewCreated starts the load at once.
            if (isContactsReadPermitted) {
                permissionGrantedCallback.invoke(Boolean.TRUE);
            } else {
                // The answer is expected back with code 1314, the value onRequestPermissionsResult
                // checks.
                PermissionHelper.requestPermission(activity, "android.permission.READ_CONTACTS", 1314);
            }
        }
    }

    /**
     * Starts a contact load each time it is invoked; ContactsLoadedHandler reaches the fragment
     * through its fragment field.
     */
    public final class PermissionGrantedCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
        // the enclosing fragment, read by the load callbacks
        public final ShareFragment fragment = ShareFragment.this;
        private final FragmentActivity activity;

        public PermissionGrantedCallback(FragmentActivity activity) {
            super(1);
            this.activity = activity;
        }

        /**
         * The Boolean is unboxed, so null throws, but its value is not used. Every call starts a
         * new load into invitesList.
         */
        @Override
        public Unit invoke(Boolean granted) {
            granted.booleanValue();
            new ContactsLoadTask(this.activity, ShareFragment.this.invitesList, new ContactsLoadedHandler(this), new ContactsLoadingForwarder(this)).execute();
            return Unit.INSTANCE;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.layout_share_activity, viewGroup, false);
    }
}
