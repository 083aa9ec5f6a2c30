package app.ui;

import p.i;
import p.m.a.a;
import p.m.b.e;

public final class ShowMainLambda extends e implements a<i> {
    public final SkuListHandler2 owner;
    public ShowMainLambda(SkuListHandler2 handler) {
        super(0);
        owner = handler;
    }
    @Override
    public Object b() {
        SessionManager.INSTANCE.showLogoutDialog(owner.host.activity, true, false);
        return i.a;
    }
}
