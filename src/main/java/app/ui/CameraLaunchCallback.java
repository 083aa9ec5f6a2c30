/*
 * Runs after a permission check on the sign-in/up screen: it logs a message and launches the
 * system image-capture intent for a result. The granted value is unboxed but does not choose
 * whether the camera starts.
 */
package app.ui;

import android.content.Intent;

import com.fentatro.SignInUpActivity;

import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CameraLaunchCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SignInUpActivity owner;

    public CameraLaunchCallback(SignInUpActivity signInUpActivityOwner) {
        super(1);
        this.owner = signInUpActivityOwner;
    }

    @Override
    public Unit invoke(Boolean granted) {
        // Unboxing throws NullPointerException on a null argument; otherwise the value has no
        // effect.
        granted.booleanValue();
        String tag = this.owner.logTag;
        AppUtils.logMessage(tag, "key", "storage is already allowed", "msg", tag, "storage is already allowed");
        // Request code 0 here and 1 in GalleryPickCallback keep camera and gallery results
        // separate when they come back.
        this.owner.startActivityForResult(new Intent("android.media.action.IMAGE_CAPTURE"), 0);
        return Unit.INSTANCE;
    }
}
