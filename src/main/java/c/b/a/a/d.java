/*
 * Holds client state plus three shared helpers: a readiness check, a main-thread poster and a
 * timed submitter. d runs callables on a pool created on first use and schedules f0 on the
 * main-thread handler to cancel any callable that overruns. Results are posted back through b,
 * which drops them if the calling thread was interrupted.
 */
package c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class d extends c_2 {

    public int a_4 = 0;

    public r_2 h;

    public w d;

    public c.h.a.b.f.g.d g;

    public final Handler c_4 = new Handler(Looper.getMainLooper());

    public int k = 0;

    public final String b;

    public Context f;

    public Context e;

    public boolean i;

    public boolean j;

    public boolean l;

    public boolean m;

    public boolean n;

    public boolean s_2;

    public boolean o;

    public boolean p;

    public boolean q;

    public boolean r;

    public ExecutorService t;

    public d(String packageName, Context context, j options) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        super();

        // This is a fallback for when class c.b.a.b.a or its static VERSION_NAME field cannot be
        // read by reflection; any exception keeps it.
        String version = "3.0.2";
        try {
            Class<?> buildConfig = Class.forName("c.b.a.b.a");
            Field nameField = buildConfig.getField("VERSION_NAME");
            version = (String) nameField.get(null);
        } catch (Exception ex) {
            // keep the default version
        }

        this.b = version;
        // The application context goes to w and to package-name lookups, and the passed context is
        // kept separately in e.
        this.f = context.getApplicationContext();
        this.d = new w(this.f, options);
        this.e = context;
        this.s_2 = true;
    }

    @Override
    public final boolean a() {
        return a_4 == 2 && g != null && h != null;
    }

    public final void b(Runnable runnable) {
        // Thread.interrupted also clears the flag, so a pool thread interrupted by f0's
        // cancel(true) drops its result instead of posting it.
        if (Thread.interrupted()) {
            return;
        }
        c_4.post(runnable);
    }

    public final g c() {
        return a_4 != 0 && a_4 != 3 ? s.j : s.l;
    }

    public final <T> Future<T> d(Callable<T> callable, long timeout, Runnable onTimeout) {
        // The cancel fires slightly early: a timeout of 30000 ms schedules f0 after 28500 ms.
        long gracefulTimeout = (long) ((double) timeout * 0.95D);
        if (this.t == null) {
            // The pool is created lazily and reused by every later call; its size comes from
            // c.h.a.b.f.g.a.a and its threads come from e0.
            this.t = Executors.newFixedThreadPool(c.h.a.b.f.g.a.a, new e0(this));
        }

        Future<T> task;
        try {
            task = this.t.submit(callable);
        } catch (Exception ex) {

            c.h.a.b.f.g.a.b("BillingClient",
                    new StringBuilder(String.valueOf(ex).length() + 28)
                            .append("Async task throws exception ")
                            .append(ex)
                            .toString());
            // A failed submit returns null and schedules no timeout, so callers receive a null
            // Future. The capacity of 28 equals the prefix length.
            return null;
        }

        this.c_4.postDelayed(new f0(task, onTimeout), gracefulTimeout);
        return task;
    }
}
