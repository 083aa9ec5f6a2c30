/*
 * Logout action for the subscription dialog. When invoked, it asks SessionManager to show its
 * logout dialog on the SkuListHandler's activity, passing true and false as the two flags.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ResetSessionAction extends Lambda<Unit> implements Function0<Unit> {
    public final SkuListHandler parent;

    @Override // kotlin.jvm.functions.Function0
    public Unit invoke() {
        SessionManager.INSTANCE.showLogoutDialog(this.parent.parent, true, false);
        return Unit.INSTANCE;
    }

    public ResetSessionAction(SkuListHandler skuListHandler) {
        super(0);
        this.parent = skuListHandler;
    }
}
