package app.reports

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.model.Comment

/**
 * Reason 0 discards the chosen image and reason 1 posts it. reference must be a DetailsFragment
 * and reference2 an AlertDialog, otherwise the casts throw.
 */
class DialogButtonListener(private val reason: Int,
                           private val reference: Any,
                           private val reference2: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (reason) {
            0 -> {
                (reference as DetailsFragment).imagePath = null
                (reference2 as AlertDialog).dismiss()
            }
            1 -> {
                (reference2 as AlertDialog).dismiss()
                val fragment = reference as DetailsFragment
                DetailsFragment.postComment(
                    fragment, Comment(
                        fragment.threadId,
                        null, fragment.imagePath, "4"
                    )
                )
            }
            else -> throw NullPointerException()
        }
    }
}
