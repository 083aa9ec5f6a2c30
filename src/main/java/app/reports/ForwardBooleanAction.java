/*
 * Relays a boolean to the host's loadingListener, which is read at call time. When no listener is
 * set, the value is dropped.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ForwardBooleanAction extends Lambda<Unit> implements Function1<Boolean, Unit> {
  public final DetailsFragment host;

  public ForwardBooleanAction(DetailsFragment fragment) {
    super(1);
    this.host = fragment;
  }

  @Override
  public Unit invoke(Boolean value) {
    // A null argument throws NullPointerException when unboxed here.
    boolean loading = value.booleanValue();
    Function1 listener = this.host.loadingListener;
    if (listener != null) {
      listener.invoke(Boolean.valueOf(loading));
    }
    return Unit.INSTANCE;
  }
}
