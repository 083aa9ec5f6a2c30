/*
 * Runs one of two DetailsFragment actions as a no-argument Kotlin function picked by kind. Kind 0
 * deletes the fragment's thread through DeleteActivityRequest, with DeleteResponseHandler and
 * ForwardBooleanAction as its two callbacks. Kind 1 passes the fragment's invites list to its
 * dataListener, unless the list is already full, in which case a long Snackbar on the fragment's
 * root layout shows the limit message instead.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.DeleteActivityRequest;
import app.reports.DeleteResponseHandler;
import app.reports.DetailsFragment;
import app.reports.ForwardBooleanAction;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareLimitCheckFunction extends Lambda<Unit> implements Function0<Unit> {
    // 0 deletes the activity, 1 shares unless the limit is reached
    public final int kind;
    /**
     * Held as Object and cast to DetailsFragment inside each branch.
     */
    public final Object fragment;

    @Override
    public final Unit invoke() {
        Unit result;
        String message;
        RelativeLayout rootView;
        switch (kind) {
            case 0:
                DetailsFragment detailsFragment = (DetailsFragment)fragment;
                FragmentActivity activity = detailsFragment.getActivity();
                if (activity == null) {
                    // With no host activity there is nothing to send the request from, so the
                    // delete is skipped and Unit returned at once.
                    return Unit.INSTANCE;
                }

                Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
                (new DeleteActivityRequest(new DeleteResponseHandler(detailsFragment, activity), new ForwardBooleanAction(detailsFragment))).deleteActivity(activity, detailsFragment.threadId);
                result = Unit.INSTANCE;
                break;
            case 1:
                // Five is the limit. With five or more invites only the warning is shown and
                // nothing is shared.
                if (((DetailsFragment)fragment).invites.size() >= 5) {
                    // The Snackbar is anchored to the fragment's root_parent layout, found through
                    // the fragment's view cache.
                    rootView = (RelativeLayout)((DetailsFragment)fragment).findCachedView(R.id.root_parent);
                    Intrinsics.checkNotNullExpressionValue(rootView, "this.root_parent");
                    message = ((DetailsFragment)fragment).getString(R.string.Max_share_limit);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.Max_share_limit)");
                    Intrinsics.checkNotNullParameter(rootView, "rootView");
                    Intrinsics.checkNotNullParameter(message, "message");
                    Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
                    Intrinsics.checkNotNullExpressionValue(snackbar, "Snackbar.make(rootView,m…age,Snackbar.LENGTH_LONG)");
                    View snackbarView = snackbar.getView();
                    if (snackbarView != null) {
                        TextView messageText = snackbarView.findViewById(R.id.snackbar_text);
                        if (messageText != null) {
                            // Lets the Snackbar text wrap to up to five lines rather than being
                            // cut short.
                            messageText.setMaxLines(5);
                        }
                    }

                    snackbar.show();
                } else {
                    DetailsFragment sharingFragment = (DetailsFragment)fragment;
                    // With, say, four invites the listener gets that list of four; if no listener
                    // is set, the click does nothing.
                    Function1 listener = sharingFragment.dataListener;
                    if (listener != null) {
                        listener.invoke(sharingFragment.invites);
                    }
                }

                result = Unit.INSTANCE;
                break;
            default:
                // An unknown kind throws a NullPointerException.
                throw null;
        }

        return result;
    }

    public ShareLimitCheckFunction(int kind, Object fragment) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }
}
