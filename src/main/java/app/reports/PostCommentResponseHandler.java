/*
 * Runs when a comment sent from DetailsFragment gets its reply. The ok flag is logged but never
 * chooses the path; only the body does. On status true the screen reloads through
 * triggerFirstFetch(false) rather than inserting the comment itself. Both error paths build the
 * same long snackbar, allowed five lines, on root_parent.
 */
package app.reports;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

/**
 * Handles the reply to a message send. A null body shows a generic error, and status false shows
 * the server's message.
 */
final class PostCommentResponseHandler extends Lambda<Unit> implements Function2<Boolean, JSONObject, Unit> {
    private final DetailsFragment hostRef;

    public PostCommentResponseHandler(DetailsFragment detailsFragment) {
        super(2);
        this.hostRef = detailsFragment;
    }

    /**
     * imagePath is cleared before the outcome is checked, so the pending image is dropped on
     * failure too.
     */
    @Override
    public Unit invoke(Boolean successValue, JSONObject response) {
        // Unboxing throws on a null flag before anything is logged or cleared.
        boolean success = successValue;
        String str = this.hostRef.logTag;
        // checkNotNullParameter throws if the fragment's logTag is null, so the tag must be set
        // before any reply arrives.
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter("success is : " + success, "msg");
        Log.d(str, "success is : " + success);
        String str2 = this.hostRef.logTag;
        Intrinsics.checkNotNullParameter(str2, "key");
        Intrinsics.checkNotNullParameter("responseObject is : " + response, "msg");
        Log.d(str2, "responseObject is : " + response);
        DetailsFragment detailsFragment = this.hostRef;
        detailsFragment.imagePath = null;
        Snackbar snackbar;
        if (response == null) {
            RelativeLayout relativeLayout = (RelativeLayout) detailsFragment.findCachedView(R.id.root_parent);
            // Throws if root_parent is not found, rather than passing null to Snackbar.make.
            Intrinsics.checkNotNullExpressionValue(relativeLayout, "this.root_parent");
            String message = this.hostRef.getString(R.string.error_something_went_wrong);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.error_something_went_wrong)");
            Intrinsics.checkNotNullParameter(relativeLayout, "rootView");
            Intrinsics.checkNotNullParameter(message, "message");
            // Duration 0 is Snackbar.LENGTH_LONG.
            snackbar = Snackbar.make(relativeLayout, message, 0);
            Intrinsics.checkNotNullExpressionValue(snackbar, "Snackbar.make(rootView,m…age,Snackbar.LENGTH_LONG)");
            // snackbar_text is the Material snackbar's message TextView. It is looked up by id so
            // that its line limit can be raised.
            View view = snackbar.getView();
            if (view != null) {
                TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
                if (textView != null) {
                    // Allows up to 5 lines, so long error messages are not cut short.
                    textView.setMaxLines(5);
                }
            }
            snackbar.show();
        } else {
            // A missing "status" reads as false and takes the error branch.
            boolean optBoolean = response.optBoolean("status");
            String str3 = this.hostRef.logTag;
            Intrinsics.checkNotNullParameter(str3, "key");
            Intrinsics.checkNotNullParameter("internal status : " + optBoolean, "msg");
            Log.d(str3, "internal status : " + optBoolean);
            if (optBoolean) {
                EditText editText = (EditText) this.hostRef.findCachedView(R.id.et_message);
                if (editText != null) {
                    // The message box is cleared only after the server confirms.
                    editText.setText("");
                }
                // The argument is false here, while DelayedFetchRunnable passes true for its
                // fetch.
                this.hostRef.triggerFirstFetch(false);
            } else {
                // A missing "message" gives an empty string, so an empty snackbar can show.
                String optString = response.optString("message");
                RelativeLayout relativeLayout2 = (RelativeLayout) this.hostRef.findCachedView(R.id.root_parent);
                Intrinsics.checkNotNullExpressionValue(relativeLayout2, "this.root_parent");
                // optString never returns null, so this check passes even when there is no
                // "message" key.
                Intrinsics.checkNotNullExpressionValue(optString, "message");
                Intrinsics.checkNotNullParameter(relativeLayout2, "rootView");
                Intrinsics.checkNotNullParameter(optString, "message");
                snackbar = Snackbar.make(relativeLayout2, optString, 0);
                Intrinsics.checkNotNullExpressionValue(snackbar, "Snackbar.make(rootView,m…age,Snackbar.LENGTH_LONG)");
                View view2 = snackbar.getView();
                if (view2 != null) {
                    TextView textView2 = (TextView) view2.findViewById(R.id.snackbar_text);
                    if (textView2 != null) {
                        // This is the same five-line limit as the generic error, so both error
                        // paths look alike.
                        textView2.setMaxLines(5);
                    }
                }
                snackbar.show();
            }
        }
        return Unit.INSTANCE;
    }
}
