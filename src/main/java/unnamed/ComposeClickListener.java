/*
 * Handles clicks for a DetailsFragment in one of two ways picked by kind. One path reads the
 * message field, trims it and hands a non-empty result to the fragment's confirm dialog. The other
 * builds a four-item chooser dialog whose picks go to a PhotoChoiceListener. Each path quietly
 * does nothing when a view, context or activity it needs is missing.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import app.reports.DetailsFragment;
import app.reports.PhotoChoiceListener;

import com.fentatro.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ComposeClickListener implements View.OnClickListener {
    // 0 sends the typed message, 1 opens the file chooser
    public final int kind;
    /**
     * Held as Object and cast to DetailsFragment inside each branch, so anything else fails with
     * ClassCastException only when clicked.
     */
    public final Object fragment;

    @Override
    public final void onClick(View v) {
        String composedMessage;
        switch (kind) {
            case 0:
                // Each link in the chain below may be null, so composedMessage stays null unless
                // the field, its text and its string all exist.
                composedMessage = null;
                EditText messageField = (EditText)((DetailsFragment)fragment).findCachedView(R.id.et_message);
                if (messageField != null) {
                    Editable text = messageField.getText();
                    if (text != null) {
                        String rawMessage = text.toString();
                        if (rawMessage != null) {
                            // Trimming drops surrounding whitespace, so "  hi " becomes "hi" and a
                            // spaces-only entry becomes empty and is filtered out below.
                            composedMessage = StringsKt.trim(rawMessage).toString();
                        }
                    }
                }

                // Only non-blank messages are passed on
                if (composedMessage != null && composedMessage.length() != 0) {
                    DetailsFragment.showConfirmDialog((DetailsFragment)fragment, composedMessage, 1);
                }
                break;
            case 1:
                Context context = ((DetailsFragment)fragment).getContext();
                // A fragment that is not attached has no context, and then no dialog is built.
                if (context != null) {
                    Intrinsics.checkNotNullExpressionValue(context, "context ?: return@setOnClickListener");
                    DetailsFragment detailsFragment = (DetailsFragment)fragment;
                    FragmentActivity activity = detailsFragment.getActivity();
                    if (activity != null) {
                        Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
                        // PhotoChoiceListener gets this same array, and the index setItems reports
                        // refers to a position in it, so the order here, with Cancel last, must
                        // match what the listener expects.
                        CharSequence[] options = new CharSequence[]{detailsFragment.getString(R.string.Take_photo), detailsFragment.getString(R.string.Choose_from_gallery), detailsFragment.getString(R.string.Choose_pdf), detailsFragment.getString(R.string.Cancel)};
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(detailsFragment.getString(R.string.Choose_file));
                        PhotoChoiceListener choiceListener = new PhotoChoiceListener(detailsFragment, options, activity);
                        builder.setItems(options, choiceListener);
                        builder.show();
                    }
                }
                break;
            default:
                // An unknown kind throws a NullPointerException on click.
                throw null;
        }

    }

    public ComposeClickListener(int kind, Object fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
