package app.activity;

public final class MinutesSelectListener extends p.m.b.e implements p.m.a.b<Integer, p.i> {
    @Override
    public Object c(Object obj) {
        int currentMinutes = ((Number) obj).intValue();
        // The picked value becomes selectedIndex, which onClick later uses to index dialog.options
        // when saving.
        this.owner.dialog.selectedIndex = currentMinutes;
        return p.i.a;
    }

    public MinutesSelectListener(PostActivityDialog.ViewSetup viewSetup) {
        super(1);
        this.owner = viewSetup;
    }
    public final PostActivityDialog.ViewSetup owner;
}
