/*
 * Two-argument callback for a server reply on a ReactionFragment. It logs the success flag and the
 * JSON response, then shows a Snackbar of up to five lines. A null response gives a generic error
 * on the fragment's root layout. A false "status" shows the server's "message" there. A true
 * status shows that message on MainActivity's navigation drawer and opens the activity details for
 * the fragment's reactionTarget. The success flag is only logged and never picks a branch.
 */
package app.reports;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.MainActivity;
import com.fentatro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class ChatResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {

    public final ReactionFragment owner;
    public final FragmentActivity activity;

    @Override
    public Unit invoke(Boolean successValue, JSONObject responseObject) {
        // Unboxing throws NullPointerException if the caller passes a null Boolean.
        boolean success = successValue;

        Log.d(owner.logTag, "success is : " + success);
        Log.d(owner.logTag, "responseObject is : " + responseObject);

        Snackbar snack;
        String message;
        if (responseObject == null) {

            // no response: show a generic error
            RelativeLayout rootParent = (RelativeLayout) owner.findCachedView(R.id.root_parent);
            message = owner.getString(R.string.error_something_went_wrong);
            snack = Snackbar.make(rootParent, message, Snackbar.LENGTH_LONG);
            View snackView = snack.getView();
            if (snackView != null) {
                TextView view = snackView.findViewById(R.id.snackbar_text);
                if (view != null) {
                    // Lets a long message wrap up to five lines. The same setting is repeated in
                    // the other two branches.
                    view.setMaxLines(5);
                }
            }

            snack.show();

        } else {

            // optBoolean yields false when "status" is missing, so such a reply takes the error
            // branch below.
            boolean status = responseObject.optBoolean("status");
            Log.d(owner.logTag, "internal status : " + status);
            message = responseObject.optString("message");

            if (status) {

                FragmentActivity hostActivity = this.activity;

                // The drawer Snackbar and the navigation both need MainActivity. Under any other
                // host activity, a successful reply shows nothing at all.
                MainActivity mainActivity = (MainActivity) ((hostActivity instanceof MainActivity) ? hostActivity : null);
                if (mainActivity == null) {
                    return Unit.INSTANCE;
                }

                DrawerLayout view = (DrawerLayout) mainActivity.getViewCached(R.id.nav_drawer);
                // Anchored to the activity's drawer, not to the fragment's root_parent, which the
                // other two branches use.
                Snackbar drawerSnack = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
                View drawerSnackView = drawerSnack.getView();
                if (drawerSnackView != null) {
                    TextView textView = drawerSnackView.findViewById(R.id.snackbar_text);
                    if (textView != null) {
                        textView.setMaxLines(5);
                    }
                }

                drawerSnack.show();

                mainActivity.openActivityDetails(owner.reactionTarget);
            } else {

                RelativeLayout rootParent = (RelativeLayout) owner.findCachedView(R.id.root_parent);
                snack = Snackbar.make(rootParent, message, Snackbar.LENGTH_LONG);
                View snackView = snack.getView();
                if (snackView != null) {
                    TextView view = snackView.findViewById(R.id.snackbar_text);
                    if (view != null) {
                        view.setMaxLines(5);
                    }
                }
                snack.show();
            }
        }

        return Unit.INSTANCE;
    }

    public ChatResponseHandler(ReactionFragment owner, FragmentActivity activity) {
        super(2);
        this.owner = owner;
        this.activity = activity;
    }

}
