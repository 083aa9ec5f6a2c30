/*
 * Immutable pair of email and password compared by value. equals and hashCode use both fields, and
 * a null field matches only another null.
 */
package app.model;

public final class Credentials {
    public final String email;
    public final String password;

    public Credentials(String email, String pass) {
        this.email = email;
        this.password = pass;
    }

    @Override
    public String toString() {
        return "Credentials(email=" + this.email + ", pass=" + this.password + ")";
    }

    @Override
    public int hashCode() {
        // Example: with a null password the hash is email.hashCode() * 31; with both fields null
        // it is 0.
        int i = (this.email != null ? this.email.hashCode() : 0) * 31;
        return i + (this.password != null ? this.password.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Credentials) {
                Credentials credentials = (Credentials) obj;
                boolean sameEmail = this.email == null ? credentials.email == null : this.email.equals(credentials.email);
                boolean samePassword = this.password == null ? credentials.password == null : this.password.equals(credentials.password);
                // A difference in either field makes the two unequal.
                if (!sameEmail || !samePassword) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }
}
