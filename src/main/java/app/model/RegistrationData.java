/*
 * Holds immutable sign-up fields: names, email, country code, phone number, a password with its
 * confirmation, and a profile picture value. equals, hashCode and toString cover all eight fields
 * in the same order, so equal instances always share a hash code.
 */
package app.model;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationData
{
    @Nullable
    public final String firstName;
    @Nullable
    public final String lastName;
    @Nullable
    public final String email;
    @Nullable
    public final String countryCode;
    @Nullable
    public final String phoneNumber;
    /**
     * The password and its confirmation are kept separately, and nothing in this class checks that
     * they match.
     */
    @Nullable
    public final String pass;
    @Nullable
    public final String passConfirm;
    @Nullable
    public final String profilePic;

    @Override
    public boolean equals(@Nullable Object o){
        if (this != o) {
            if (o instanceof RegistrationData) {
                RegistrationData other = (RegistrationData)o;
                // Fields are compared in declaration order, and the first mismatch ends the check.
                // Intrinsics.areEqual counts two nulls as equal.
                if (Intrinsics.areEqual(this.firstName, other.firstName) && Intrinsics.areEqual(this.lastName, other.lastName) && Intrinsics.areEqual(this.email, other.email) && Intrinsics.areEqual(this.countryCode, other.countryCode) && Intrinsics.areEqual(this.phoneNumber, other.phoneNumber) && Intrinsics.areEqual(this.pass, other.pass) && Intrinsics.areEqual(this.passConfirm, other.passConfirm) && Intrinsics.areEqual(this.profilePic, other.profilePic)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        String current = this.firstName;
        // Each step adds one field's hash, with null counted as 0, and multiplies by 31 before the
        // next field. With only firstName "a" set, the result is 97 times 31 to the seventh power,
        // wrapping on int overflow.
        int result = (current != null ? current.hashCode() : 0) * 31;
        current = this.lastName;
        result = (result + (current != null ? current.hashCode() : 0)) * 31;
        current = this.email;
        result = (result + (current != null ? current.hashCode() : 0)) * 31;
        current = this.countryCode;
        result = (result + (current != null ? current.hashCode() : 0)) * 31;
        current = this.phoneNumber;
        result = (result + (current != null ? current.hashCode() : 0)) * 31;
        current = this.pass;
        result = (result + (current != null ? current.hashCode() : 0)) * 31;
        current = this.passConfirm;
        result = (result + (current != null ? current.hashCode() : 0)) * 31;
        current = this.profilePic;
        return result + (current != null ? current.hashCode() : 0);
    }

    @NotNull
    public String toString() {
        return "RegistrationData(firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", countryCode=" + this.countryCode + ", phoneNumber=" + this.phoneNumber + ", pass=" + this.pass + ", passConfirm=" + this.passConfirm + ", profilePic=" + this.profilePic + ")";
    }

    /**
     * Arguments are stored as given, in the same order as the fields. No value is validated or
     * trimmed.
     */
    public RegistrationData(@Nullable String firstName, @Nullable String lastName, @Nullable String email, @Nullable String countryCode, @Nullable String phoneNumber, @Nullable String pass, @Nullable String passConfirm, @Nullable String profilePic) {
        super();
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.countryCode = countryCode;
        this.phoneNumber = phoneNumber;
        this.pass = pass;
        this.passConfirm = passConfirm;
        this.profilePic = profilePic;
    }
}
