/*
 * Zero-argument callback that asks SessionManager to show its logout dialog on the activity held
 * by the owning SkuListHandler2, passing true and false as the two flags.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowMainLambda extends Lambda<Unit> implements Function0<Unit> {
    public final SkuListHandler2 owner;
    public ShowMainLambda(SkuListHandler2 handler) {
        super(0);
        owner = handler;
    }
    @Override
    public Unit invoke() {
        SessionManager.INSTANCE.showLogoutDialog(owner.holder, true, false);
        return Unit.INSTANCE;
    }
}
