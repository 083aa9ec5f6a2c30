package app.reports;

final class MessageHandler extends p.m.b.e implements p.m.a.b<String, p.i> {
    private final DetailsFragment hostRef;

    public MessageHandler(DetailsFragment detailsFragment) {
        super(1);
        this.hostRef = detailsFragment;
    }

    /**
     * A null message is ignored. Any other message goes to showDeleteConfirmDefault with the fixed
     * argument 2.
     */
    @Override
    public p.i c(String str) {
        if (str != null) {
            DetailsFragment.showDeleteConfirmDefault(this.hostRef, str, 2);
        }
        return p.i.a;
    }
}
