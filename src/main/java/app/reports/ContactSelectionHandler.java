/*
 * Records the contact tapped in the share list by storing it in ShareFragment.selectedContact,
 * replacing any earlier choice; a null contact throws before the field changes.
 */
package app.reports;

import app.model.ContactInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ContactSelectionHandler extends Lambda<Unit> implements Function1<ContactInfo, Unit> {
    private final ShareFragment fragment;

    public ContactSelectionHandler(ShareFragment shareFragment) {
        super(1);
        this.fragment = shareFragment;
    }

    @Override
    public Unit invoke(ContactInfo contactInfo) {
        Intrinsics.checkNotNullParameter(contactInfo, "contactsInfo");
        this.fragment.selectedContact = contactInfo;
        return Unit.INSTANCE;
    }
}
