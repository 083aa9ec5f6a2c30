/*
 * A one-argument function that takes the comment text and builds a platform AlertDialog from
 * ReactionFragment's current context. The comment is captured in the PostCommentListener on the
 * positive button. The text posted is therefore the one passed here, even if the input field
 * changes while the dialog is open.
 */
package app.reports;

import android.app.AlertDialog;
import android.content.Context;

import com.fentatro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Asks the user to confirm before the comment is posted. Only the positive button runs
 * PostCommentListener. A null comment or a missing context shows no dialog.
 */
public final class PostConfirmDialog extends Lambda<Unit> implements Function1<String, Unit> {

    public final ReactionFragment owner;

    @Override
    public Unit invoke(String comment) {
        if (comment == null) {
            return Unit.INSTANCE;
        }

        final ReactionFragment fragment = this.owner;

        Context context = fragment.getContext();
        if (context == null) {
            return Unit.INSTANCE;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The dialog is cancelable, so Back or a tap outside closes it just as Go Back does,
        // without posting.
        builder.setCancelable(true);
        builder.setTitle(context.getString(R.string.Are_you_sure_you));
        builder.setMessage(context.getString(R.string.Note_your_will_not));
        builder.setNegativeButton(context.getString(R.string.Go_Back), new DismissDialogListener());
        builder.setPositiveButton(context.getString(R.string.Yes), new PostCommentListener(fragment, comment));

        // show() creates and displays the dialog in one step. The returned dialog is not kept, so
        // nothing here can dismiss it later.
        builder.show();

        return Unit.INSTANCE;
    }

    public PostConfirmDialog(ReactionFragment owner) {

        super(1);
        this.owner = owner;
    }

}
