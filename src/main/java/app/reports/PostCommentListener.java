package app.reports;

import android.content.DialogInterface;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.util.Log;

import app.api.PostCommentRequest;
import app.model.Comment;

import kotlin.jvm.internal.Intrinsics;

/**
 * On confirm, closes the dialog, then builds and posts the comment for reactionTarget.
 */
final class PostCommentListener implements DialogInterface.OnClickListener {
    private final String commentText;
    private final ReactionFragment owner;

    public PostCommentListener(ReactionFragment reactionFragment, String str) {
        this.owner = reactionFragment;
        this.commentText = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        // This step is skipped when activity is null. The comment is still built, but the post
        // below needs activity too.
        FragmentActivity activity = this.owner.getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
        // The comment is built before the activity check, so with no activity it is never sent.
        Comment comment = new Comment(this.owner.reactionTarget, this.commentText, null, "2");
        ReactionFragment reactionFragment = this.owner;
        String str = reactionFragment.logTag;
        Intrinsics.checkNotNullParameter(str, "key");
        Intrinsics.checkNotNullParameter("postComment() is called", "msg");
        Log.d(str, "postComment() is called");
        FragmentActivity e2 = reactionFragment.getActivity();
        if (e2 != null) {
            Intrinsics.checkNotNullExpressionValue(e2, "activity ?: return");
            // Replies go to ChatResponseHandler, and the second callback is NoOpCallback.INSTANCE.
            new PostCommentRequest(new ChatResponseHandler(reactionFragment, e2), NoOpCallback.INSTANCE).postComment(e2, comment);
        }
    }
}
