/*
 * Dialog choice handler that dismisses the dialog and then, for choice 1 or 2, posts a Comment for
 * the owner's threadId and the given reportId through DetailsFragment.postComment.
 */
package app.reports;

import android.content.DialogInterface;

import app.model.Comment;

final public class ReportChoiceListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }

        DetailsFragment target;
        Comment comment;

        // Choice 1 posts a Comment whose last argument is "1", and choice 2 posts one with "2".
        // Any other value returns after dismissal and posts nothing.
        switch (choice) {
            case 1:
                target = owner;
                comment = new Comment(owner.threadId, reportId, null, "1");
                break;
            case 2:
                target = owner;
                comment = new Comment(owner.threadId, reportId, null, "2");
                break;
            default:
                return;
        }

        DetailsFragment.postComment(target, comment);
    }

    public final DetailsFragment owner;

    public final int choice;

    public final String reportId;

    public ReportChoiceListener(DetailsFragment owner, int choice, String reportId) {
        super();
        this.owner = owner;
        this.choice = choice;
        this.reportId = reportId;
    }
}
