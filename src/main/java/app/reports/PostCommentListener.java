/*
 * Confirms a comment from a ReactionFragment. The dialog is dismissed, the back stack is popped,
 * and a Comment built from the fragment's reactionTarget and the stored text is posted, with the
 * reply handled by ChatResponseHandler.
 */
package app.reports;

import android.content.DialogInterface;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.util.Log;

import app.api.PostCommentRequest;
import app.model.Comment;

import kotlin.jvm.internal.Intrinsics;

final class PostCommentListener implements DialogInterface.OnClickListener {
    private final String commentText;
    private final ReactionFragment owner;

    public PostCommentListener(ReactionFragment fragment, String commentText) {
        this.owner = fragment;
        this.commentText = commentText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The pop is skipped when the fragment has no activity, but the Comment is still built.
        FragmentActivity activity = this.owner.getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
        Comment comment = new Comment(this.owner.reactionTarget, this.commentText, null, "2");
        String tag = owner.logTag;
        Intrinsics.checkNotNullParameter(tag, "key");
        Intrinsics.checkNotNullParameter("postComment() is called", "msg");
        Log.d(tag, "postComment() is called");
        // The activity is read again after popping; if it is null at this point, no request is
        // sent.
        FragmentActivity postActivity = owner.getActivity();
        if (postActivity != null) {
            Intrinsics.checkNotNullExpressionValue(postActivity, "activity ?: return");
            new PostCommentRequest(new ChatResponseHandler(owner, postActivity), NoOpCallback.INSTANCE).postComment(postActivity, comment);
        }
    }
}
