package app.fcm;

import android.util.Log;

import c.h.a.b.i.c_2;
import c.h.a.b.i.h;
import c.h.b.q.o_2;

import com.common.shared.util.AppUtils;
import p.m.a.b;
import p.m.b.d;

/**
 * Completion handler for a c_2 task: the callback always gets exactly one c() call, with null on
 * failure.
 */
public final class TokenCallback<TResult> implements c_2<o_2> {
  public final b callback;

  @Override public final void a(h<o_2> task) {
    d.f(task, "task");
    d.f("#mainFireTokenHand", "key");
    d.f("addOnCompleteListener() is invoked...", "msg");
    Log.d("#mainFireTokenHand", "addOnCompleteListener() is invoked...");
    // When task.l() is false, the callback still gets c(null), and nothing token-related is
    // logged.
    if (!task.l()) {
      AppUtils.logWithKey("#mainFireTokenHand", "key", "task wasn't successful", "msg", "#mainFireTokenHand",
              "task wasn't successful");
      callback.c(null);
      return;
    }
    final o_2 result = task.h();
    String str;
    if (result != null) {
      str = result.a();
    }
    else {
      str = null;
    }
    // A null result and a null a() both reach the callback as null, the same as a failed task.
    callback.c(str);
    // The token value itself is kept out of the log
    final String message = "token is : " + (str != null ? "<hidden>" : null);
    AppUtils.logWithKey("#mainFireTokenHand", "key", message, "msg", "#mainFireTokenHand", message);
  }

  public TokenCallback(final b callback) {
    this.callback = callback;
  }
}
