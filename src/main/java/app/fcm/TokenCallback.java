package app.fcm;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;

import app.util.AppUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Completion handler for the instance-id task: the callback always gets exactly one invoke() call, with null on
 * failure.
 */
public final class TokenCallback<TResult> implements OnCompleteListener<InstanceIdResult> {
  public final Function1 callback;

  @Override public final void onComplete(Task<InstanceIdResult> task) {
    Intrinsics.checkNotNullParameter(task, "task");
    Intrinsics.checkNotNullParameter("#mainFireTokenHand", "key");
    Intrinsics.checkNotNullParameter("addOnCompleteListener() is invoked...", "msg");
    Log.d("#mainFireTokenHand", "addOnCompleteListener() is invoked...");
    // When task.isSuccessful() is false, the callback still gets invoke(null), and nothing token-related is
    // logged.
    if (!task.isSuccessful()) {
      AppUtils.logMessage("#mainFireTokenHand", "key", "task wasn't successful", "msg", "#mainFireTokenHand",
              "task wasn't successful");
      callback.invoke(null);
      return;
    }
    final InstanceIdResult result = task.getResult();
    String token;
    if (result != null) {
      token = result.getToken();
    }
    else {
      token = null;
    }
    // A null result and a null getToken() both reach the callback as null, the same as a failed task.
    callback.invoke(token);
    // The token value itself is kept out of the log
    final String message = "token is : " + (token != null ? "<hidden>" : null);
    AppUtils.logMessage("#mainFireTokenHand", "key", message, "msg", "#mainFireTokenHand", message);
  }

  public TokenCallback(final Function1 callback) {
    this.callback = callback;
  }
}
