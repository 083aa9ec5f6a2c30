/*
 * Runs one of two CalendarDetailsFragment actions as a no-argument Kotlin function picked by kind,
 * both working from the fragment's activityDetails. Kind 0 sends a delete through
 * DeleteActivityRequest, with SnackbarResponseCallback and ForwardBooleanCallback as its
 * callbacks. Kind 1 reads the invites list from activityDetails and either shows the share-limit
 * Snackbar or hands the list to the fragment's onItemsCallback.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.api.DeleteActivityRequest;
import app.model.ReminderInfoModel;
import app.reports.CalendarDetailsFragment;
import app.reports.ForwardBooleanCallback;
import app.reports.SnackbarResponseCallback;

import com.google.android.material.snackbar.Snackbar;
import com.fentatro.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ShareUploadFunction extends Lambda<Unit> implements Function0<Unit> {
    // 0 deletes the activity, 1 shares unless the invite limit is reached
    public final int kind;
    /**
     * Held as Object and cast to CalendarDetailsFragment inside each branch.
     */
    public final Object fragment;

    @Override
    public final Unit invoke() {
        Unit result;
        switch (kind) {
            case 0:
                CalendarDetailsFragment detailsFragment = (CalendarDetailsFragment)fragment;
                FragmentActivity activity = detailsFragment.getActivity();
                // Without a host activity the delete is skipped, and Unit is still returned.
                if (activity != null) {
                    Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
                    DeleteActivityRequest request = new DeleteActivityRequest(new SnackbarResponseCallback(detailsFragment, activity), new ForwardBooleanCallback(detailsFragment));
                    ReminderInfoModel details = detailsFragment.activityDetails;
                    // If activityDetails is null the request still goes out, but with a null id;
                    // how that is handled is up to deleteActivity.
                    request.deleteActivity(activity, details != null ? details.id : null);
                }

                result = Unit.INSTANCE;
                break;
            case 1:
                RelativeLayout rootView;
                String message;
                // The invites come from the loaded details here, so when the details or their
                // invites list are null neither the warning nor the callback runs.
                ReminderInfoModel shareDetails = ((CalendarDetailsFragment)fragment).activityDetails;
                if (shareDetails != null) {
                    ArrayList invites = shareDetails.invites;
                    if (invites != null) {
                        // At five or more invites only the warning shows: a list of 5 gives the
                        // Snackbar, while a list of 3 goes to the callback.
                        if (invites.size() >= 5) {
                            // The Snackbar is anchored to the fragment's root_parent layout, found
                            // through its view cache.
                            rootView = (RelativeLayout)((CalendarDetailsFragment)fragment).findCachedView(R.id.root_parent);
                            Intrinsics.checkNotNullExpressionValue(rootView, "this.root_parent");
                            message = ((CalendarDetailsFragment)fragment).getString(R.string.Max_share_limit);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.Max_share_limit)");
                            Intrinsics.checkNotNullParameter(rootView, "rootView");
                            Intrinsics.checkNotNullParameter(message, "message");
                            Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
                            Intrinsics.checkNotNullExpressionValue(snackbar, "Snackbar.make(rootView,m…age,Snackbar.LENGTH_LONG)");
                            View snackbarView = snackbar.getView();
                            if (snackbarView != null) {
                                TextView messageText = snackbarView.findViewById(R.id.snackbar_text);
                                if (messageText != null) {
                                    // Lets the Snackbar text wrap to up to five lines rather than
                                    // being cut short.
                                    messageText.setMaxLines(5);
                                }
                            }

                            snackbar.show();
                        } else {
                            Function1 itemsCallback = ((CalendarDetailsFragment)fragment).onItemsCallback;
                            if (itemsCallback != null) {
                                // The callback receives the details' own list object, so any
                                // change it makes shows up in activityDetails.
                                itemsCallback.invoke(invites);
                            }
                        }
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

    public ShareUploadFunction(int kind, Object fragment) {
        super(0);
        this.kind = kind;
        this.fragment = fragment;
    }
}
