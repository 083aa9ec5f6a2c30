/*
 * Feeds a RecyclerView that shows one activity record as its first row and that record's comments
 * below it. getItemViewType turns the position and each comment's type string into a view type.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the holder from
 * activityModel for row 0 or from commentsArrayList at position - 1 for the rest. Taps go through
 * ItemClickListener, which calls back into showPreviewDialog or the functions given to the
 * constructor. All audio rows share one MediaPlayer: playingAudioImage marks it busy and
 * resetMediaPlayer returns it to idle.
 */
package app.activitydetails;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ActivityNode;
import app.model.Comment;
import app.model.ReminderDetails;
import app.util.DateFormatter;
import app.util.AppUtils;

import com.bumptech.glide.Glide;
import com.fentatro.R;
import com.fentatro.views.DrawerFrame;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ActivityDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Tag passed to Log.d and AppUtils.logObject while row 0 is bound.
     */
    public String logTag = "#mainActDetailsAda";
    /**
     * Used for strings, Glide requests and the preview dialogs; onCreateViewHolder uses the
     * parent's context instead.
     */
    public final Context context;
    /**
     * Not invoked in this class; the delete confirmation in ItemClickListener hands the whole
     * adapter to DeleteConfirmListener.
     */
    public Function0<Unit> deleteClickListener;
    /**
     * Not invoked in this class; the report dialog in ItemClickListener passes the adapter to its
     * date and submit listeners.
     */
    public Function2<? super String, ? super String, Unit> downloadClickListener;
    /**
     * Receives each emoji string picked in the nested emoji list of row 0, by way of
     * EmojiSelectListener.
     */
    public Function1<? super String, Unit> childEmojiClickListener;
    /**
     * Created once in the constructor and shared by every audio row, so only one clip loads or
     * plays at a time; between clips it is reset, not replaced.
     */
    public MediaPlayer mediaPlayer;
    // The play icon of the audio row whose clip is loading or playing; null while the player is idle.
    public ImageView playingAudioImage;
    /**
     * Comment i is shown at adapter position i + 1. getItemCount and getItemViewType read this
     * list live, so after changing it the RecyclerView must be notified before it shows the new
     * rows.
     */
    public ArrayList<Comment> commentsArrayList = new ArrayList<>();
    /**
     * Source for row 0; while it is null, binding row 0 returns at once and the row keeps its
     * inflated content.
     */
    public ReminderDetails activityModel;
    /**
     * Called from ItemClickListener code 2, and only when the signed-in user owns the activity.
     */
    public Function0<Unit> shareClickListener;
    /**
     * Handed to a new ParentEmojisAdapter every time row 0 is bound, so changes show on the next
     * bind of that row.
     */
    public ArrayList<ActivityNode> parentEmojiList = new ArrayList<>();

    /**
     * View type codes. Plain text comments use 0, which has no field here; loaderViewType also
     * serves any position or comment type that matches nothing else.
     */
    public final int loaderViewType = 1;
    public final int activityViewType = 2;
    public final int imageCommentViewType = 3;
    public final int pdfCommentViewType = 4;
    public final int smileyCommentViewType = 5;
    public final int audioCommentViewType = 6;

    /**
     * When it equals SHARED_BY_OTHERS, row 0 hides its shared-with block and sets no click handler
     * on it.
     */
    public DrawerFrame.FilterState currentFilterState;

    /**
     * Stores the callbacks and filter state, turns on stable ids and creates the shared player in
     * its idle state.
     */
    public ActivityDetailsAdapter(Context ctx, Function0<Unit> deleteClickListener, Function0<Unit> shareClickListener, Function2<? super String, ? super String, Unit> downloadClickListener, Function1<? super String, Unit> childEmojiClickListener, DrawerFrame.FilterState currentFilterState) {
        super();
        this.context = ctx;
        this.deleteClickListener = deleteClickListener;
        this.shareClickListener = shareClickListener;
        this.downloadClickListener = downloadClickListener;
        this.childEmojiClickListener = childEmojiClickListener;
        this.currentFilterState = currentFilterState;

        // Stable ids come from getItemId, which returns the position, so an id follows the slot
        // rather than a particular comment.
        setHasStableIds(true);

        mediaPlayer = new MediaPlayer();
        // Playback goes through the music audio stream.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

    }

    /**
     * Opens a cancelable date picker that starts on today, with picks limited from minDate, in
     * epoch milliseconds, up to the current moment. The chosen date reaches dateSetCallback
     * through DateSetListener. Calendar.MONTH is zero-based, which is the form DatePickerDialog
     * takes.
     */
    public static final void showDatePickerDialog(ActivityDetailsAdapter adapter, long minDate, Function2 dateSetCallback) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(adapter.context, new DateSetListener(dateSetCallback), year, month, day);
        datePickerDialog.setCancelable(true);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        datePicker.setMaxDate(new Date().getTime());
        DatePicker minDatePicker = datePickerDialog.getDatePicker();
        minDatePicker.setMinDate(minDate);
        datePickerDialog.show();
    }

    /**
     * Position 0 is the activity row and position p maps to comment p - 1. With three comments,
     * position 3 reads comment 2: type "5" gives audioCommentViewType (6) and type "1" gives 0. A
     * null or unlisted type, or a position past the list, falls back to loaderViewType.
     */
    @Override
    public int getItemViewType(int position) {
        // position 0 holds the activity itself, comments follow it
        if(position == 0) {
            return this.activityViewType;
        }else {
            int commentIndex = position - 1;
            // Guards positions past the end of the comments list, which get the loader type.
            if(commentIndex < this.commentsArrayList.size()) {
                String type = this.commentsArrayList.get(commentIndex).type;
                if(type != null) {
                    switch(type) {
                        case "1":
                            // 0 selects CommentViewHolder in onCreateViewHolder.
                            return 0;
                        case "2":
                            return this.smileyCommentViewType;

                        case "3":
                            return this.pdfCommentViewType;

                        case "4":
                            return this.imageCommentViewType;

                        case "5":
                            return this.audioCommentViewType;
                    }
                }
            }
        }

        return this.loaderViewType;
    }

    /**
     * Dispatches on the holder's class, so each branch relies on onCreateViewHolder having built
     * that holder for the view type. Comment branches read commentsArrayList at position - 1. A
     * LoaderViewHolder matches no branch and is left as inflated. Views missing from a layout are
     * null and are skipped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityViewHolder) {
            if (activityModel == null) return;

            // A null first or last name appears as the text "null" in the joined name.
            String fullName = activityModel.firstName + " " + activityModel.lastName;
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

            {
                TextView userNameTextView = viewHolder.userNameText;
                if (userNameTextView != null)
                    userNameTextView.setText(fullName);
            }

            String createdOn = activityModel.utcCreatedOn;
            AppUtils.logObject("createdOn issss : ", createdOn, logTag, "key", "msg", logTag);

            // A null or empty creation time leaves createdAtText untouched. Otherwise the text
            // joins DateFormatter's day-month output plus a space, the R.string.at text from
            // AppUtils.appendString, and DateFormatter's time. Both formatters read the input with
            // the pattern yyyy-MM-dd HH:mm:ss.
            if (createdOn != null && createdOn.length() != 0) {
                String createdAtDate = DateFormatter.formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) + " ";
                String createdAtTime = AppUtils.appendString(context, R.string.at, new StringBuilder(), " ");
                String time = DateFormatter.formatTime(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                String createdAt = AppUtils.concat3(createdAtDate, createdAtTime, time);
                {
                    TextView createdAtTextView = viewHolder.createdAtText;
                    if (createdAtTextView != null)
                        createdAtTextView.setText(createdAt);
                }
            }

            String notes = activityModel.additionalNotes;
            // The notes header and text are made visible only for non-empty notes.
            if (notes != null && notes.length() != 0) {
                TextView notesHeaderTextView = viewHolder.notesHeaderText;
                if (notesHeaderTextView != null)
                    notesHeaderTextView.setVisibility(View.VISIBLE);

                TextView notesTextView = viewHolder.notesText;
                if (notesTextView != null)
                    notesTextView.setText(notes);

                if (notesTextView != null)
                    notesTextView.setVisibility(View.VISIBLE);
            }

            {
                // The label appears whenever utcUpdatedOn is non-null. If it fails to parse, date
                // stays null when it is joined to the label.
                String lastModified = activityModel.utcUpdatedOn;
                if (lastModified != null) {
                    String lastModifiedLabel = AppUtils.appendString(context, R.string.Last_modified, new StringBuilder(), " ");
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    AppUtils.logObject("formatDate4() is called with input : ", lastModified, "", "key", "msg", "");
                    // the shown date is formatted from the update time
                    String date = null;
                    if (lastModified != null) {
                        try {
                            // The input is read as GMT and formatted in the device's default zone,
                            // so the shown day can differ from the stored one near midnight.
                            inputDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                            Date parsedDate = inputDateFormat.parse(lastModified);
                            date = new SimpleDateFormat("dd/MM/yyyy").format(parsedDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    String val = AppUtils.concat(lastModifiedLabel, date);
                    // The SpannableString carries no spans, so the text shows as plain.
                    SpannableString spannableString = new SpannableString(val);

                    TextView lastModifiedTextView = viewHolder.lastModifiedText;
                    if (lastModifiedTextView != null)
                        lastModifiedTextView.setText(spannableString);
                }
            }

            {
                // createdFor is shown as stored, with no formatting.
                TextView createdForTextView = viewHolder.createdForText;
                if (createdForTextView != null)
                    createdForTextView.setText(activityModel.createdFor);
            }

            {
                String reminderAt = activityModel.utcReminderTime;
                AppUtils.logObject("activityModel.reminderAt : ", reminderAt, logTag, "key", "msg", logTag);

                // A null reminder time leaves reminderAtText untouched.
                if (reminderAt != null) {
                    SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    AppUtils.logObject("formatDate2() is called with input : ", reminderAt, "", "key", "msg", "");
                    String reminderTime = null;
                    try {
                        // Read as GMT and written as HH:mm in the device zone: with the device at
                        // UTC+05:30, an input time of 08:00:00 shows as "13:30 Hrs".
                        inputDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date date = inputDateFormat.parse(reminderAt);
                        reminderTime = new SimpleDateFormat("HH:mm").format(date);
                        Log.d("", "output is : " + reminderTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // A parse failure keeps reminderTime null and leaves the text as it was.
                    if (reminderTime != null) {
                        TextView reminderAtTextView = viewHolder.reminderAtText;
                        if (reminderAtTextView != null)
                            reminderAtTextView.setText(reminderTime + " Hrs");
                    }
                }
            }

            {
                // The invite count picks the label: 1 gives "1 " plus R.string.Contact, 3 gives "3
                // " plus R.string.Contacts, and 0 gives R.string.None.
                int invitesCount = activityModel.invites.size();
                Log.d(logTag, "invites : " + invitesCount);

                // This branch only hides the block; the else branch makes it visible again after
                // setting its text.
                if (currentFilterState == DrawerFrame.FilterState.SHARED_BY_OTHERS) {
                    LinearLayout sharedWithLay = viewHolder.sharedWithLayout;
                    if (sharedWithLay != null)
                        sharedWithLay.setVisibility(View.GONE);

                } else {
                    if (invitesCount > 0) {
                        String txt = (invitesCount == 1)
                                ? invitesCount + " " + context.getString(R.string.Contact)
                                : invitesCount + " " + context.getString(R.string.Contacts);

                        TextView sharedWithTxt = viewHolder.sharedWithText;
                        if (sharedWithTxt != null)
                            sharedWithTxt.setText(txt);


                        // Code 1 opens the dialog listing the invites; it is attached only when
                        // there is at least one invite.
                        LinearLayout sharedWithLay = viewHolder.sharedWithLayout;
                        if (sharedWithLay != null)
                            sharedWithLay.setOnClickListener(new ItemClickListener(1, this, activityModel));

                    } else {
                        TextView sharedWithTxt = viewHolder.sharedWithText;
                        if (sharedWithTxt != null) sharedWithTxt.setText(context.getString(R.string.None));
                    }

                    {
                        LinearLayout sharedWithLay = viewHolder.sharedWithLayout;
                        if (sharedWithLay != null)
                            sharedWithLay.setVisibility(View.VISIBLE);
                    }
                }
            }

            {
                TextView titleTextView = viewHolder.titleText;
                if (titleTextView != null)
                    titleTextView.setText(activityModel.title);
            }

            {
                // The count comes from activityModel.comments, which is separate from the
                // commentsArrayList that supplies the rows below. " Comments" is a literal, not a
                // string resource.
                int commentsCount = activityModel.comments.size();
                String commentsText = commentsCount + " Comments";
                TextView commentsCountTextView = viewHolder.commentsCountText;
                if (commentsCountTextView != null)
                    commentsCountTextView.setText(commentsText);
            }

            {
                CircleImageView profileImage = viewHolder.profileImage;
                if (profileImage != null) {
                    // ActivityProfileImageListener sets the drawable itself and returns true, so
                    // Glide does not also apply it to the view.
                    Glide.with(context).load(activityModel.avatarUrl).placeholder(R.drawable.profile_pic_place_holder).listener(new ActivityProfileImageListener(profileImage)).into(profileImage);
                }
            }

            {
                // Share, delete and download use ItemClickListener codes 2, 3 and 4. Codes 2 and 3
                // check ownership at tap time, and code 4 opens the report date dialog.
                LinearLayout shareLayout = viewHolder.shareLayout;
                if (shareLayout != null)
                    shareLayout.setOnClickListener(new ItemClickListener(2, this, activityModel));
            }

            {
                LinearLayout deleteLayout = viewHolder.deleteLayout;
                if (deleteLayout != null)
                    deleteLayout.setOnClickListener(new ItemClickListener(3, this, activityModel));
            }

            {
                LinearLayout downloadLayout = viewHolder.downloadLayout;
                if (downloadLayout != null)
                    downloadLayout.setOnClickListener(new ItemClickListener(4, this, activityModel));
            }

            // A fresh horizontal layout manager and ParentEmojisAdapter are built on each bind of
            // row 0, replacing those from the previous bind.
            LinearLayoutManager parentLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            {
                RecyclerView parentEmojisRecyclerView = viewHolder.emojisRecyclerView;
                if (parentEmojisRecyclerView != null)
                    parentEmojisRecyclerView.setLayoutManager(parentLayoutManager);
            }

            // Local Function1 that forwards each emoji to childEmojiClickListener; it extends
            // Lambda so it can be passed where a Kotlin function is taken.
            class EmojiSelectListener extends Lambda<Unit> implements Function1<String, Unit> {

                @Override
                public Unit invoke(String emoji) {
                    childEmojiClickListener.invoke(emoji);
                    return Unit.INSTANCE;
                }

                public EmojiSelectListener() {
                    // Arity 1 matches the single emoji argument.
                    super(1);
                }
            }

            ParentEmojisAdapter parentAdapter = new ParentEmojisAdapter(context, new EmojiSelectListener());
            {
                RecyclerView parentEmojisRecyclerView = viewHolder.emojisRecyclerView;
                if (parentEmojisRecyclerView != null)
                    parentEmojisRecyclerView.setAdapter(parentAdapter);
            }

            // Items are added after the adapter is attached to the nested list.
            parentAdapter.addItems(this.parentEmojiList);

        } else {


            // Every comment branch indexes commentsArrayList at position - 1. Position 0 always
            // gets the activity holder, so the index is never -1 here.
            if (holder instanceof CommentViewHolder) {
                Comment comment = this.commentsArrayList.get(position - 1);

                CommentViewHolder viewHolder = (CommentViewHolder) holder;

                {
                    CircleImageView profileImage = viewHolder.profileImage;
                    // instanceof is false only for null, so this check serves as the null check
                    // for the avatar view.
                    if (profileImage instanceof ImageView) {
                        ImageView profileImageView = profileImage;
                        if (profileImageView != null) {
                            // The avatar source comes from comment.joinPaths().
                            Glide.with(context).load(comment.joinPaths()).placeholder(R.drawable.profile_pic_place_holder).listener(new CommentProfileImageListener(profileImageView)).into(profileImageView);
                        }
                    }
                }

                {
                    TextView userNameTextView = viewHolder.userNameText;
                    if (userNameTextView != null)
                        userNameTextView.setText(comment.getFullName());
                }

                {
                    TextView messageTextView = viewHolder.messageText;
                    if (messageTextView != null)
                        messageTextView.setText(comment.comment);
                }

                {
                    String createdOn = comment.createdOn;
                    // Same timestamp text as row 0; a null or empty createdOn leaves timeText as
                    // it was.
                    if (createdOn != null && createdOn.length() != 0) {
                        String createdAtDate = DateFormatter.formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) + " ";
                        String createdAtTime = AppUtils.appendString(context, R.string.at, new StringBuilder(), " ");
                        String time = DateFormatter.formatTime(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                        String createdAt = AppUtils.concat3(createdAtDate, createdAtTime, time);

                        {
                            TextView timeTextView = viewHolder.timeText;
                            if (timeTextView != null)
                                timeTextView.setText(createdAt);
                        }
                    }
                }
            } else {
                if (holder instanceof ImageCommentViewHolder) {
                    Comment comment = this.commentsArrayList.get(position - 1);

                    ImageCommentViewHolder viewHolder = (ImageCommentViewHolder) holder;
                    {
                        CircleImageView profileImage = viewHolder.profileImage;
                        if (profileImage instanceof ImageView) {
                            ImageView profileImageView = profileImage;
                            if (profileImageView != null) {
                                Glide.with(context).load(comment.joinPaths()).placeholder(R.drawable.profile_pic_place_holder).listener(new ImageCommentProfileImageListener(profileImageView)).into(profileImageView);
                            }
                        }
                    }

                    {
                        ImageView commentImageView = viewHolder.commentImage;
                        if (commentImageView instanceof ImageView) {
                            ImageView commentImg = commentImageView;
                            if (commentImg != null) {
                                // For image comments, comment.comment holds the image source
                                // passed to Glide.
                                String url = comment.comment;
                                Glide.with(context).load(url).placeholder(R.drawable.ic_adv_img_placeholder).listener(new ImageCommentImageListener(commentImg)).into(commentImg);
                                // Code 5 opens the full-screen image preview through
                                // showPreviewDialog with type 4.
                                commentImg.setOnClickListener(new ItemClickListener(5, this, comment));
                            }
                        }
                    }

                    {
                        TextView userNameTextView = viewHolder.userNameText;
                        if (userNameTextView != null)
                            userNameTextView.setText(comment.getFullName());
                    }

                    {
                        // The raw createdOn is set first; the next block replaces it with
                        // formatted text whenever createdOn is non-empty.
                        TextView timeTextView = viewHolder.timeText;
                        if (timeTextView != null)
                            timeTextView.setText(comment.createdOn);
                    }

                    {
                        String createdOn = comment.createdOn;
                        if (createdOn != null && createdOn.length() != 0) {
                            String createdAtDate = DateFormatter.formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) + " ";
                            String createdAtTime = AppUtils.appendString(context, R.string.at, new StringBuilder(), " ");
                            String time = DateFormatter.formatTime(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                            String createdAt = AppUtils.concat3(createdAtDate, createdAtTime, time);

                            {
                                TextView timeTextView = viewHolder.timeText;
                                if (timeTextView != null)
                                    timeTextView.setText(createdAt);
                            }
                        }
                    }

                } else {
                    if (holder instanceof SmileyCommentViewHolder) {
                        Comment comment = this.commentsArrayList.get(position - 1);

                        SmileyCommentViewHolder viewHolder = (SmileyCommentViewHolder) holder;
                        {
                            CircleImageView profileImage = viewHolder.profileImage;
                            if (profileImage instanceof ImageView) {
                                ImageView profileImageView = profileImage;
                                if (profileImageView != null) {
                                    Glide.with(context).load(comment.joinPaths()).placeholder(R.drawable.profile_pic_place_holder).listener(new SmileyProfileImageListener(profileImageView)).into(profileImageView);
                                }
                            }

                            {
                                ImageView commentImageView = viewHolder.commentImage;
                                if (commentImageView instanceof ImageView) {
                                    ImageView commentImg = commentImageView;
                                    if (commentImg != null) {
                                        // For smiley comments, comment.comment holds the emoji
                                        // image source.
                                        String url = comment.comment;
                                        Glide.with(context).load(url).placeholder(R.drawable.ic_adv_img_placeholder).listener(new SmileyEmojiImageListener(commentImg)).into(commentImg);
                                    }
                                }
                            }

                            {
                                TextView userNameTextView = viewHolder.userNameText;
                                if (userNameTextView != null)
                                    userNameTextView.setText(comment.getFullName());
                            }

                            {
                                TextView nameEmojiTextView = viewHolder.nameEmojiText;
                                if (nameEmojiTextView != null)
                                    nameEmojiTextView.setText(comment.formatName());
                            }

                            {
                                // The raw createdOn is replaced below when it is non-empty.
                                TextView timeTextView = viewHolder.timeText;
                                if (timeTextView != null)
                                    timeTextView.setText(comment.createdOn);
                            }

                            {
                                String createdOn = comment.createdOn;
                                // This return leaves onBindViewHolder, but the timestamp is the
                                // smiley branch's last step, so nothing else is skipped.
                                if (createdOn == null || createdOn.length() == 0) return;

                                String createdAtDate = DateFormatter.formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) + " ";
                                String createdAtTime = AppUtils.appendString(context, R.string.at, new StringBuilder(), " ");
                                String time = DateFormatter.formatTime(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                String createdAt = AppUtils.concat3(createdAtDate, createdAtTime, time);

                                {
                                    TextView timeTextView = viewHolder.timeText;
                                    if (timeTextView != null)
                                        timeTextView.setText(createdAt);
                                }
                            }

                        }

                    } else {

                        if (holder instanceof PdfCommentViewHolder) {
                            Comment comment = this.commentsArrayList.get(position - 1);

                            PdfCommentViewHolder viewHolder = (PdfCommentViewHolder) holder;
                            {
                                CircleImageView profileImage = viewHolder.profileImage;
                                if (profileImage instanceof ImageView) {
                                    ImageView profileImageView = profileImage;
                                    if (profileImageView != null) {
                                        Glide.with(context).load(comment.joinPaths()).placeholder(R.drawable.profile_pic_place_holder).listener(new PdfProfileImageListener(profileImageView)).into(profileImageView);
                                    }
                                }
                            }

                            {
                                TextView userNameTextView = viewHolder.userNameText;
                                if (userNameTextView != null)
                                    userNameTextView.setText(comment.getFullName());
                            }

                            {
                                // The PDF row shows a fixed icon, not a rendering of the file.
                                ImageView pdfImageView = viewHolder.pdfImage;
                                if (pdfImageView != null)
                                    pdfImageView.setImageResource(R.drawable.ic_placeholder_pdf);
                            }

                            {
                                String createdOn = comment.createdOn;
                                if (createdOn != null && createdOn.length() != 0) {
                                    String createdAtDate = DateFormatter.formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) + " ";
                                    String createdAtTime = AppUtils.appendString(context, R.string.at, new StringBuilder(), " ");
                                    String time = DateFormatter.formatTime(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                    String createdAt = AppUtils.concat3(createdAtDate, createdAtTime, time);
                                    {
                                        TextView timeTextView = viewHolder.timeText;
                                        if (timeTextView != null)
                                            timeTextView.setText(createdAt);
                                    }
                                }
                            }

                            {
                                // Code 0 opens the document preview through showPreviewDialog with
                                // type 3, using comment.comment as the file address.
                                ImageView pdfImageView = viewHolder.pdfImage;
                                if (pdfImageView != null)
                                    pdfImageView.setOnClickListener(new ItemClickListener(0, this, comment));
                            }

                        } else {

                            if (holder instanceof AudioCommentViewHolder) {
                                Comment comment = this.commentsArrayList.get(position - 1);

                                AudioCommentViewHolder viewHolder = (AudioCommentViewHolder) holder;
                                {
                                    CircleImageView profileImage = viewHolder.profileImage;
                                    if (profileImage instanceof ImageView) {
                                        ImageView profileImageView = profileImage;
                                        if (profileImageView != null) {
                                            Glide.with(context).load(comment.joinPaths()).placeholder(R.drawable.profile_pic_place_holder).listener(new AudioProfileImageListener(profileImageView)).into(profileImageView);
                                        }
                                    }
                                }

                                {
                                    TextView userNameTextView = viewHolder.userNameText;
                                    if (userNameTextView != null)
                                        userNameTextView.setText(comment.getFullName());
                                }

                                {
                                    ImageView playImageView = viewHolder.playAudioImage;
                                    // Each bind resets the icon to play.
                                    if (playImageView != null)
                                        playImageView.setImageResource(R.drawable.ic_placeholder_play);
                                }

                                {
                                    String createdOn = comment.createdOn;
                                    if (createdOn != null && createdOn.length() != 0) {
                                        String createdAtDate = DateFormatter.formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) + " ";
                                        String createdAtTime = AppUtils.appendString(context, R.string.at, new StringBuilder(), " ");
                                        String time = DateFormatter.formatTime(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                                        String createdAt = AppUtils.concat3(createdAtDate, createdAtTime, time);
                                        {
                                            TextView timeTextView = viewHolder.timeText;
                                            if (timeTextView != null)
                                                timeTextView.setText(createdAt);
                                        }
                                    }
                                }

                                {
                                    // If the shared player is idle, this tap loads and plays
                                    // comment.comment. If any row is loading or playing, the tap
                                    // stops and resets the player instead of starting this clip.
                                    ImageView playAudioImageView = viewHolder.playAudioImage;
                                    if (playAudioImageView != null)
                                        playAudioImageView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View playButton) {
                                                // playingAudioImage is null only after construction
                                                // or resetMediaPlayer, and both leave the player
                                                // idle, so setDataSource below is called in a valid
                                                // state.
                                                if (playingAudioImage == null) {
                                                    ImageView playImageView = viewHolder.playAudioImage;
                                                    if (playImageView != null) playImageView.setImageResource(R.drawable.ic_placeholder_pause);
                                                    // Recorded so resetMediaPlayer can restore this icon
                                                    // even when the stop comes from a tap on another
                                                    // row.
                                                    playingAudioImage = playImageView;

                                                    // The completion listener is set before start, so
                                                    // the end of playback, or a clip that fails to
                                                    // load, restores the play icon and puts the
                                                    // player back in idle.
                                                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                                        @Override
                                                        public final void onCompletion(MediaPlayer player) {
                                                            // The completion handler uses the holder captured at
                                                            // bind time.
                                                            ImageView playImageView = viewHolder.playAudioImage;
                                                            if (playImageView != null) playImageView.setImageResource(R.drawable.ic_placeholder_play);
                                                            resetMediaPlayer(ActivityDetailsAdapter.this);
                                                        }
                                                    });


                                                    try {
                                                        // comment.comment is the clip's path or URL.
                                                        mediaPlayer.setDataSource(comment.comment);
                                                        // The clip loads off the main thread and
                                                        // starts once prepared.
                                                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                                            @Override
                                                            public final void onPrepared(MediaPlayer player) {
                                                                player.start();
                                                            }
                                                        });
                                                        mediaPlayer.prepareAsync();
                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                        // After a failed setDataSource, the reset restores
                                                        // the icon recorded above and clears
                                                        // playingAudioImage.
                                                        resetMediaPlayer(ActivityDetailsAdapter.this);
                                                    }

                                                } else {
                                                    // When another row was playing, this row's icon
                                                    // already showed play; resetMediaPlayer is what
                                                    // restores the playing row's icon.
                                                    ImageView playImageView = viewHolder.playAudioImage;
                                                    if (playImageView != null) playImageView.setImageResource(R.drawable.ic_placeholder_play);

                                                    resetMediaPlayer(ActivityDetailsAdapter.this);
                                                }
                                            }
                                        });

                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * stop followed by reset puts the player in the idle state, ready for a new data source. The
     * no-op completion listener replaces the one that held the previous row's holder, so that
     * row's play icon is restored here.
     */
    public static final void resetMediaPlayer(ActivityDetailsAdapter adapter) {
        adapter.mediaPlayer.stop();
        adapter.mediaPlayer.reset();
        adapter.mediaPlayer.setOnCompletionListener(NoOpCompletionListener.INSTANCE);
        if (adapter.playingAudioImage != null) adapter.playingAudioImage.setImageResource(R.drawable.ic_placeholder_play);
        adapter.playingAudioImage = null;
    }

    /**
     * Row 0 is always present, so the count is comments plus one: no comments gives 1 row, and
     * four comments give 5.
     */
    @Override
    public int getItemCount() {

        int commentsCount = commentsArrayList.size();
        return (commentsCount == 0) ? 1 : commentsCount + 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the stable id.
        return position;
    }

    /**
     * Inflates the layout for the view type without attaching it, because RecyclerView adds the
     * view itself. Type 0 and the four named comment types get their own layouts; loaderViewType
     * and any other value get the pagination loader layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == activityViewType) {
            View itemView = inflater.inflate(R.layout.layout_activity_details_list_item, parent, false);
            return new ActivityViewHolder(itemView);
        } else {

            if (viewType == 0) {
                View itemView = inflater.inflate(R.layout.layout_activity_details_comment_list_item, parent, false);
                return new CommentViewHolder(itemView);
            } else {

                if (viewType == this.smileyCommentViewType) {
                    View itemView = inflater.inflate(R.layout.layout_activity_details_smiley_comment_list_item, parent, false);
                    return new SmileyCommentViewHolder(itemView);
                } else {

                    if (viewType == this.imageCommentViewType) {
                        View itemView = inflater.inflate(R.layout.layout_activity_details_image_comment_list_item, parent, false);
                        return new ImageCommentViewHolder(itemView);
                    } else {

                        if (viewType == this.pdfCommentViewType) {
                            View itemView = inflater.inflate(R.layout.layout_activity_details_pdf_comment_list_item, parent, false);
                            return new PdfCommentViewHolder(itemView);
                        } else {

                            if (viewType == this.audioCommentViewType) {
                                View itemView = inflater.inflate(R.layout.layout_activity_details_audio_comment_list_item, parent, false);
                                return new AudioCommentViewHolder(itemView);
                            } else {
                                // Both branches build the same loader holder.
                                View itemView = inflater.inflate(R.layout.layout_loader_pagination, parent, false);

                                if (viewType == this.loaderViewType) {
                                    return new LoaderViewHolder(itemView);
                                } else {
                                    return new LoaderViewHolder(itemView);
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Shows a full-screen dialog with a transparent window. Type 4 loads url as an image, and type
     * 3 loads url into a WebView through a hosted document viewer page. Any other type shows the
     * dialog with no content set by this method.
     */
    public final void showPreviewDialog(String url, int type) {
        AlertDialog dialog = new AlertDialog.Builder(this.context).create();

        if (type == 4) {

            Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The cast is guarded: if the service is not a LayoutInflater, dialogView stays null
            // and no content is set.
            LayoutInflater inflater = (LayoutInflater) (!(systemService instanceof LayoutInflater) ? null : systemService);
            View dialogView = (inflater != null) ? inflater.inflate(R.layout.layout_image_alert_dialog, null) : null;

            // prepareDialog receives the same values that ItemClickListener applies by hand to its
            // dialogs: the view, cancelable and no title. Its result is the window adjusted below.
            Window window = AppUtils.prepareDialog(dialog, dialogView, true, Window.FEATURE_NO_TITLE);
            if (window != null) {
                // The dialog fills the screen in both directions.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }


            if (window != null) {
                // A transparent window background lets the layout's own background show at the
                // edges.
                AppUtils.setWindowBackground(Color.TRANSPARENT, window);
            }

            ImageView imgFile = (dialogView != null) ? dialogView.findViewById(R.id.img_file) : null;
            if (imgFile != null) {
                // PreviewImageListener sets the loaded drawable itself.
                Glide.with(this.context).load(url).placeholder(R.drawable.ic_adv_img_placeholder).listener(new PreviewImageListener(imgFile)).into(imgFile);
            }

            if (dialogView != null) {
                ImageView imgCancel = dialogView.findViewById(R.id.img_cancel);
                if (imgCancel != null) {
                    // Code 0 of DialogDismissListener dismisses this dialog.
                    imgCancel.setOnClickListener(new DialogDismissListener(0, dialog));
                }
            }
        }

        if (type == 3) {

            Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LayoutInflater inflater = (LayoutInflater) (!(systemService instanceof LayoutInflater) ? null : systemService);
            View dialogView = (inflater != null) ? inflater.inflate(R.layout.layout_pdf_alert_dialog, null) : null;

            Window window = AppUtils.prepareDialog(dialog, dialogView, true, Window.FEATURE_NO_TITLE);
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }


            if (window != null) {
                AppUtils.setWindowBackground(Color.TRANSPARENT, window);
            }

            WebView webView = (dialogView != null) ? (WebView) dialogView.findViewById(R.id.web_view) : null;

            WebSettings settings = (webView != null) ? webView.getSettings() : null;
            if (settings != null) {
                // JavaScript is enabled before the viewer page loads.
                settings.setJavaScriptEnabled(true);
            }

            // PdfWebViewClient shows the dialog's progress bar while pages load.
            if (webView != null)
                webView.setWebViewClient(new PdfWebViewClient(dialogView));

            if (webView != null)
                webView.setWebChromeClient(new PdfWebChromeClient());

            // Uri.encode escapes the file URL so that its own ?, & and / characters stay inside
            // the url query parameter of the viewer page.
            if (webView != null)
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));


            // webView came from dialogView, so dialogView is non-null whenever this block runs.
            if (webView != null) {
                ImageView imgCancel = dialogView.findViewById(R.id.img_cancel);

                if (imgCancel != null) {
                    imgCancel.setOnClickListener(new DialogDismissListener(1, dialog));
                }
            }
        }
        // Shown for every type, including types that set no content.
        dialog.show();
    }

    /**
     * Holds the pagination loader layout; binding sets nothing on it.
     */
    public static final class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Looks up row 0's views once; an id missing from the layout leaves its field null, and
     * binding checks for that before each use.
     */
    public static final class ActivityViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profileImage;
        public TextView userNameText;
        public TextView createdAtText;
        public TextView createdForText;
        public TextView reminderAtText;
        public LinearLayout sharedWithLayout;
        public TextView sharedWithText;
        public TextView lastModifiedText;
        public TextView titleText;
        public TextView notesText;
        public TextView notesHeaderText;
        public TextView commentsCountText;
        public LinearLayout shareLayout;
        public LinearLayout deleteLayout;
        public LinearLayout downloadLayout;
        public RecyclerView emojisRecyclerView;

        public ActivityViewHolder(View view) {
            super(view);
            this.profileImage = view.findViewById(R.id.img_profile);
            this.userNameText = view.findViewById(R.id.tv_user_name);
            this.createdAtText = view.findViewById(R.id.tv_created_at);
            this.createdForText = view.findViewById(R.id.tv_created_for);
            this.reminderAtText = view.findViewById(R.id.tv_reminder_at);
            this.sharedWithLayout = view.findViewById(R.id.ll_shared_with);
            this.sharedWithText = view.findViewById(R.id.tv_shared_with);
            this.lastModifiedText = view.findViewById(R.id.tv_last_modified_at);
            this.titleText = view.findViewById(R.id.tv_title);
            this.notesText = view.findViewById(R.id.tv_notes);
            this.notesHeaderText = view.findViewById(R.id.tv_notes_header);
            this.commentsCountText = view.findViewById(R.id.tv_comments);
            this.shareLayout = view.findViewById(R.id.ll_share);
            this.deleteLayout = view.findViewById(R.id.ll_delete);
            this.downloadLayout = view.findViewById(R.id.ll_download);
            this.emojisRecyclerView = view.findViewById(R.id.rec_view_parent_emojis);
        }
    }

    /**
     * Views of an image comment row; commentImage is also the tap target for the preview.
     */
    public static final class ImageCommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profileImage;
        public TextView userNameText;
        public ImageView commentImage;
        public TextView timeText;

        public ImageCommentViewHolder(View view) {
            super(view);
            this.profileImage = view.findViewById(R.id.img_profile);
            this.userNameText = view.findViewById(R.id.tv_user_name);
            this.commentImage = view.findViewById(R.id.img_comment);
            this.timeText = view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Views of a PDF comment row; pdfImage shows a fixed icon and opens the preview on tap.
     */
    public static final class PdfCommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profileImage;
        public TextView userNameText;
        public ImageView pdfImage;
        public TextView timeText;

        public PdfCommentViewHolder(View view) {
            super(view);
            this.profileImage = view.findViewById(R.id.img_profile);
            this.userNameText = view.findViewById(R.id.tv_user_name);
            this.pdfImage = view.findViewById(R.id.img_pdf);
            this.timeText = view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Views of an audio comment row; playAudioImage starts or stops the shared player.
     */
    public static final class AudioCommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profileImage;
        public TextView userNameText;
        public ImageView playAudioImage;
        public TextView timeText;

        public AudioCommentViewHolder(View view) {
            super(view);
            this.profileImage = view.findViewById(R.id.img_profile);
            this.userNameText = view.findViewById(R.id.tv_user_name);
            this.playAudioImage = view.findViewById(R.id.img_play_audio);
            this.timeText = view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Views of a smiley comment row, with nameEmojiText set from comment.formatName().
     */
    public static final class SmileyCommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profileImage;
        public TextView userNameText;
        public TextView nameEmojiText;
        public ImageView commentImage;
        public TextView timeText;

        public SmileyCommentViewHolder(View view) {
            super(view);
            this.profileImage = view.findViewById(R.id.img_profile);
            this.userNameText = view.findViewById(R.id.tv_user_name);
            this.nameEmojiText = view.findViewById(R.id.tv_name_emoji);
            this.commentImage = view.findViewById(R.id.img_comment);
            this.timeText = view.findViewById(R.id.tv_time);
        }
    }

    /**
     * Views of a plain text comment row, which uses view type 0.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView profileImage;
        public TextView userNameText;
        public TextView messageText;
        public TextView timeText;

        public CommentViewHolder(View view) {
            super(view);
            this.profileImage = view.findViewById(R.id.img_profile);
            this.userNameText = view.findViewById(R.id.tv_user_name);
            this.messageText = view.findViewById(R.id.tv_message);
            this.timeText = view.findViewById(R.id.tv_time);
        }
    }


}
