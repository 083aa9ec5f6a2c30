package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MessageHandler extends Lambda<Unit> implements Function1<String, Unit> {
    private final DetailsFragment hostRef;

    public MessageHandler(DetailsFragment detailsFragment) {
        super(1);
        this.hostRef = detailsFragment;
    }

    /**
     * A null message is ignored. Any other message goes to showConfirmDialog with the fixed
     * argument 2.
     */
    @Override
    public Unit invoke(String reportId) {
        if (reportId != null) {
            DetailsFragment.showConfirmDialog(this.hostRef, reportId, 2);
        }
        return Unit.INSTANCE;
    }
}
