/*
 * Opens the system picker for images in external media storage after a permission check. Its
 * result returns under request code 1.
 */
package app.ui;

import android.content.Intent;
import android.provider.MediaStore;

import com.fentatro.SignInUpActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GalleryPickCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final SignInUpActivity activity;

    public GalleryPickCallback(SignInUpActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Unit invoke(Boolean granted) {
        // Unboxing throws on null; the granted value does not gate the picker.
        granted.booleanValue();
        this.activity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        return Unit.INSTANCE;
    }
}
