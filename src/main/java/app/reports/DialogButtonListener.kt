package app.reports

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.model.Comment

/**
 * Action 0 discards the chosen image and action 1 posts it. fragment must be a DetailsFragment
 * and dialog an AlertDialog, otherwise the casts throw.
 */
class DialogButtonListener(private val action: Int,
                           private val fragment: Any,
                           private val dialog: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                (fragment as DetailsFragment).imagePath = null
                (dialog as AlertDialog).dismiss()
            }
            1 -> {
                (dialog as AlertDialog).dismiss()
                val details = fragment as DetailsFragment
                DetailsFragment.postComment(
                    details, Comment(
                        details.threadId,
                        null, details.imagePath, "4"
                    )
                )
            }
            else -> throw NullPointerException()
        }
    }
}
