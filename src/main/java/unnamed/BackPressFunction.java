package unnamed;

import com.fentatro.MainActivity;

public final class BackPressFunction extends p.m.b.e implements p.m.a.a<p.i> {
    // 0 shows the rationale dialog, 1 goes back
    public final int kind;
    public final Object activity;

    @Override
    public final Object b() {
        p.i result;
        switch (kind) {
            case 0:
                MainActivity.showRationaleDialog((MainActivity)activity);
                result = p.i.a;
                break;
            case 1:
                ((MainActivity)activity).onBackPressed();
                result = p.i.a;
                break;
            default:
                // Any kind other than 0 or 1 throws a NullPointerException.
                throw null;
        }

        return result;
    }

    /**
     * The activity must be a MainActivity. It is cast only when run, so a wrong type fails then.
     */
    public BackPressFunction(int kind, Object activity) {
        super(0);
        this.kind = kind;
        this.activity = activity;
    }
}
