/*
 * Kotlin one-argument callback that, when invoked, has the activity reached through its
 * PhotoChoiceListener start the system image-capture intent with request code 0. The Boolean
 * argument is not read.
 */
package app.reports;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CameraIntentLauncher extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public final PhotoChoiceListener host;

    @Override
    public Unit invoke(Boolean granted) {
        this.host.host.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
        return Unit.INSTANCE;
    }

    public CameraIntentLauncher(PhotoChoiceListener host) {
        super(1);
        this.host = host;
    }

}
