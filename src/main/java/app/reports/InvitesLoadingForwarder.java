/*
 * Serves as the loading callback for InvitesListFragment and passes each Boolean on to the
 * fragment. The flag is unboxed first, so a null argument throws a NullPointerException before the
 * callback is looked up.
 */
package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards each loading flag to the fragment's loadingCallback. The callback is read at call time,
 * and the flag is dropped when none is set.
 */
public final class InvitesLoadingForwarder extends Lambda<Unit> implements Function1<Boolean, Unit> {
   public final InvitesListFragment fragment;

   public InvitesLoadingForwarder(InvitesListFragment fragment) {
      super(1);
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(Boolean value) {
      boolean loading = value;
      Function1 callback = this.fragment.loadingCallback;
      if (callback != null) {
         // The primitive is boxed again when it is passed on.
         callback.invoke(loading);
      }

      return Unit.INSTANCE;
   }
}
