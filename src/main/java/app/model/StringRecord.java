/*
 * Holds a mutable record of a person's names, email, country code, phone number and profile
 * picture value. It has no equals, hashCode or toString of its own, so instances compare by
 * identity.
 */
package app.model;

import org.jetbrains.annotations.Nullable;

public final class StringRecord
{
    @Nullable
    public String firstName;
    @Nullable
    public String lastName;
    @Nullable
    public String email;
    @Nullable
    public String countryCode;
    @Nullable
    public String phoneNumber;
    @Nullable
    public String profilePic;

    public StringRecord(@Nullable String firstName, @Nullable String lastName, @Nullable String email, @Nullable String countryCode, @Nullable String phoneNumber,@Nullable String profilePic) {
        this.firstName=firstName;
        this.lastName=lastName;
        this.email=email;
        this.countryCode=countryCode;
        this.phoneNumber=phoneNumber;
        this.profilePic = profilePic;
    }
}
