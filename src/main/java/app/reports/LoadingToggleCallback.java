package app.reports;

/**
 * Forwards each loading flag to the list fragment's loadingCallback. The flag is dropped when none
 * is set.
 */
public final class LoadingToggleCallback extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
   public final ReportsListFragment fragment;

   public LoadingToggleCallback(ReportsListFragment fragment) {
      super(1);
      this.fragment = fragment;
   }

   @Override
   public Object c(Object value) {
      boolean loading = (Boolean)value;
      p.m.a.b callback = this.fragment.loadingCallback;
      if(callback != null) {
         callback.c(loading);
      }

      return p.i.a;
   }
}
