/*
 * Zero-argument callback that starts a profile fetch for the captured activity. Responses go to a
 * ResponseHandler bound to that same activity, and the second callback slot gets the no-op boolean
 * callback, so it does nothing.
 */
package app.ui;

import app.api.ProfileFetcher;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InitBillingLambda extends Lambda<Unit> implements Function0<Unit> {
    public final MainActivity activity;
    public InitBillingLambda(MainActivity activity) {
        // super(0) sets the Kotlin Lambda arity to zero, matching Function0.
        super(0);
        this.activity = activity;
    }
    @Override
    public Unit invoke() {
        MainActivity host = activity;
        int requestCode = MainActivity.defaultRequestCode;
        ProfileFetcher profileFetcher = new ProfileFetcher(new ResponseHandler(host), NoOpBooleanCallback.INSTANCE);
        profileFetcher.fetchProfile(host);
        return Unit.INSTANCE;
    }
}
