/*
 * Wraps one of two MainActivity actions in a no-argument Kotlin function, picked by kind at
 * construction, so a caller can hold it as a callback and run it later; invoke switches on kind
 * and returns Unit.
 */
package unnamed;

import com.fentatro.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class BackPressFunction extends Lambda<Unit> implements Function0<Unit> {
    // 0 shows the rationale dialog, 1 goes back
    public final int kind;
    /**
     * Stored as Object and cast to MainActivity only when invoke runs.
     */
    public final Object activity;

    @Override
    public final Unit invoke() {
        Unit result;
        switch (kind) {
            case 0:
                ((MainActivity)activity).showRationaleDialog();
                result = Unit.INSTANCE;
                break;
            case 1:
                ((MainActivity)activity).onBackPressed();
                result = Unit.INSTANCE;
                break;
            default:
                // Any kind other than 0 or 1 makes invoke throw a NullPointerException.
                throw null;
        }

        return result;
    }

    public BackPressFunction(int kind, Object activity) {
        // The zero passed up declares this Lambda's arity as no arguments.
        super(0);
        this.kind = kind;
        this.activity = activity;
    }
}
