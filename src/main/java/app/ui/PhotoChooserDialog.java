/*
 * Builds and shows the profile photo chooser dialog with take-photo, gallery and cancel options.
 * Taps are handled by PhotoChooserClickListener, which receives the same option array.
 */
package app.ui;

import androidx.appcompat.app.AlertDialog;

import com.fentatro.R;
import com.fentatro.SignInUpActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class PhotoChooserDialog extends Lambda<Unit> implements Function0<Unit> {
    public final SignInUpActivity activity;

    public PhotoChooserDialog(SignInUpActivity activity) {
        // 0 is the Lambda arity, matching the no-argument invoke.
        super(0);
        this.activity = activity;
    }

    @Override
    public Unit invoke() {
        // The listener compares these labels to the same resources, so reordering them does not
        // change behaviour.
        CharSequence[] options = {this.activity.getString(R.string.Take_photo), this.activity.getString(R.string.Choose_from_gallery), this.activity.getString(R.string.Cancel)};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        String title = this.activity.getString(R.string.Choose_your_profile);
        builder.setTitle(title);
        // The listener gets this exact array, so the index passed to onClick points into it.
        PhotoChooserClickListener photoChooserClickListener = new PhotoChooserClickListener(this.activity, options);
        builder.setItems(options, photoChooserClickListener);
        builder.show();
        return Unit.INSTANCE;
    }
}
