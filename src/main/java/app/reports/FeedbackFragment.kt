/*
 * Shows a feedback form, checks that some text was entered, and posts that text to the server's
 * send-feedback endpoint. Views are looked up through a cache that lives only as long as the
 * fragment's view, so lookups only work between onViewCreated and onDestroyView. On submit, the
 * click listener pairs a response handler with a progress callback in FeedbackCallbacks. It
 * signals the start of the request and hands those callbacks to ServerProcessor through
 * FeedbackResponseHandler and FeedbackFailureAction. The response handler reports the server
 * message in a snackbar, and on success it clears the text and navigates back through
 * MainActivity.
 */
package app.reports

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.ui.DialogHelper
import app.api.FeedbackResponseHandler
import app.api.FeedbackCallbacks
import app.api.FeedbackFailureAction
import app.network.ServerProcessor
import com.google.android.material.snackbar.Snackbar
import com.fentatro.MainActivity
import com.fentatro.R
import com.fentatro.views.FeedbackFrame
import org.json.JSONObject
import app.config.AppConfig

class FeedbackFragment(act: Activity? = null) : Fragment() {

    private val logTag = "#mainFeedback"
    /**
     * Maps a view id to the view found for it and is created lazily by findCachedView. An id that
     * was not found is stored as null, and findCachedView treats null as "not cached" and looks it
     * up again.
     */
    private var viewCache : HashMap<Int, View?>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Log.d(logTag, "onCreateView() invokded...")
        return inflater.inflate(R.layout.layout_feedback, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views of the destroyed hierarchy, so a recreated view never gets stale views
        // back from the cache.
        viewCache?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getFeedbackFrame().setHintLabel(getString(R.string.Feedback))
        getFeedbackFrame().setLimit(500)
        val btnSubmit = findCachedView(R.id.btn_submit) as Button?
        btnSubmit?.setOnClickListener(SubmitClickListener())
    }

    /**
     * Returns the cached view for id, or finds it in the fragment's current view and caches it.
     * While the fragment has no view (before onCreateView returns or after onDestroyView), it
     * returns null and caches nothing.
     */
    private fun findCachedView(id : Int) : View? {
        if(viewCache == null) viewCache = HashMap()
        var child = viewCache!![id]
        if(child == null) {
            val parentView = view ?: return null
            child = parentView.findViewById(id)
            viewCache!![id] = child
        }
        return child
    }

    private fun getFeedbackFrame() : FeedbackFrame {
        // The cast is not nullable, so callers depend on the current view containing rl_feedback
        // as a FeedbackFrame.
        val child = findCachedView(R.id.rl_feedback) as FeedbackFrame
        return child
    }

    private inner class SubmitClickListener : View.OnClickListener {
        /**
         * Clears and hides any earlier error first. Null or empty text sets a required-field error
         * on the frame and sends nothing, and so does a fragment with no host activity.
         */
        override fun onClick(v: View) {
            Log.d(logTag, "btn submit clicked...")
            var isValid = true
            val feedbackFrame = getFeedbackFrame()
            var tvErrorFeedback = feedbackFrame.findViewById<TextView>(R.id.tv_error_feedback)
            tvErrorFeedback?.let{ it.text = "" }
            tvErrorFeedback = feedbackFrame.findViewById(R.id.tv_error_feedback)
            tvErrorFeedback?.let{ it.visibility = View.GONE }
            val feedbackText = getFeedbackFrame().getText()
            if(feedbackText == null || feedbackText.isEmpty()) {
                isValid = false
                getFeedbackFrame().setError(getString(R.string.error_this_field_is_req))
                Log.d(logTag, "caseyyyy")
            }
            if(!isValid) return
            // activity is null once the fragment is detached, and then the click is dropped after
            // validation.
            val hostActivity = activity ?: return
            val requestCallbacks = FeedbackCallbacks(
                SubmitResponseHandler(hostActivity),
                FeedbackProgressCallback(hostActivity)
            )
            val requestHandler = requestCallbacks.callback
            // The callback may be null, in which case no start signal is sent. Otherwise it
            // receives true before the request goes out.
            requestHandler?.invoke(true)
            // Sends a POST with a JSON body {"content": text} to AppConfig.serverUrl +
            // "/api/send-feedback", together with the token read from the TRACK_FILE_ASSESS
            // preferences. Success and failure both report back through the same requestCallbacks.
            ServerProcessor(hostActivity).request(
                AppConfig.serverUrl + "/api/send-feedback",
                hashMapOf<String, Any?>("content" to feedbackText),
                ServerProcessor.HttpMethod.POST,
                ServerProcessor.EncodingType.JSON, true,
                // stored authorization token, empty when missing
                hostActivity.getSharedPreferences("TRACK_FILE_ASSESS", Context.MODE_PRIVATE).getString("token_authorization", ""),
                FeedbackResponseHandler(requestCallbacks),
                FeedbackFailureAction(requestCallbacks, hostActivity),
                ServerProcessor.RequestIntent.LOGIN
            )
        }

        /**
         * A null response shows a generic error snackbar on root_parent. Otherwise the boolean
         * "status" picks the branch and "message" becomes the snackbar text; org.json's optBoolean
         * and optString give false and "" when a key is missing. Example:
         * {"status":true,"message":"Thanks"} shows a long "Thanks" snackbar, clears the text and
         * goes back. {"message":"Too long"} has no status, so it counts as false and shows a short
         * "Too long" snackbar.
         */
        private inner class SubmitResponseHandler(private val hostActivity: Activity) : ((Boolean, JSONObject?) -> Unit) {
            override fun invoke(success: Boolean, responseObj: JSONObject?) {
                Log.d(logTag, "success is : " + success)
                Log.d(logTag, "responseObj is : " + responseObj)
                if(responseObj == null) {
                    val rootParent = findCachedView(R.id.root_parent) as RelativeLayout
                    val snackBar = Snackbar.make(rootParent, getString(R.string.error_something_went_wrong), Snackbar.LENGTH_SHORT)
                    snackBar.show()
                } else {
                    val status = responseObj.optBoolean("status")
                    val message = responseObj.optString("message")
                    Log.d(logTag, "internal status : " + status)
                    if(status) {
                        val payload = responseObj.optJSONObject("payload")
                        // The success snackbar is anchored to the activity's nav_drawer rather
                        // than this fragment's root_parent, and it is skipped when the activity
                        // has no such view.
                        val navigationDrawer = hostActivity.findViewById<DrawerLayout?>(R.id.nav_drawer)
                        navigationDrawer?.let {
                            val snackBar = Snackbar.make(it, message, Snackbar.LENGTH_LONG)
                            snackBar.show()
                        }
                        val frameFeedback = getFeedbackFrame()
                        val etFeedback = frameFeedback.findViewById<EditText?>(R.id.et_feedback)
                        etFeedback?.let{ it.setText("") }
                        // Only a MainActivity host is sent back; any other host stays on this
                        // screen with the text cleared.
                        val mainActivity = hostActivity as? MainActivity
                        mainActivity?.onBackPressed()
                    } else {
                        val rootParent = findCachedView(R.id.root_parent) as RelativeLayout
                        val snackBar = Snackbar.make(rootParent, message, Snackbar.LENGTH_SHORT)
                        snackBar.show()
                    }
                }
            }
        }

        /**
         * True shows the progress dialog through DialogHelper.INSTANCE. False dismisses
         * DialogHelper.progressDialog and sets it to null, so the next true starts from no dialog.
         */
        private inner class FeedbackProgressCallback(private val hostActivity: FragmentActivity) : ((Boolean) -> Unit) {
            override fun invoke(value: Boolean) {
                if(value) {
                    DialogHelper.INSTANCE.showProgress(hostActivity)
                } else {
                    DialogHelper.progressDialog?.dismiss()
                    DialogHelper.progressDialog = null
                }
            }
        }
    }
}
