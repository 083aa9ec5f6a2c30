package app.ui;

import android.content.Intent;

import c.b.b.a.a;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Launches the camera whatever the Boolean says, with request code 0.
 */
public final class CameraLaunchCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SignInUpActivityOwner owner;

    public CameraLaunchCallback(SignInUpActivityOwner signInUpActivityOwner) {
        super(1);
        this.owner = signInUpActivityOwner;
    }

    @Override
    public Unit invoke(Boolean obj) {
        ((Boolean) obj).booleanValue();
        String tag = this.owner.this$0.logTag;
        a.p(tag, "key", "storage is already allowed", "msg", tag, "storage is already allowed");
        // Request code 0 marks the camera result; the gallery pick uses 1.
        this.owner.this$0.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
        return Unit.INSTANCE;
    }
}
