package app.ui;

import android.content.Intent;
import android.provider.MediaStore;

import com.fentatro.SignInUpActivity;

import p.m.a.b;

/**
 * Opens the image picker whatever the Boolean says.
 */
public final class GalleryPickCallback extends p.m.b.e implements b<Boolean, p.i> {
    public final SignInUpActivity activity;

    public GalleryPickCallback(SignInUpActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object c(Object obj) {
        ((Boolean) obj).booleanValue();
        // Request code 1 separates the gallery result from the camera's 0.
        this.activity.startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
        return p.i.a;
    }
}
