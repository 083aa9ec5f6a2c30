/*
 * Applies a profile response to MainActivity and is meant to run on the UI thread. A null
 * response, or one whose status is false, shows a short Snackbar on the navigation drawer with
 * either the generic error text or the response's message. On success, payload.user is parsed into
 * a new UserData stored in SessionManager.currentSession. A local callback then loads the profile
 * picture with Glide and writes the user's full name into the navigation header.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.fentatro.MainActivity;
import com.fentatro.R;

import app.model.UserData;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ProfileResponseRunnable implements Runnable {
    public final ResponseHandler owner;
    public final JSONObject response;

    @Override
    public final void run() {
        JSONObject response = this.response;
        // A null response gets the generic error string, not a message from the response.
        if (response == null) {
            Snackbar.make(owner.activity.findViewById(R.id.nav_drawer), owner.activity.getString(R.string.error_something_went_wrong),
                    Snackbar.LENGTH_SHORT).show();
            return;
        }
        // optBoolean gives false when status is missing, so such responses take the message
        // branch.
        if (response.optBoolean("status")) {
            JSONObject payload = this.response.optJSONObject("payload");
            // refreshes the navigation header once the user has been parsed
            final class UserLoadedCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
                @Override // kotlin.jvm.functions.Function1
                public Unit invoke(Boolean loaded) {
                    if (loaded) {
                        MainActivity activity = ProfileResponseRunnable.this.owner.activity;
                        UserData user = SessionManager.currentSession;
                        // The user is read back from SessionManager.currentSession, which is set
                        // just before this callback is invoked.
                        if (user != null) {
                            View header = activity.getNavHeaderView();
                            if (header != null) {
                                CircleImageView profileImage = header.findViewById(R.id.img_profile);
                                if (profileImage != null) {
                                    // The name is written only when the image view is found,
                                    // because that step is nested inside the image check.
                                    Glide.with(activity).load(user.profilePic).listener(new ProfileImageListener(activity)).into(profileImage);
                                    View nameHeader = activity.getNavHeaderView();
                                    if (nameHeader != null) {
                                        TextView userName = nameHeader.findViewById(R.id.tv_user_name);
                                        if (userName != null) {
                                            userName.setText(user.firstName + " " + user.lastName);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }

                UserLoadedCallback() {
                    super(1);
                }
            }
            Function1<Boolean, Unit> onUserLoaded = new UserLoadedCallback();
            JSONObject user = null;
            if (payload != null) {
                user = payload.optJSONObject("user");
            }
            Boolean loaded;
            // When payload or payload.user is missing, the stored session is left as it was and
            // the callback gets false, so the header is not touched.
            if (user == null) {
                loaded = Boolean.FALSE;
            } else {
                // The parsed user replaces any session stored before.
                SessionManager.currentSession = new UserData(user);
                loaded = Boolean.TRUE;
            }
            onUserLoaded.invoke(loaded);
        } else {
            // optString gives empty text when message is missing, and the Snackbar still shows.
            String message = this.response.optString("message");
            Snackbar.make(owner.activity.findViewById(R.id.nav_drawer), message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public ProfileResponseRunnable(ResponseHandler responseHandler, JSONObject response) {
        this.owner = responseHandler;
        this.response = response;
    }
}
