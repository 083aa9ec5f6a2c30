package app.reports;

/**
 * Forwards each loading flag to the fragment's loadingCallback. The callback is read at call time,
 * and the flag is dropped when none is set.
 */
public final class ProgressCallbackLambda extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
   public final InvitesListFragment fragment;

   public ProgressCallbackLambda(InvitesListFragment fragment) {
      super(1);
      this.fragment = fragment;
   }

   @Override
   public Object c(Object value) {
      boolean loading = (Boolean)value;
      p.m.a.b callback = this.fragment.loadingCallback;
      if (callback != null) {
         callback.c(loading);
      }

      return p.i.a;
   }
}
