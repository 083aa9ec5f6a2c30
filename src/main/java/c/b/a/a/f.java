/*
 * A mutable holder with no behavior: f starts at 0, and every other field keeps Java's default
 * until it is set. k0 reads its c field.
 */
package c.b.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class f {

    public int f = 0;
    public boolean a;
    public String b;
    public String c;
    public String d;

    public String e;

    public ArrayList<SkuDetails> g;

    public boolean h;

    public static class a {

        public ArrayList<SkuDetails> a;
    }

}
