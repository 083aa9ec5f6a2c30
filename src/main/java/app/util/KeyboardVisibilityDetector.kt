/*
 * Watches layout passes of the activity's content view and tells a listener when the soft keyboard
 * appears or disappears. The constructor registers itself as a global layout listener at once, so
 * the activity's content view must already be set. Each pass compares the root view's height with
 * the visible window frame, and the listener hears only changes, not repeated states.
 */
package app.util

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

class KeyboardVisibilityDetector(activity: Activity,
                                              listener : KeyboardVisibilityListener?) :
    ViewTreeObserver.OnGlobalLayoutListener {

    interface KeyboardVisibilityListener {
        fun onKeyboardVisibilityChanged(visible : Boolean)
    }

    var listener : KeyboardVisibilityListener? = listener
    private val contentView : View
    val rootView : View get() = contentView
    private var lastKeyboardState : Boolean? = null
    private val density : Float

    companion object {
        val detectors = HashMap<KeyboardVisibilityListener, KeyboardVisibilityDetector>()
    }

    init {
            // The first child of android.R.id.content is the root of the layout passed to
            // setContentView.
            contentView = (activity.findViewById<View?>(android.R.id.content) as ViewGroup).getChildAt(0)
            contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
            val resources = activity.resources
            density = resources.displayMetrics.density
    }

    override fun onGlobalLayout() {
        val visibleFrame = Rect()
        contentView.getWindowVisibleDisplayFrame(visibleFrame)
        val rootView = contentView.rootView
        // Example: a root of 2400px, a visible frame of 1500px and density 3 give 900px, or 300dp,
        // which is above 200dp, so the keyboard counts as shown.
        val heightDiff = rootView.height - (visibleFrame.bottom - visibleFrame.top)
        // more than 200dp hidden by the window frame is taken as the soft keyboard being shown
        val keyboardShown = heightDiff / density > 200
        // The first report always goes out because lastKeyboardState starts null. While the
        // listener is null the state is not recorded, so the first pass after a listener is set
        // reports the current state.
        if(listener == null || (lastKeyboardState != null && keyboardShown == lastKeyboardState)) return
        lastKeyboardState = keyboardShown
        (listener ?: throw NullPointerException()).onKeyboardVisibilityChanged(keyboardShown)
    }

}
