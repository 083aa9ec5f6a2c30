/*
 * Shows one thread's details and lets the user reply with text, a voice recording, a camera photo,
 * a gallery image or a PDF. onViewCreated wires the compose and record controls, builds the list
 * adapter and posts DelayedFetchRunnable to run 300 ms later; triggerFirstFetch loads the model
 * into that adapter or shows the no-data image. Once storage permission is granted, pendingAction
 * picks which picker to launch, and onActivityResult handles the request codes 0, 1 and 2 those
 * launches use. A chosen image is stored in imagePath and previewed by showImageChooser, whose
 * buttons either clear it or send it through postComment. A chosen PDF gets its own preview
 * dialog.
 */
package app.reports

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activitydetails.ActivityDetailsAdapter
import app.api.PostCommentRequest
import app.api.ActivityDetailsRequest
import app.api.EmojiFetcher
import app.model.Comment
import app.model.InvitationInfo
import app.model.ReminderDetails
import app.util.AudioRecorder
import app.util.KeyboardVisibilityDetector
import com.devlomi.record_view.RecordButton
import com.devlomi.record_view.RecordView
import com.github.barteksc.pdfviewer.PDFView
import com.fentatro.R
import com.fentatro.views.DrawerFrame
import unnamed.ComposeClickListener
import unnamed.ShareLimitCheckFunction
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList
import java.util.HashMap

class DetailsFragment : Fragment() {

    /**
     * Maps a view id to the view already found for it, so repeated lookups skip the tree search.
     * The entries belong to the current view hierarchy, so onDestroyView clears them and a
     * recreated view never gets stale views back.
     */
    private val viewCache = HashMap<Int, View>()

    /**
     * Returns the cached view or searches the fragment's root view. The result is null before the
     * view exists or when the id is absent, and such misses are not cached, so a later call
     * searches again.
     */
    fun findViewById(id: Int): View? {

        var cached: View? = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null) viewCache[id] = cached
        }
        return cached
    }

    /**
     * Same lookup and caching as findViewById.
     */
    fun findCachedView(id: Int): View? = findViewById(id)

    var recyclerView: RecyclerView? = null
    @JvmField
    var messageAdapter: ActivityDetailsAdapter? = null

    @JvmField
    var threadId: String? = null
    @JvmField
    var imagePath: String? = null
    @JvmField
    var loadingListener: ((visible: Boolean) -> Unit)? = null
    @JvmField
    var dataListener: ((list: ArrayList<InvitationInfo>) -> Unit)? = null
    @JvmField
    var audioRecorder: AudioRecorder? = null
    @JvmField
    var recordFile: File? = null
    /**
     * Read when request 1312 is answered: 1 opens the camera, 2 the gallery and 3 the PDF picker,
     * and any other value launches nothing.
     */
    @JvmField
    var pendingAction = 0
    @JvmField
    val logTag = "#mainActDtails"
    @JvmField
    var invites = ArrayList<InvitationInfo>()
    /**
     * Passed to the adapter only when onViewCreated builds it, so a later change does not reach an
     * adapter that already exists.
     */
    var category = DrawerFrame.FilterState.PERSONAL

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_activity_details_2, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        recyclerView = view.findViewById(R.id.recycler_view)

        // The compose, record and attach controls are wired only while the fragment is attached to
        // an activity.
        activity?.let {
            val editText: EditText? = view.findViewById(R.id.et_message)
            // Replaces all input filters on the message box with NoEmojiFilter alone.
            editText?.filters = arrayOf(NoEmojiFilter())

            val imageView: ImageView? = view.findViewById(R.id.img_send)
            // The send and attach buttons share ComposeClickListener, told apart by the codes 0
            // and 1.
            imageView?.setOnClickListener(ComposeClickListener(0, this))

            // A new recorder is made for each view creation, and stopRecording relies on this
            // field being non-null.
            audioRecorder = AudioRecorder()

            // Assign the button with the record view
            view.findViewById<RecordButton>(R.id.record_button)!!.setRecordView(
                view.findViewById(R.id.record_view)
            )

            // Listen for when the record button is pressed
            view.findViewById<RecordButton>(R.id.record_button)!!.setOnRecordClickListener(EmptyClickListener.INSTANCE)

            // Listen for record events
            view.findViewById<RecordView>(R.id.record_view)!!.setLessThanSecondAllowed(false)
            // The !! calls throw if the layout lacks the record views, so these ids must exist in
            // layout_activity_details_2.
            view.findViewById<RecordView>(R.id.record_view)!!.setOnRecordListener(
                RecordingListener(this)
            )

            // Permission checks for recording go through RecordPermissionChecker, bound to this
            // fragment.
            view.findViewById<RecordView>(R.id.record_view)!!.setRecordPermissionHandler(
                RecordPermissionChecker(
                    this
                )
            )

            // Replace any detector already registered for this listener
            val keyboardListener = RecordModeListener(this)
            // The detectors map is keyed by listener, so an earlier detector is found only if a
            // new RecordModeListener compares equal to the stored key.
            val detectors = KeyboardVisibilityDetector.detectors
            if (detectors.containsKey(keyboardListener)) {
                val detector = detectors[keyboardListener]!!
                // The old detector's listener is cleared and its global layout listener removed
                // before the map entry goes, so it stops reacting to layout passes.
                detector.listener = null
                detector.rootView.viewTreeObserver.removeOnGlobalLayoutListener(detector)
                detectors.remove(keyboardListener)
            }
            // The new detector is bound to the host activity and stored under the listener, so the
            // next view creation can find and replace it.
            detectors[keyboardListener] = KeyboardVisibilityDetector(it, keyboardListener)

            val attachButton: ImageView? = view.findViewById(R.id.img_attach)
            attachButton?.setOnClickListener(ComposeClickListener(1, this))
        }

        Log.d(logTag, "loadContent() is calle")
        context?.let {
            // The adapter gets two ShareLimitCheckFunction callbacks, with codes 0 and 1, plus
            // date and message handlers, all bound to this fragment.
            messageAdapter = ActivityDetailsAdapter(
                it, ShareLimitCheckFunction(0, this),
                ShareLimitCheckFunction(1, this),
                DateRangeHandler(this)
                , MessageHandler(this),
                category
            )
            // Vertical and not reversed, so the first item sits at the top.
            val layoutManager = LinearLayoutManager(it, RecyclerView.VERTICAL, false)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.adapter = messageAdapter
            // Runs DelayedFetchRunnable 300 ms later on a handler bound to the current, main,
            // thread's looper.
            Handler().postDelayed(DelayedFetchRunnable(this), 300)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Log.d(logTag, "onRequestPermissionResult() is invoked...with")
        Log.d(logTag, "requestCode : $requestCode")
        for (permission in permissions) Log.d(logTag, "permission : $permission")
        for (grantResult in grantResults) Log.d(logTag, "grantResult : $grantResult")
        // 1312 answers the storage request and 1313 the camera request, going by the log text.
        when (requestCode) {
            1312 -> {
                // Only the first grant result is checked, and an empty array counts as denied.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(logTag, "storage permission granted====$pendingAction")
                    when (pendingAction) {
                        // Request codes 0, 1 and 2 here match the camera, gallery and PDF cases in
                        // onActivityResult.
                        1 -> startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0)
                        2 -> startActivityForResult(
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            1
                        )
                        3 -> {
                            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                                // Limits the picker to PDFs and to content that can be opened as a
                                // stream.
                                type = "application/pdf"
                                addCategory(Intent.CATEGORY_OPENABLE)
                            }
                            startActivityForResult(intent, 2)
                        }
                    }
                } else {
                    Log.d(logTag, "storage location permission not granted")
                }
            }
            1313 -> {
                // A camera grant is only logged, and nothing is launched from here.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(logTag, "camera permission granted")
                } else {
                    Log.d(logTag, "camera permission not granted")
                }
            }
        }
    }

    companion object {

        @JvmStatic
        fun postComment(fragment: DetailsFragment, commentModel: Comment) {
            Log.d(fragment.logTag, "postComment() is called")
            // Returns silently, without posting, when the fragment is detached.
            val activity = fragment.activity ?: return
            // Both the response handler and the loading callback are bound to the fragment.
            PostCommentRequest(PostCommentResponseHandler(fragment), CommentLoadingForwarder(fragment)).postComment(activity, commentModel)
        }

        @JvmStatic
        fun showConfirmDialog(fragment: DetailsFragment, reportId: String, choice: Int) {
            // Without a context no dialog is shown.
            val context = fragment.context ?: return
            val builder = AlertDialog.Builder(context)
            builder.setCancelable(true)
            builder.setTitle(context.getString(R.string.Are_you_sure_you))
            builder.setMessage(context.getString(R.string.Note_your_will_not))
            builder.setNegativeButton(context.getString(R.string.Go_Back), DismissClickListener())
            // Only the positive button carries the report id and choice, through
            // ReportChoiceListener.
            builder.setPositiveButton(context.getString(R.string.Yes), ReportChoiceListener(fragment, choice, reportId))
            builder.show()
        }

        /**
         * Requires audioRecorder to be set, otherwise the !! throws. Errors from stop are printed
         * and do not prevent the UI reset below. The recorder is released and cleared even if stop
         * throws.
         */
        @JvmStatic
        fun stopRecording(fragment: DetailsFragment, deleteFile: Boolean) {
            val recorder = fragment.audioRecorder!!
            try {
                recorder.recorder!!.stop()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                recorder.recorder?.release()
                recorder.recorder = null
            }
            // The file is deleted only when deleteFile is true. recordFile keeps its value either
            // way.
            if (null != fragment.recordFile && deleteFile) fragment.recordFile!!.delete()
            // The casts throw if a view is missing, for example after the view is destroyed. The
            // record area and send icon are hidden, and the text area and record button shown
            // again.
            run {
                (fragment.findViewById(R.id.rl_record_view) as RelativeLayout).visibility = View.GONE
                (fragment.findViewById(R.id.img_send) as ImageView).visibility = View.GONE
                (fragment.findViewById(R.id.rl_text) as RelativeLayout).visibility = View.VISIBLE
                (fragment.findViewById(R.id.record_button) as RecordButton).visibility = View.VISIBLE
            }
        }
    }

    /**
     * showLoading only reaches ConditionalLoadingCallback. A null model hides the list and shows the
     * no-data image. Otherwise the adapter gets the model and then its comment list is replaced.
     */
    fun triggerFirstFetch(showLoading: Boolean) {
        Log.d(logTag, "triggerFirstFetch() is called")
        // A detached fragment returns before any request is made.
        val context = activity ?: return
        // Called with the fetched model or null. It hides the loading indicator first in both
        // cases.
        val listener = { model: ReminderDetails? ->
            loadingListener?.invoke(false)
            if (model == null) {
                Log.d(logTag, "showNoDataAvailable() is called")
                recyclerView?.visibility = View.GONE
                findViewById(R.id.img_no_data)?.visibility = View.VISIBLE
            } else {
                // Sets the model on the adapter and redraws, before the comment list is rebuilt
                // below.
                messageAdapter?.let {
                    it.activityModel = model
                    it.notifyDataSetChanged()
                }
                messageAdapter?.let {
                    // When model.comments is null the adapter's current comments stay as they are.
                    model.comments?.let { list ->
                        it.commentsArrayList?.clear()
                        for (info in list) {
                            it.commentsArrayList?.add(info)
                            it.notifyDataSetChanged()
                        }
                    }
                }
                // Emojis are fetched only after a non-null model has been shown.
                EmojiFetcher(EmojiResponseHandler(this), NoOpBooleanAction.instance).fetchEmojis(context)
            }
        }
        Log.d(logTag, "hitWebService() is called")
        val act = activity ?: return
        Log.d(logTag, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")
        // InviteResultHandler carries the listener above, and ConditionalLoadingCallback is the
        // only place showLoading reaches.
        ActivityDetailsRequest(InviteResultHandler(this, listener), ConditionalLoadingCallback(showLoading, act))
            .fetchActivityDetails(act, threadId)
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d(logTag, "onActivityResult() is invoked...with")
        Log.d(logTag, "resultCode : $resultCode")
        Log.d(logTag, "data : " + data?.extras)
        when {
            // Any result but cancel is dispatched, yet each case below also needs RESULT_OK and
            // non-null data.
            resultCode != Activity.RESULT_CANCELED -> when (requestCode) {
                // camera capture
                0 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Log.d(logTag, " Case 1")
                        // The !! throws if the result has no extras. Without an output URI,
                        // ACTION_IMAGE_CAPTURE returns a small bitmap under the "data" extra.
                        val cameraImage = data.extras!!["data"] as Bitmap?
                        val context = context ?: return
                        val actualUri = if (cameraImage != null) {
                            val bytes = ByteArrayOutputStream()
                            cameraImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
                            // Saves the bitmap to the media store and uses the returned string as
                            // the image's URI.
                            val path = MediaStore.Images.Media.insertImage(context.contentResolver, cameraImage, "Title", null)
                            Uri.parse(path)
                        } else null

                        Log.d(logTag, "actual Uri is : $actualUri")
                        val activity = activity
                        Log.d("#mainCommon", "getPathFromURI() is called with Uri : $actualUri")
                        var result: String? = null
                        if (actualUri != null) {
                            // Asks the media store for the DATA column, the file path behind the
                            // URI.
                            val proj = arrayOf(MediaStore.Images.Media.DATA)
                            Log.d("#mainCommon", "proj is : $proj")
                            if (activity != null) {
                                val cursor = activity.contentResolver?.query(actualUri, proj, null, null, null)
                                if (cursor != null) {
                                    Log.d("#mainCommon", "cursor is : $cursor")
                                    // With no row, result stays null, so imagePath becomes null
                                    // and the chooser opens without a preview.
                                    if (cursor.moveToFirst()) {
                                        // Throws if the provider has no DATA column, unlike the
                                        // gallery case, which checks for -1.
                                        val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                                        Log.d("#mainCommon", "column_index is : $columnIndex")
                                        result = cursor.getString(columnIndex)
                                        Log.d("#mainCommon", "res is : $result")
                                    }
                                    cursor.close()
                                }
                            }
                        }
                        // The path is stored before showImageChooser, which reads it from this
                        // field.
                        imagePath = result
                        Log.d(logTag, "pathy is : $imagePath")
                        showImageChooser()
                    }
                }
                // image picked from the gallery
                1 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Log.d(logTag, " Case 2")
                        val selectedImageUri = data.data
                        Log.d(logTag, "selectedImageUri is : $selectedImageUri")
                        val filePathColumn = arrayOf(MediaStore.Images.Media.DATA)
                        Log.d(logTag, "filePathColumn is : $filePathColumn")
                        selectedImageUri?.let {
                            activity?.contentResolver?.query(it, filePathColumn, null, null, null)?.let { cursor ->
                                val hasRow = cursor.moveToFirst()
                                // getColumnIndex returns -1 for a missing column, which the next
                                // line turns into a null path.
                                val columnIndex = cursor.getColumnIndex(filePathColumn[0])
                                Log.d(logTag, "columnIndex is : $columnIndex")
                                val picturePath = if (hasRow && columnIndex >= 0) cursor.getString(columnIndex) else null
                                Log.d(logTag, "picturePath is : $picturePath")
                                // Without a path the chooser is not opened and imagePath keeps its
                                // earlier value.
                                if (picturePath != null) {
                                    imagePath = picturePath
                                    showImageChooser()
                                }
                                cursor.close()
                            }
                        }
                    }
                }
                // PDF document picked
                2 -> {
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        Log.d(logTag, " Case 3")
                        val uri = data.data
                        // Both values come from data.data, so uri and selectedPdfUri are always
                        // the same.
                        val selectedPdfUri: Uri? = data.data
                        Log.d(logTag, "selectedPdfUri is : $selectedPdfUri")
                        Log.d(logTag, "uri is : $uri")
                        // The PDF is previewed full screen. The check button hands the URI to
                        // AttachFileClickListener, and the cancel button clears imagePath and dismisses.
                        if (selectedPdfUri != null) {
                            activity?.let {
                                // Built the same way as the image chooser: full screen, no title,
                                // transparent background.
                                val dialog = androidx.appcompat.app.AlertDialog.Builder(it, R.style.style_dialog_forgot_pass).create()
                                val dialogHolder = layoutInflater.inflate(R.layout.layout_pdf_chooser_alert_dialog, null)
                                dialog.setView(dialogHolder)
                                dialog.setCancelable(true)
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                                dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                                val pdfView = dialogHolder.findViewById<PDFView>(R.id.pdfView)
                                // The !! throws if the PDF layout lacks R.id.pdfView.
                                pdfView!!.fromUri(selectedPdfUri).load()

                                dialogHolder.findViewById<ImageView>(R.id.img_cancel)?.setOnClickListener(
                                    CloseDialogListener(
                                        this,
                                        dialog
                                    )
                                )
                                dialogHolder.findViewById<ImageView>(R.id.img_check)?.setOnClickListener(
                                    AttachFileClickListener(
                                        this,
                                        selectedPdfUri,
                                        dialog
                                    )
                                )

                                // DialogOnDismissListener gets the same dialog instance.
                                dialog.setOnDismissListener(DialogOnDismissListener(dialog))

                                dialog.show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens a full-screen preview of imagePath. The cancel button, via DialogButtonListener action
     * 0, clears imagePath and dismisses; the check button, action 1, dismisses and posts a Comment
     * holding threadId, imagePath and "4".
     */
    fun showImageChooser() {
        // Nothing is shown while the fragment is detached.
        val host = activity ?: return
        val dialog = androidx.appcompat.app.AlertDialog.Builder(host, R.style.style_dialog_forgot_pass).create()
        val dialogHolder = layoutInflater.inflate(R.layout.layout_image_chooser_alert_dialog, null)
        dialog.setView(dialogHolder)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // A null path leaves the preview empty while both buttons still work, so confirming then
        // posts a Comment whose image path is null.
        val path = imagePath
        Log.d(logTag, "path is : $path")
        // File(path).toString() gives back the plain path, so the preview URI has no scheme.
        if (path != null) dialogHolder.findViewById<ImageView>(R.id.img_file)?.setImageURI(Uri.parse(File(path).toString()))

        // Action 0 is cancel and action 1 is confirm. Any other code would throw inside
        // DialogButtonListener.
        dialogHolder.findViewById<ImageView>(R.id.img_cancel)?.setOnClickListener(DialogButtonListener(0, this, dialog))
        dialogHolder.findViewById<ImageView>(R.id.img_check)?.setOnClickListener(DialogButtonListener(1, this, dialog))

        dialog.setOnDismissListener(DialogOnDismissListener(dialog))

        dialog.show()
    }
}
