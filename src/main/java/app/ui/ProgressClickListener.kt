/*
 * Opens a small, undimmed popup at the top end of the screen when its view is clicked, and tapping
 * the popup's progress text shows activity graph stats. If the container already shows a
 * GraphDetailsFragment, its stats are reloaded in place; otherwise a new fragment is made for the
 * current activity id and navigated to. Either way the main title switches to the progress title
 * and the popup closes.
 */
package app.ui

import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import app.reports.GraphDetailsFragment
import com.fentatro.MainActivity
import com.fentatro.R

internal class ProgressClickListener(val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.custom_dialog_progress)

        val window = dialog.window
        val layoutParams = window!!.attributes
        layoutParams.gravity = Gravity.TOP or Gravity.END
        // ANDing with the inverted flag clears only FLAG_DIM_BEHIND, so the screen behind the
        // popup keeps full brightness while the other flags keep their values.
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = layoutParams

        val progressText = dialog.findViewById<View>(R.id.txt_progress) as TextView
        progressText.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val self = activity
                        val actId = self.currentActId
                        val shownFragment = self.supportFragmentManager.findFragmentById(R.id.frame_container)
                        // The `is` check also rules out null, and it smart-casts the fragment so
                        // loadGraphStats can be called on it.
                        if (shownFragment != null && shownFragment is GraphDetailsFragment) {
                            shownFragment.loadGraphStats(true)
                        } else {
                            val onResult = GraphDetailsProgressCallback(self)
                            val graphFragment = GraphDetailsFragment()
                            graphFragment.onResult = onResult
                            // statsPeriod takes the current activity id as read at the moment the
                            // text is tapped.
                            graphFragment.statsPeriod = actId
                            self.navigateTo(graphFragment, "TAG_ACTIVITY_GRAPH_DETAILS", true)
                        }
                        self.updateUi(false, self.getString(R.string.title_activity_progress))
                        dialog.dismiss()
                    }
                }
        )
        dialog.show()
    }
}
