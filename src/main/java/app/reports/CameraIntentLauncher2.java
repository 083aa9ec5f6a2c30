package app.reports;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class CameraIntentLauncher2 extends Lambda<Unit> implements Function1<Boolean, Unit> {
    private final PhotoChoiceListener hostRef;

    public CameraIntentLauncher2(PhotoChoiceListener host) {
        super(1);
        this.hostRef = host;
    }

    /**
     * The Boolean is unboxed, so null throws, but its value is ignored. pendingAction is set to 1
     * before the image-capture intent and 0 are handed to startActivityForResult.
     */
    @Override
    public Unit invoke(Boolean granted) {
        granted.booleanValue();
        DetailsFragment fragment = this.hostRef.host;
        fragment.pendingAction = 1;
        fragment.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
        return Unit.INSTANCE;
    }
}
