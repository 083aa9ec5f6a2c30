package app.reports

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class DialogDismissListener(private val dialog: AlertDialog) : DialogInterface.OnDismissListener {

    /**
     * Runs on every dismissal of the dialog, including cancel and back press.
     */
    override fun onDismiss(d: DialogInterface) {
        dialog.dismiss()
    }
}
