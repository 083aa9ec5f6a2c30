package app.reports;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Forwards each loading flag to the list fragment's onLoadingChanged. The flag is dropped when none
 * is set.
 */
public final class LoadingToggleCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
   public final ReportsListFragment fragment;

   public LoadingToggleCallback(ReportsListFragment fragment) {
      super(1);
      this.fragment = fragment;
   }

   @Override
   public Unit invoke(Boolean value) {
      boolean loading = value;
      Function1 callback = this.fragment.onLoadingChanged;
      if(callback != null) {
         callback.invoke(loading);
      }

      return Unit.INSTANCE;
   }
}
