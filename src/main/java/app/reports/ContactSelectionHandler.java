package app.reports;

import app.model.ConsumeParams;

/**
 * Stores the tapped contact on the fragment.
 */
final class ContactSelectionHandler extends p.m.b.e implements p.m.a.b<ConsumeParams, p.i> {
    private final ShareFragment fragment;

    public ContactSelectionHandler(ShareFragment shareFragment) {
        super(1);
        this.fragment = shareFragment;
    }

    /**
     * Only the latest tap is kept. Each selection replaces the previous one.
     */
    @Override
    public p.i c(ConsumeParams consumeParams) {
        p.m.b.d.f(consumeParams, "contactsInfo");
        this.fragment.selectedContact = consumeParams;
        return p.i.a;
    }
}
