/*
 * Shows a form dialog for posting an activity. On creation it fetches the tracking options with an
 * authorized GET and hands the form wiring, a ViewSetup, to the options callback, which builds the
 * spinner from `options` and attaches the submit listener. Spinner picks are kept in
 * `selectedIndex`. confirmCreate asks whether a calendar event should also be made; either answer
 * sends the same POST of the activity fields, and only the createCalEvent flag given to
 * EventInsertCallback differs. showProgress and showContent swap the progress bar and the form
 * layout, so only one of them is visible at a time.
 */
package app.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import app.api.CommentCallbacks
import app.api.DetailCallbacks
import app.api.DetailDialogAction
import app.api.DetailResponseCallback
import app.api.CommentDialogAction
import app.api.CommentResponseCallback
import app.model.ActivityOptionsData
import app.model.RecordEntry
import app.network.ServerProcessor
import app.ui.listeners.ItemSelectedListener
import com.fentatro.R
import com.fentatro.views.DropDownFrame
import com.fentatro.views.EditTextFrame
import com.fentatro.views.TimePickerFrame
import app.config.AppConfig

/**
 * The host Activity supplies resources, shared preferences and the context for both network
 * requests.
 */
class PostActivityDialog(@JvmField val activity: Activity) : Dialog(activity, R.style.style_dialog_terms) {
    /**
     * Each entry contributes its optionTitle as one spinner row, in the same order, so a spinner
     * position indexes straight into this list.
     */
    @JvmField var options: ArrayList<ActivityOptionsData> = ArrayList()
    /**
     * Spinner position of the chosen option; it starts at 0, the first row.
     */
    @JvmField var selectedIndex: Int = 0
    @JvmField var onComplete: (() -> Unit)? = null

    /**
     * The form wiring that runs once the options have loaded; the form's listeners reach the
     * dialog through it.
     */
    abstract inner class ViewSetup : () -> Unit {
        /**
         * Lets listeners that are given this setup object, such as SaveActivityClickListener,
         * reach the enclosing dialog.
         */
        @JvmField val dialog: PostActivityDialog = this@PostActivityDialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Status bar colouring uses API 21 window calls, so older devices keep the default window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window? = this.window
            window?.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window?.statusBarColor = activity.resources.getColor(R.color.color_theme)
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            // Each setSoftInputMode call sets the whole mode, so this later value is the one left
            // on the window.
            window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        }

        this.setCancelable(true)
        // The layout must be set before any findViewById below, or every lookup returns null.
        this.setContentView(R.layout.layout_post_act)

        val formSetup = object : ViewSetup() {
            override fun invoke() {

                val optionsDropDown = findViewById<DropDownFrame>(R.id.frame_drop_down)

                // The as? cast leaves the frame null if the included view is not an EditTextFrame,
                // and every later use is null-guarded.
                val nameFrame = findViewById<View>(R.id.included_layout_act_name) as? EditTextFrame
                nameFrame?.setMaxLength(50)

                val notesFrame = findViewById<View>(R.id.included_layout_act_notes) as? EditTextFrame
                notesFrame?.setMaxLength(500)

                val timeFrame = findViewById<TimePickerFrame>(R.id.frame_time_picker)

                val optionTitles = ArrayList<String?>()

                // Titles are collected in list order, and a null title is kept as a row so
                // positions stay aligned with `options`.
                for (i in 0 until options.size) {
                    optionTitles.add(options[i].optionTitle)
                }
                if (optionsDropDown != null) {
                    val spinnerItems = optionTitles.toTypedArray()
                    // Remembers which tracking option is chosen in the spinner
                    val itemSelectedListener = object : (Int) -> Unit {
                        override fun invoke(position: Int) {
                            selectedIndex = position
                        }
                    }
                    val adapter = ArrayAdapter(activity, R.layout.layout_act_track_options_spinner_item, spinnerItems)
                    val spinner = optionsDropDown.findViewById<Spinner>(R.id.spinner_tracking_options)
                    // The same spinner is looked up twice; the listener is attached before the
                    // adapter is set.
                    spinner?.onItemSelectedListener = ItemSelectedListener(itemSelectedListener)
                    optionsDropDown.findViewById<Spinner>(R.id.spinner_tracking_options)?.adapter = adapter
                }
                nameFrame?.setHintLabel(activity.getString(R.string.what_would_activity_name))
                notesFrame?.setHintLabel(activity.getString(R.string.any_additional_notes))

                val submitButton = findViewById<Button>(R.id.btn_submit)
                // The drop-down and the frames are passed as found, so any of them may be null;
                // the listener also receives this setup object.
                submitButton?.setOnClickListener(SaveActivityClickListener(this, optionsDropDown, nameFrame, timeFrame, notesFrame))
            }
        }
        // formSetup is only handed over here, so the form is built when OptionsLoadCallback
        // invokes it, not during onCreate.
        val optionsCallbacks = DetailCallbacks(OptionsLoadCallback(this@PostActivityDialog, formSetup), OptionsProgressListener(this@PostActivityDialog))
        // Fires the completion callback with true just before the request is sent.
        optionsCallbacks.completionCallback?.let { it.invoke(true) }
        // The GET sends no parameters, and the token is read from the private preferences file; if
        // it is missing, the empty default is sent.
        ServerProcessor(activity).request(AppConfig.serverUrl + "/api/get-activity-options", HashMap(),
                ServerProcessor.HttpMethod.GET, ServerProcessor.EncodingType.JSON,
                true, activity.getSharedPreferences(
                "TRACK_FILE_ASSESS", Context.MODE_PRIVATE).getString("token_authorization", "")!!,
                DetailResponseCallback(optionsCallbacks), DetailDialogAction(optionsCallbacks, activity),
                ServerProcessor.RequestIntent.DEFAULT)

        val navIcon = findViewById<ImageView>(R.id.img_nav_icon)
        // The nav icon and the cancel text both close the dialog; 0 and 1 select the two branches
        // of DismissListener.
        navIcon?.setOnClickListener(DismissListener(0, this))

        val cancelText = findViewById<TextView>(R.id.tv_cancel)
        cancelText?.setOnClickListener(DismissListener(1, this))

    }

    /**
     * The onComplete parameter shadows the field of the same name, and this parameter is the one
     * that reaches EventInsertCallback.
     */
    fun confirmCreate(calId: Long, rowData: RecordEntry, onComplete: () -> Unit) {

        val confirmDialog: AlertDialog.Builder = AlertDialog.Builder(this.context ?: return)

        confirmDialog.setMessage(this.context?.getString(R.string.Do_you_wish_to_create))
                .setPositiveButton(this.context?.getString(R.string.Yes), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        // Both buttons post the activity; only createCalEvent differs, true for
                        // Yes and false for No.
                        Companion.postActivity(activityDialog = this@PostActivityDialog, createCalEvent = true, calId = calId, rowData = rowData, onComplete = onComplete)
                    }
                }).setNegativeButton(this.context?.getString(R.string.No), object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        Companion.postActivity(activityDialog = this@PostActivityDialog, createCalEvent = false, calId = calId, rowData = rowData, onComplete = onComplete)
                    }
                }).show()
    }

    companion object {
        /**
         * Fires the completion callback with true, maps RecordEntry fields to request keys, and
         * sends a POST whose result goes to EventInsertCallback along with the calendar choice and
         * calId.
         */
        private fun postActivity(activityDialog: PostActivityDialog, createCalEvent: Boolean,
                                 calId: Long, rowData: RecordEntry, onComplete: () -> Unit) {

            val responseHandler = EventInsertCallback(activityDialog, createCalEvent,
                    rowData, calId, onComplete)
            val postCallbacks = CommentCallbacks(responseHandler, PostProgressListener(activityDialog))
            val activity = activityDialog.activity
            postCallbacks.completionCallback?.let { it.invoke(true) }

            // Keys are the request field names; a null RecordEntry field is stored in the map as a
            // null value rather than left out.
            val actParams = HashMap<String, Any?>()
            actParams["title"] = rowData.title
            actParams["created_for"] = rowData.optionId
            actParams["reminder_at"] = rowData.reminderTime
            actParams["utc_time_for_reminder"] = rowData.utcReminderTime
            actParams["additional_notes"] = rowData.description

            ServerProcessor(activity).request(AppConfig.serverUrl + "/api/post-activity", actParams,
                    ServerProcessor.HttpMethod.POST, ServerProcessor.EncodingType.JSON,
                    true, activity.getSharedPreferences(
                    "TRACK_FILE_ASSESS", Context.MODE_PRIVATE).getString("token_authorization", "")!!,
                    CommentResponseCallback(postCallbacks), CommentDialogAction(postCallbacks, activity),
                    ServerProcessor.RequestIntent.DEFAULT)
        }

        const val initialIndex = 0

        /**
         * Hides the form and shows the progress bar, and showContent does the reverse, so each
         * call should be followed by the other.
         */
        @JvmStatic fun showProgress(activityDialog: PostActivityDialog) {

            activityDialog.findViewById<ProgressBar>(R.id.pro_bar)?.let {
                it.visibility = View.VISIBLE
            }

            activityDialog.findViewById<LinearLayout>(R.id.ll_post_act)?.let {
                it.visibility = View.GONE
            }
        }

        @JvmStatic fun showContent(activityDialog: PostActivityDialog) {

            activityDialog.findViewById<ProgressBar>(R.id.pro_bar)?.let {
                it.visibility = View.GONE
            }

            activityDialog.findViewById<LinearLayout>(R.id.ll_post_act)?.let {
                it.visibility = View.VISIBLE
            }
        }
    }

    /**
     * `which` picks the branch: 0 and 1 both dismiss, and any other value throws. owner must be a
     * PostActivityDialog, or the cast fails.
     */
    private class DismissListener(val which: Int, val owner: Any) : View.OnClickListener {
        override fun onClick(v: View) {
            when (which) {
                0 -> {
                    (owner as PostActivityDialog).dismiss()
                }
                1 -> {
                    (owner as PostActivityDialog).dismiss()
                }
                else -> {
                    throw NullPointerException()
                }
            }
        }
    }

    /**
     * Columns for a CalendarContract.Calendars query; a cursor from that query returns them in
     * this order, so _ID is column 0 and OWNER_ACCOUNT is column 3.
     */
    @JvmField val calendarProjection: Array<String> = arrayOf(
            CalendarContract.Calendars._ID,
            CalendarContract.Calendars.ACCOUNT_NAME,
            CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
            CalendarContract.Calendars.OWNER_ACCOUNT
    )

    /**
     * Reading and writing calendars are separate permissions, so both are listed together.
     */
    @JvmField val calendarPermissions = arrayOf(
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    )
    @JvmField val permissionRequestCode = 191

}
