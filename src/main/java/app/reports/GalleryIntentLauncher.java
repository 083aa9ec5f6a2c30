/*
 * One-argument callback that starts a pick intent over external-storage images with request code
 * 1. The Boolean argument is not read.
 */
package app.reports;

import android.content.Intent;
import android.provider.MediaStore;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GalleryIntentLauncher extends Lambda<Unit> implements Function1<Boolean, Unit> {

    public final EditProfileFragment host;

    @Override
    public Unit invoke(Boolean permitted) {
        Intent galleryPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Started from the fragment, so the result comes back to the fragment's onActivityResult.
        this.host.startActivityForResult(galleryPickerIntent, 1);
        return Unit.INSTANCE;
    }

    public GalleryIntentLauncher(EditProfileFragment host) {
        super(1);
        this.host = host;
    }

}
