/*
 * A contact's name and phone number, plus a selected flag that both constructors leave false.
 */
package app.model;

public final class ContactInfo {
    public boolean selected;
    public String name;
    public String phoneNumber;

    public ContactInfo() {
    }

    public ContactInfo(String name, String phoneNumber) {
        this.name = name;
        this.phoneNumber = phoneNumber;
    }
}
