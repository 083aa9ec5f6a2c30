/*
 * Screen for the reminder-notification switch and the subscribe prompt. After its layout is
 * inflated it fetches the profile through ProfileFetcher. ResultHandler reads the reply's plan,
 * sets the switch from the session's notificationEnabled, attaches ReminderSwitchListener and
 * shows or hides the subscribe row. LoadingForwarder passes loading changes on to
 * onLoadingChanged. Views are found through findCachedView, whose cache is emptied in
 * onDestroyView. onLoadingChanged and onSubscribeCallback are only read in this code, so they must
 * be assigned from outside; while they are null, their calls are skipped.
 */
package app.reports;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

import app.api.ProfileFetcher;
import app.model.PlanInfo;
import app.model.UserData;
import app.ui.SessionManager;

public final class NotificationSettingsFragment extends Fragment {
    public Function1<? super Boolean, Unit> onLoadingChanged;
    public Function0<Unit> onSubscribeCallback;
    /**
     * Maps view ids to views found under getView(). It is created lazily on the first lookup.
     */
    public HashMap viewCache;
    public String logTag = "#mainRemSet";
    /**
     * Stays null until a plan arrives. A null value counts as subscribed and hides the subscribe
     * row.
     */
    public Boolean subscribed;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed layout. Clearing the cache makes the next lookup
        // search the new view instead.
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are boxed ids. get returns null both for a missing key and for a cached null, such
        // as an id absent from the layout, so such an id is searched again on every call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                // Before the layout is inflated or after it is destroyed there is no root view, so
                // null is returned and nothing is cached.
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.fentatro.R.layout.layout_push_notification_setting, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The fetch starts only once the layout exists, since the reply handler writes into its
        // views.
        this.fetchNotificationPlan();
    }

    public final void fetchNotificationPlan() {
        // Nothing is requested while getActivity() returns null.
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }

        ProfileFetcher fetcher = new ProfileFetcher(new ResultHandler(), new LoadingForwarder());
        fetcher.fetchProfile(activity);
    }

    /**
     * Handles the profile reply. As an inner class it reads the fragment's views and fields
     * directly.
     */
    private final class ResultHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

        @Override
        public Unit invoke(Boolean success, JSONObject response) {
            // Once the user has left the screen there is no view to show the result in.
            if (getView() == null) {
                return Unit.INSTANCE;
            }
            // No response at all: a generic error is shown. The cast requires rl_noti_root to be a
            // LinearLayout.
            if (response == null) {
                LinearLayout rootView = (LinearLayout) findCachedView(com.fentatro.R.id.rl_noti_root);
                String message = getString(com.fentatro.R.string.error_something_went_wrong);
                Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                if (snackbarView != null) {
                    TextView textView = snackbarView.findViewById(com.fentatro.R.id.snackbar_text);
                    if (textView != null) {
                        textView.setMaxLines(5);
                    }
                }

                snackbar.show();
            } else if (response.optBoolean("status")) {
                JSONObject planJson = response.optJSONObject("plan");
                Log.d(logTag, "plan is : " + planJson);
                // A successful reply without a plan object leaves the screen unchanged.
                if (planJson == null) {
                    return Unit.INSTANCE;
                }

                PlanInfo plan = new PlanInfo(planJson);
                subscribed = plan.hasSubscription;
                NotificationSettingsFragment ref = NotificationSettingsFragment.this;

                // With no session, or no notificationEnabled, the switch and the subscribe row
                // keep their layout state. subscribed has already been set by this point.
                UserData session = SessionManager.currentSession;
                if (session == null) {
                    return Unit.INSTANCE;
                }

                String enabled = session.notificationEnabled;
                if (enabled == null) {
                    return Unit.INSTANCE;
                }

                Log.d(ref.logTag, "isENabked : " + enabled);
                // Only the exact string "0" turns the switch off. Any other value, e.g. "1" or
                // "yes", turns it on.
                if (enabled.equals("0")) {
                    Switch reminderSwitch = (Switch) ref.findCachedView(com.fentatro.R.id.switch_reminder);
                    if (reminderSwitch != null) {
                        reminderSwitch.setChecked(false);
                    }
                } else {
                    Switch reminderSwitch = (Switch) ref.findCachedView(com.fentatro.R.id.switch_reminder);
                    if (reminderSwitch != null) {
                        reminderSwitch.setChecked(true);
                    }
                }

                Switch reminderSwitch = (Switch) ref.findCachedView(com.fentatro.R.id.switch_reminder);
                if (reminderSwitch != null) {
                    reminderSwitch.setEnabled(true);
                }
                // The listener is attached after setChecked, so setting the initial state does not
                // send a settings update.
                Switch listenedSwitch = (Switch) ref.findCachedView(com.fentatro.R.id.switch_reminder);
                if (listenedSwitch != null) {
                    listenedSwitch.setOnCheckedChangeListener(new ReminderSwitchListener(ref));
                }
                Boolean hasSubscription = ref.subscribed;
                // null counts as subscribed, so the row is shown only when the plan reports false.
                if (hasSubscription == null || hasSubscription) {
                    RelativeLayout subscribeLayout = (RelativeLayout) ref.findCachedView(com.fentatro.R.id.rl_subscribe);
                    if (subscribeLayout != null) {
                        subscribeLayout.setVisibility(View.GONE);
                    }
                } else {
                    RelativeLayout clickableLayout = (RelativeLayout) ref.findCachedView(com.fentatro.R.id.rl_subscribe);
                    if (clickableLayout != null) {
                        // A click reaches onSubscribeCallback through SubscribeClickListener.
                        clickableLayout.setOnClickListener(new SubscribeClickListener(ref));
                    }
                    RelativeLayout subscribeLayout = (RelativeLayout) ref.findCachedView(com.fentatro.R.id.rl_subscribe);
                    if (subscribeLayout != null) {
                        subscribeLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // Status false: the server's message is shown on the root layout.
                String message = response.optString("message");
                LinearLayout rootView = (LinearLayout) findCachedView(com.fentatro.R.id.rl_noti_root);
                Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
                View snackbarView = snackbar.getView();
                if (snackbarView != null) {
                    TextView textView = snackbarView.findViewById(com.fentatro.R.id.snackbar_text);
                    if (textView != null) {
                        textView.setMaxLines(5);
                    }
                }

                snackbar.show();
            }

            return Unit.INSTANCE;
        }

        ResultHandler() {
            super(2);
        }
    }

    /**
     * Forwards the loading state to onLoadingChanged, and does nothing while that field is unset.
     */
    private final class LoadingForwarder extends Lambda<Unit> implements Function1<Boolean, Unit> {
        LoadingForwarder() {
            super(1);
        }

        @Override
        public Unit invoke(Boolean value) {
            // A null argument throws NullPointerException on unboxing.
            boolean isLoading = value;
            // The field is read on each call, so a callback assigned after the fetch started is
            // still used.
            Function1<? super Boolean, Unit> callback = onLoadingChanged;
            if (callback != null) {
                callback.invoke(isLoading);
            }

            return Unit.INSTANCE;
        }
    }
}
