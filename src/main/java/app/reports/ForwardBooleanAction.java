package app.reports;

public final class ForwardBooleanAction extends p.m.b.e implements p.m.a.b<Boolean, p.i> {
  public final DetailsFragment host;

  public ForwardBooleanAction(DetailsFragment detailsFragment) {
    super(1);
    this.host = detailsFragment;
  }

  @Override
  public Object c(Object obj) {
    boolean booleanValue = ((Boolean) obj).booleanValue();
    // loadingListener is read at call time; when none is set, the value is dropped.
    p.m.a.b listener = this.host.loadingListener;
    if (listener != null) {
      listener.c(Boolean.valueOf(booleanValue));
    }
    return p.i.a;
  }
}
