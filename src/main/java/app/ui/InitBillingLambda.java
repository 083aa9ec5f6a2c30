package app.ui;

import app.api.ProfileFetcher;

import com.fentatro.MainActivity;

import p.i;
import p.m.a.a;
import p.m.b.e;

public final class InitBillingLambda extends e implements a<i> {
    public final MainActivity activity;
    public InitBillingLambda(MainActivity activity) {
        super(0);
        this.activity = activity;
    }
    @Override
    public Object b() {
        MainActivity host = activity;
        int requestCode = MainActivity.defaultRequestCode;
        ProfileFetcher profileFetcher = new ProfileFetcher(new ResponseHandler(host), NoOpBooleanCallback.INSTANCE);
        profileFetcher.fetchProfile(host);
        return i.a;
    }
}
