/*
 * A one-argument Kotlin callback that takes a chosen option position from a selection view and
 * records it on the dialog reached through the ViewSetup given at construction.
 */
package app.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OptionSelectListener extends Lambda<Unit> implements Function1<Integer, Unit> {
    @Override
    public Unit invoke(Integer position) {
        // Unboxing throws if position is null.
        int selected = position;
        // The picked value becomes selectedIndex, which onClick later uses to index dialog.options
        // when saving.
        this.owner.dialog.selectedIndex = selected;
        return Unit.INSTANCE;
    }

    public OptionSelectListener(PostActivityDialog.ViewSetup viewSetup) {
        super(1);
        this.owner = viewSetup;
    }
    public final PostActivityDialog.ViewSetup owner;
}
