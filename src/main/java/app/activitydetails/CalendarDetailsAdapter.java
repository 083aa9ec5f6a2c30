/*
 * Drives the activity details list: a RecyclerView adapter whose rows come from a header model
 * plus a list of comments, both public fields that callers assign. getItemCount and
 * getItemViewType map positions onto the comments list, onCreateViewHolder inflates a layout per
 * type code, and onBindViewHolder fills each holder and attaches ActionClickListener instances
 * built from an action code, this adapter and the model or comment. showDatePicker is a static
 * helper whose CalendarDateSetListener writes startDate or endDate back here, so a reopened picker
 * starts at the last chosen day. showPreviewDialog opens a full-screen image or PDF preview from a
 * URL.
 */
package app.activitydetails;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Comment;
import app.model.ReminderInfoModel;
import app.util.DateFormatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fentatro.R;
import com.fentatro.views.DrawerFrame.FilterState;

import de.hdodenhof.circleimageview.CircleImageView;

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

/**
 * Adapter for one activity's detail screen. Position 0 is always the calendar header built from
 * activityModel. Each later position shows comments[position - 1], and the comment's type picks
 * the row layout.
 */
public final class CalendarDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also backs the DatePickerDialog and AlertDialog, which need a context that can show windows,
     * such as an activity.
     */
    public final Context context;
    /**
     * The four click callbacks are set once in the constructor but stay public and mutable, so
     * they can be swapped after creation.
     */
    public Function0<Unit> onDeleteClick;
    public Function0<Unit> onShareClick;
    public Function2<? super String, ? super String, Unit> onDownloadClick;
    public Function1<? super String, Unit> onEmojiClick;
    /**
     * Source of every row after the header; getItemCount, getItemViewType and onBindViewHolder all
     * read it, so any change to it has to be followed by an adapter notify call before the next
     * layout.
     */
    public ArrayList<Comment> comments = new ArrayList<>();
    /**
     * Header data; while null, the header row binds nothing, but comment rows still bind.
     */
    public ReminderInfoModel activityModel;
    /**
     * Tag for the Log.d calls in showDatePicker and the header binding.
     */
    public String logTag ="#mainActDetailsAda";
    public String initialDate;
    /**
     * Last picked start date in year-month-day form with an unpadded month, written by
     * CalendarDateSetListener; null until a start date is chosen, which makes showDatePicker fall
     * back to its default.
     */
    public String startDate;
    /**
     * The end-date counterpart of startDate, written and read the same way.
     */
    public String endDate;
    /**
     * Only SHARED_BY_OTHERS changes binding, by hiding the shared-with row.
     */
    public FilterState filterState;
    /**
     * getItemViewType and onCreateViewHolder share these view type codes. Text comments use
     * viewTypeLoader - 1, which is 0, so both methods must agree on that value.
     */
    public final int viewTypeLoader = 1;
    /**
     * The header's type; getItemViewType returns it only for position 0.
     */
    public final int viewTypeCalendar = 2;
    public final int viewTypeImageComment = 3;
    public final int viewTypePdfComment = 4;
    public final int viewTypeSmileyComment = 5;

    /**
     * Opens a date picker for the start or end date, starting at the saved date (or the given
     * default) and limited to the range from minDate to today.
     */
    public static final void showDatePicker(CalendarDetailsAdapter adapter, boolean isStart, long minDate,
            String defaultDate, Function2 onDateSelected) {
        // Starts at the current moment and is only moved when a stored or default date parses, so
        // an absent or unparseable date opens the picker on today.
        Calendar calendarNow = Calendar.getInstance();
        String dateToOperateOn;
        // A saved start or end date takes priority over defaultDate. If neither is set, the picker
        // opens on today.
        if (isStart){
            Log.d(adapter.logTag, "for start");
            dateToOperateOn = adapter.startDate;
            Log.d(adapter.logTag, "earlySaved is : " + dateToOperateOn);
            // For example, opening the start picker with startDate null and defaultDate "Y-3-05"
            // starts on that day; once a start date is picked, the stored value wins on the next
            // open.
            if (dateToOperateOn == null) dateToOperateOn = defaultDate;
        } else{
            Log.d(adapter.logTag, "for end");
            dateToOperateOn = adapter.endDate;
            Log.d(adapter.logTag, "earlySaved is : " + dateToOperateOn);
            if (dateToOperateOn == null) dateToOperateOn = defaultDate;
        }
        Log.d(adapter.logTag, "dateToOperateOn : " + dateToOperateOn);

        // The date is parsed in the device's default time zone. A value that fails to parse is
        // logged, and the picker falls back to today.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Boxed so that null can mean no usable date.
        Long timePoint = null;
        if (dateToOperateOn != null) {
            try{
                // SimpleDateFormat is lenient by default, so out-of-range month or day values roll
                // over into a later date rather than failing.
                Date output = inputDateFormat.parse(dateToOperateOn);
                if (output != null) timePoint = output.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (timePoint != null){
            calendarNow.clear();
            calendarNow.setTimeInMillis(timePoint);
        }

        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so no adjustment
        // is needed.
        DatePickerDialog pickerDialog = new DatePickerDialog
                (adapter.context, new CalendarDateSetListener(adapter, isStart, onDateSelected),
                        calendarNow.get(Calendar.YEAR),
                        calendarNow.get(Calendar.MONTH),
                        calendarNow.get(Calendar.DAY_OF_MONTH));
        // Back or outside taps close the picker without calling the listener, so startDate and
        // endDate keep their old values.
        pickerDialog.setCancelable(true);
        // Today is the latest selectable day and minDate the earliest, so minDate must not lie
        // after now.
        pickerDialog.getDatePicker().setMaxDate(new Date().getTime());
        // minDate is in epoch milliseconds, the same unit as the max date set above.
        pickerDialog.getDatePicker().setMinDate(minDate);
        pickerDialog.show();
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per comment; with no comments only the header remains.
        int itemCount = comments.size() == 0 ? 1 : comments.size() + 1 ;
        // Both branches equal comments.size() + 1; for example, 3 comments give 4 rows.
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, the id is the position itself, so ids follow slots rather than
        // comments; after an insertion, each later comment takes over the id its predecessor had.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; positions 1 through comments.size() map to comments[position - 1].
        if (position == 0) return viewTypeCalendar;
        else if (position <= comments.size()){
            // position - 1 is in range here because position lies between 1 and comments.size();
            // with 2 comments, position 2 reads comments[1].
            String type = comments.get(position-1).type;
            if (type != null) {
                // Type codes are "1" text, "2" smiley, "3" pdf and "4" image. A null or unknown
                // type falls through to the loader layout. That is the only way a loader row
                // appears, because getItemCount never adds an extra row.
                switch (type){
                    case "1" : {
                        //text comment
                        return viewTypeLoader - 1;
                    }
                    case "2" : {
                        //smiley
                        return viewTypeSmileyComment;
                    }
                    case "3" : {
                        //pdf
                        return viewTypePdfComment;
                    }
                    case "4" : {
                        //image
                        return viewTypeImageComment;
                    }
                }
            }
        }

        // Also returned for any position beyond comments.size().
        return viewTypeLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Every branch below assigns a holder, so the null start is never returned.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Inflating from the parent's context applies the parent's theme to the rows.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Any view type not matched below, including viewTypeLoader, inflates the pagination
        // loader.
        if(viewType == viewTypeCalendar){
            // attachToRoot is false because RecyclerView attaches the row itself; the parent is
            // passed only so the row's layout params resolve.
            view = inflater.inflate(R.layout.layout_calendar_activity_details_list_item, viewGroup, false);
            viewHolder = new CalendarItemViewHolder(view);
        } else if (viewType == viewTypeLoader - 1){
            view = inflater.inflate(R.layout.layout_activity_details_comment_list_item, viewGroup, false);
            viewHolder = new CommentViewHolder(view);
        } else if (viewType == viewTypeSmileyComment){
            view = inflater.inflate(R.layout.layout_activity_details_smiley_comment_list_item, viewGroup, false);
            viewHolder = new SmileyCommentViewHolder(view);
        } else if (viewType == viewTypeImageComment){
            view = inflater.inflate(R.layout.layout_activity_details_image_comment_list_item, viewGroup, false);
            viewHolder = new ImageCommentViewHolder(view);
        } else if (viewType == viewTypePdfComment){
            view = inflater.inflate(R.layout.layout_activity_details_pdf_comment_list_item, viewGroup, false);
            viewHolder = new PdfCommentViewHolder(view);
        } else{
            view = inflater.inflate(R.layout.layout_loader_pagination,viewGroup,false);
            viewHolder = new LoaderViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The holder's class, which onCreateViewHolder chose from the view type, picks the branch;
        // the position is used only to index comments.
        if (viewHolder instanceof CalendarItemViewHolder){
            // Without activityModel the header keeps its inflated content.
            if (activityModel == null) return;
            CalendarItemViewHolder calendarHolder = (CalendarItemViewHolder) viewHolder;
            // Java concatenation turns a null first or last name into the text "null".
            String userFullName = activityModel.firstName + ' ' + activityModel.lastName;
            if (calendarHolder.userName != null) calendarHolder.userName.setText(userFullName);
            String utcCreatedOn = activityModel.utcCreatedOn;
            // Creation time reads as day and month, then the "at" string, then the time of day.
            if (utcCreatedOn != null && !utcCreatedOn.isEmpty()){
                String createdOn = DateFormatter.formatDayMonth(utcCreatedOn,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                // ' ' plus a String is string concatenation, so the space is prepended rather than
                // added as a number.
                createdOn += ' ' + context.getString(R.string.at);
                createdOn += ' ' + DateFormatter.formatTime(utcCreatedOn,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                if (calendarHolder.createdAt != null) calendarHolder.createdAt.setText(createdOn);
            }
            String additionalNotes = activityModel.additionalNotes;
            // Notes and their header only become visible when there is text.
            if (additionalNotes != null && !additionalNotes.isEmpty()){
                // Visibility is only ever set to VISIBLE here; an empty note leaves whatever
                // visibility the layout declares.
                if (calendarHolder.notesHeader != null) calendarHolder.notesHeader.setVisibility(View.VISIBLE);
                if (calendarHolder.notes != null) calendarHolder.notes.setText(additionalNotes);
                if (calendarHolder.notes != null) calendarHolder.notes.setVisibility(View.VISIBLE);
            }
            // Without an update time the last-modified label keeps its layout text.
            if (activityModel.utcUpdatedOn != null){
                String lastModifiedAt = context.getString(R.string.Last_modified);
                lastModifiedAt += " ";
                // A fresh formatter per bind, since its time zone is changed to GMT below.
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Log.d("", "formatDate4() is called with input : " + activityModel.utcUpdatedOn);
                String lastModifiedDate = null;
                if (activityModel.utcUpdatedOn != null) {
                    try {
                        // The value is parsed as GMT and printed as dd/MM/yyyy in the device's
                        // zone, so near midnight the shown day can differ from the stored one.
                        inputDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date date = inputDateFormat.parse(activityModel.utcUpdatedOn);
                        lastModifiedDate = new SimpleDateFormat("dd/MM/yyyy").format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // If parsing failed, lastModifiedDate is still null and the label reads the
                // Last_modified string followed by "null".
                lastModifiedAt += lastModifiedDate;
                SpannableString span = new SpannableString(lastModifiedAt);
                if (calendarHolder.lastModifiedAt != null) calendarHolder.lastModifiedAt.setText(span);
            }
            // createdFor is shown as stored, with no formatting.
            if (calendarHolder.createdFor != null) calendarHolder.createdFor.setText(activityModel.createdFor);

            String utcReminderTime = activityModel.utcReminderTime;

            Log.d(logTag, "activityModel.reminderAt : " + utcReminderTime);

            // Stored as GMT and shown in the device's zone as HH:mm plus " Hrs". For example,
            // 14:30:00 GMT reads "15:30 Hrs" on a device one hour ahead. A failed parse leaves the
            // label unchanged.
            if (utcReminderTime != null){
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Log.d("", "formatDate2() is called with input : " + utcReminderTime);
                String reminderAtTime = null;
                try {
                    inputDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date date = inputDateFormat.parse(utcReminderTime);
                    // HH:mm is 24-hour, so a value of 14:30:00 GMT on a zero-offset device shows
                    // "14:30 Hrs".
                    reminderAtTime = new SimpleDateFormat("HH:mm").format(date);
                    Log.d("", "output is : " + reminderAtTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (reminderAtTime != null && calendarHolder.reminderAt != null)
                    calendarHolder.reminderAt.setText(reminderAtTime + " Hrs");
            }

            // invites, and comments further down, must be non-null on activityModel, or binding
            // the header throws.
            int invitationSize = activityModel.invites.size();

            Log.d(logTag, "invites : " + invitationSize);

            // Activities shared by others hide the shared-with row. Otherwise the row is shown,
            // and a tap lists the invites only when there is at least one.
            if (filterState == FilterState.SHARED_BY_OTHERS){
                if (calendarHolder.sharedWithLayout != null)
                    calendarHolder.sharedWithLayout.setVisibility(View.GONE);
            } else{
                // For example, 3 invites show "3 " plus the Contacts string and get a tap
                // listener; 0 invites show the None string and attach no listener.
                if (invitationSize > 0){
                    // One invite reads "1" plus the singular contact string; two or more use the
                    // plural.
                    String shareStr = invitationSize + " " + (invitationSize == 1 ?
                            context.getString(R.string.Contact) : context.getString(R.string.Contacts));

                    if (calendarHolder.sharedWithText != null) calendarHolder.sharedWithText.setText(shareStr);
                    // Action code 1 carries activityModel to the listener.
                    if (calendarHolder.sharedWithLayout != null)
                        calendarHolder.sharedWithLayout.setOnClickListener(new ActionClickListener(1, this, activityModel));
                } else{
                    if (calendarHolder.sharedWithText != null)
                        calendarHolder.sharedWithText.setText(context.getString(R.string.None));
                }
                // Set explicitly because an earlier bind under SHARED_BY_OTHERS may have hidden
                // this same row.
                if (calendarHolder.sharedWithLayout != null)
                    calendarHolder.sharedWithLayout.setVisibility(View.VISIBLE);
            }
            if (calendarHolder.title != null) calendarHolder.title.setText(activityModel.title);
            // The count comes from activityModel.comments, not from this adapter's comments list,
            // so the two can disagree; 3 entries read "3 Comments".
            String commentsCount = activityModel.comments.size() + " Comments";
            if (calendarHolder.comments != null) calendarHolder.comments.setText(commentsCount);

            // Held in a final local so the anonymous listener below can capture it.
            final CircleImageView profileImage = calendarHolder.profileImage;
            if (profileImage != null) {
                // The placeholder is set as the background, so it stays behind the loaded picture
                // and remains after a failed load.
                profileImage.setBackground(context.getResources().getDrawable(R.drawable.profile_pic_place_holder));
                // Glide.with(context) ties the request to that context's lifecycle.
                Glide.with(context).
                        load(activityModel.getProfilePic()).
                        listener(new RequestListener<Drawable>() {
                            // Set and read only within onResourceReady.
                            private boolean handled;

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                profileImage.setBackground(
                                        context.getResources().getDrawable(R.drawable.profile_pic_place_holder));
                                // false lets Glide carry on with its normal failure handling for
                                // the target.
                                return false;
                            }

                            // Returning true after setting the drawable stops Glide from also
                            // delivering it to the view. A null resource returns false and leaves
                            // delivery to Glide.
                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                handled = true;
                                if (resource == null) handled = false;
                                else
                                    profileImage.setImageDrawable(resource);
                                return handled;
                            }
                        }).
                        into(profileImage);
            }

            // Actions 2, 3 and 4 are share, delete and download. ActionClickListener checks
            // ownership for share and delete.
            if (calendarHolder.shareLayout != null)
                calendarHolder.shareLayout.setOnClickListener(new ActionClickListener(2, this, activityModel));
            if (calendarHolder.deleteLayout != null)
                calendarHolder.deleteLayout.setOnClickListener(new ActionClickListener(3, this, activityModel));
            if (calendarHolder.downloadLayout != null)
                calendarHolder.downloadLayout.setOnClickListener(new ActionClickListener(4, this, activityModel));

        } else if (viewHolder instanceof CommentViewHolder){
            // Rows 1 and up map to comments[position - 1]; position 1 is the first comment.
            Comment comment = comments.get(position -1);
            CommentViewHolder commentHolder = (CommentViewHolder) viewHolder;
            ImageView ivProfile = commentHolder.profileImage;
            // The field is declared as CircleImageView, so this check only filters out a missing
            // view.
            if (ivProfile instanceof CircleImageView) ivProfile = (ImageView) ivProfile;
            else ivProfile = null;
            // Loads comment.joinPaths() into the profile view, showing the profile placeholder
            // until it arrives.
            if (ivProfile != null)
                Glide.with(context).
                        load(comment.joinPaths()).
                        placeholder(R.drawable.profile_pic_place_holder).
                        listener(new CommentProfileLoadListener(ivProfile)).
                        into(ivProfile);
            // Name and text are set before the early return below, so they bind even without a
            // time.
            if (commentHolder.userName != null) commentHolder.userName.setText(comment.getFullName());
            if (commentHolder.message != null) commentHolder.message.setText(comment.comment);
            // Rows without a creation time stop here; everything else is already bound.
            if (comment.createdOn == null || comment.createdOn.isEmpty()) return;
            String createdOn = DateFormatter.formatDayMonth(comment.createdOn,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            createdOn += ' ' + context.getString(R.string.at);
            createdOn += ' ' + DateFormatter.formatTime(comment.createdOn,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            if (commentHolder.time != null) commentHolder.time.setText(createdOn);
        } else if (viewHolder instanceof ImageCommentViewHolder){
            Comment comment = comments.get(position -1);
            ImageCommentViewHolder imageHolder = (ImageCommentViewHolder) viewHolder;
            ImageView ivProfile = imageHolder.profileImage;
            if (ivProfile instanceof CircleImageView) ivProfile = (ImageView) ivProfile;
            else ivProfile = null;
            if (ivProfile != null){
                Glide.with(context).
                        load(comment.joinPaths()).
                        placeholder(R.drawable.profile_pic_place_holder).
                        listener(new ImageProfileLoadListener(ivProfile)).
                        into(ivProfile);
            }

            ImageView ivComment = imageHolder.commentImage;
            // commentImage is typed ImageView, so this test only rejects null.
            if (ivComment instanceof ImageView) ivComment = (ImageView) ivComment;
            else ivComment = null;
            if (ivComment != null){
                // Here comment.comment holds the picture's URL rather than text.
                Glide.with(context).
                        load(comment.comment).
                        placeholder(R.drawable.ic_adv_img_placeholder).
                        listener(new ImageCommentLoadListener(ivComment)).
                        into(ivComment);
                // Tapping the picture opens it full-screen, using comment.comment as the image
                // URL.
                ivComment.setOnClickListener(new ActionClickListener(5,this, comment));
            }
            if (imageHolder.userName != null) imageHolder.userName.setText(comment.getFullName());
            // The raw createdOn is shown first. It is replaced below by the formatted form when
            // non-empty.
            if (imageHolder.time != null) imageHolder.time.setText(comment.createdOn);
            // Same early exit as for text comments, taken after the raw time is already shown.
            if (comment.createdOn == null || comment.createdOn.isEmpty()) return;
            String createdOn = DateFormatter.formatDayMonth(comment.createdOn,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            createdOn += ' ' + context.getString(R.string.at);
            createdOn += ' ' + DateFormatter.formatTime(comment.createdOn,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            if (imageHolder.time != null) imageHolder.time.setText(createdOn);
        } else if (viewHolder instanceof SmileyCommentViewHolder){
            Comment comment = comments.get(position -1);
            SmileyCommentViewHolder smileyHolder = (SmileyCommentViewHolder) viewHolder;
            ImageView ivProfile = smileyHolder.profileImage;
            if (ivProfile instanceof CircleImageView) ivProfile = (ImageView) ivProfile;
            else ivProfile = null;
            if (ivProfile != null){
                Glide.with(context).
                        load(comment.joinPaths()).
                        placeholder(R.drawable.profile_pic_place_holder).
                        listener(new SmileyProfileLoadListener(ivProfile)).
                        into(ivProfile);
            }

            ImageView ivComment = smileyHolder.commentImage;
            if (ivComment instanceof ImageView) ivComment = (ImageView) ivComment;
            else ivComment = null;
            if (ivComment != null){
                // The smiley itself is loaded as an image from comment.comment.
                Glide.with(context).
                        load(comment.comment).
                        placeholder(R.drawable.ic_adv_img_placeholder).
                        listener(new SmileyImageLoadListener(ivComment)).
                        into(ivComment);
            }
            if (smileyHolder.userName != null) smileyHolder.userName.setText(comment.getFullName());
            // nameEmoji shows Comment.formatName(), separate from the full name above.
            if (smileyHolder.nameEmoji != null) smileyHolder.nameEmoji.setText(comment.formatName());
            if (smileyHolder.time != null) smileyHolder.time.setText(comment.createdOn);
            if (comment.createdOn == null || comment.createdOn.isEmpty()) return;
            String createdOn = DateFormatter.formatDayMonth(comment.createdOn,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            createdOn += ' ' + context.getString(R.string.at);
            createdOn += ' ' + DateFormatter.formatTime(comment.createdOn,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            if (smileyHolder.time != null) smileyHolder.time.setText(createdOn);
        } else if (viewHolder instanceof PdfCommentViewHolder){
            Comment comment = comments.get(position -1);
            PdfCommentViewHolder pdfHolder = (PdfCommentViewHolder) viewHolder;
            ImageView ivProfile = pdfHolder.profileImage;
            if (ivProfile instanceof CircleImageView) ivProfile = (ImageView) ivProfile;
            else ivProfile = null;
            if (ivProfile != null){
                Glide.with(context).
                        load(comment.joinPaths()).
                        placeholder(R.drawable.profile_pic_place_holder).
                        listener(new PdfProfileLoadListener(ivProfile)).
                        into(ivProfile);
            }

            if (pdfHolder.userName != null) pdfHolder.userName.setText(comment.getFullName());
            // PDF rows always show the fixed PDF icon; the document itself is only opened through
            // the click listener below.
            if (pdfHolder.pdfImage != null) pdfHolder.pdfImage.setImageResource(R.drawable.ic_placeholder_pdf);
            // Unlike the other comment rows, a missing creation time does not end binding here.
            // The click listener below must still be attached.
            if (comment.createdOn != null && !comment.createdOn.isEmpty()) {
                String createdOn = DateFormatter.formatDayMonth(comment.createdOn,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                createdOn += ' ' + context.getString(R.string.at);
                createdOn += ' ' + DateFormatter.formatTime(comment.createdOn,
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                if (pdfHolder.time != null) pdfHolder.time.setText(createdOn);
            }
            // Action 0 previews comment.comment as a PDF.
            if (pdfHolder.pdfImage != null)
                pdfHolder.pdfImage.setOnClickListener(new ActionClickListener(0,this, comment));
        }
    }

    /**
     * No list or model is passed in, so the adapter starts with only the header row until comments
     * and activityModel are assigned.
     */
    public CalendarDetailsAdapter(Context ctx,
            Function0<Unit> onDeleteClick,
            Function0<Unit> onShareClick,
            Function2<? super String, ? super String, Unit> onDownloadClick,
            Function1<? super String, Unit> onEmojiClick,
            String currentDate, FilterState filterState) {
        this.context = ctx;
        this.onDeleteClick = onDeleteClick;
        this.onShareClick = onShareClick;
        this.onDownloadClick = onDownloadClick;
        this.onEmojiClick = onEmojiClick;
        this.initialDate = currentDate;
        this.filterState = filterState;
        // Stable ids must be declared before the adapter is attached. RecyclerView rejects the
        // change once observers are registered.
        setHasStableIds(true);
    }

    /**
     * Shows a full-screen preview: type 4 shows an image, type 3 a PDF rendered through the
     * Google Docs viewer.
     */
    public final void showPreviewDialog(String url, int type) {
        // Types other than 3 and 4 show the dialog with no content view.
        AlertDialog dialog = new AlertDialog.Builder(this.context).create();
        Window window;

        // type is compared directly; 4 and 3 exclude each other, so at most one branch runs.
        if (type == 4){
            Object inflaterService = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A missing inflater leaves dialogView null, so the dialog gets no view and every
            // later lookup is skipped.
            LayoutInflater inflater = inflaterService instanceof LayoutInflater ? (LayoutInflater) inflaterService : null;
            View dialogView = inflater != null ? inflater.inflate(R.layout.layout_image_alert_dialog, null) : null;
            dialog.setView(dialogView);
            dialog.setCancelable(true);
            // Window features must be requested before show(), which is when the dialog installs
            // its content.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window = dialog.getWindow();
            // The window fills the screen and its own background is transparent.
            if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // img_file is where the image at url is drawn.
            ImageView imageView = dialogView != null ? dialogView.findViewById(R.id.img_file) : null;
            if (imageView  != null)
            Glide.with(this.context).
                    load(url).
                    placeholder(R.drawable.ic_adv_img_placeholder).
                    listener(new DialogImageLoadListener(imageView)).
                    into(imageView);
            if (dialogView != null){
                ImageView ivCancel = dialogView.findViewById(R.id.img_cancel);
                // The cancel icon gets a DismissDialogListener bound to this dialog; the image
                // branch passes 0 and the PDF branch passes 1.
                if (ivCancel != null) ivCancel.setOnClickListener(new DismissDialogListener(0, dialog));
            }
        }

        if (type == 3){
            Object inflaterService = this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LayoutInflater inflater = inflaterService instanceof LayoutInflater ? (LayoutInflater) inflaterService : null;
            View dialogView = inflater != null ? inflater.inflate(R.layout.layout_pdf_alert_dialog, null) : null;
            dialog.setView(dialogView);
            dialog.setCancelable(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            window = dialog.getWindow();
            if (window != null) window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (window != null) window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Without a web_view in the PDF layout the dialog still opens, but nothing is loaded.
            WebView webView = dialogView != null ? dialogView.findViewById(R.id.web_view) : null;
            if (webView != null) {
                WebSettings settings = webView.getSettings();
                // JavaScript is switched on for the embedded viewer page.
                if (settings != null) settings.setJavaScriptEnabled(true);
            }

            // The client receives the whole dialog view, so it can reach views outside the
            // WebView.
            if (webView != null) webView.setWebViewClient(new ProgressWebViewClient(dialogView));
            if (webView != null) webView.setWebChromeClient(new PdfWebChromeClient());

            // The PDF is displayed through the Google Docs viewer, which receives the file URL as
            // its url parameter. ProgressWebViewClient toggles the layout's progress bar while it
            // loads.
            if (webView != null) webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));

            if (dialogView != null){
                ImageView ivCancel = dialogView.findViewById(R.id.img_cancel);
                if (ivCancel != null) ivCancel.setOnClickListener(new DismissDialogListener(1, dialog));
            }
        }

        // Shown for every type, after all window and view setup.
        dialog.show();
    }

    /**
     * Each holder looks up its views once. A null view, or an id missing from the layout, leaves
     * that field null, which is why binding checks every field.
     */
    public static final class CalendarItemViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView profileImage;
        public TextView userName;
        public TextView createdAt;
        public TextView lastModifiedAt;
        public TextView createdFor;
        public TextView reminderAt;
        public LinearLayout sharedWithLayout;
        public TextView sharedWithText;
        public TextView title;
        public TextView notes;
        public TextView notesHeader;
        public TextView comments;
        public LinearLayout shareLayout;
        public LinearLayout deleteLayout;
        public LinearLayout downloadLayout;

        /**
         * The header layout must use these ids; any id it lacks leaves that field null and that
         * part of the header unbound.
         */
        public CalendarItemViewHolder(View view) {
            super(view);
            this.profileImage = view != null ? view.findViewById(R.id.img_profile) : null;
            this.userName = view != null ? view.findViewById(R.id.tv_user_name) : null;
            this.createdAt = view != null ? view.findViewById(R.id.tv_created_at) : null;
            this.createdFor = view != null ? view.findViewById(R.id.tv_created_for) : null;
            this.reminderAt = view != null ? view.findViewById(R.id.tv_reminder_at) : null;
            this.sharedWithLayout = view != null ? view.findViewById(R.id.ll_shared_with) : null;
            this.sharedWithText = view != null ? view.findViewById(R.id.tv_shared_with) : null;
            this.lastModifiedAt = view != null ? view.findViewById(R.id.tv_last_modified_at) : null;
            this.title = view != null ? view.findViewById(R.id.tv_title) : null;
            this.notes = view != null ? view.findViewById(R.id.tv_notes) : null;
            this.notesHeader = view != null ? view.findViewById(R.id.tv_notes_header) : null;
            this.comments = view != null ? view.findViewById(R.id.tv_comments) : null;
            this.shareLayout = view != null ? view.findViewById(R.id.ll_share) : null;
            this.deleteLayout = view != null ? view.findViewById(R.id.ll_delete) : null;
            this.downloadLayout = view != null ? view.findViewById(R.id.ll_download) : null;
        }
    }

    /**
     * Holder for text comments, created for view type 0.
     */
    public static final class CommentViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView profileImage;
        public TextView userName;
        public TextView message;
        public TextView time;
        public CommentViewHolder(View view) {
            super(view);
            this.profileImage = view != null ? view.findViewById(R.id.img_profile) : null;
            this.userName = view != null ? view.findViewById(R.id.tv_user_name) : null;
            this.message = view != null ? view.findViewById(R.id.tv_message) : null;
            this.time = view != null ? view.findViewById(R.id.tv_time) : null;
        }
    }

    /**
     * Holder for smiley comments; commentImage shows the smiley picture and nameEmoji the
     * formatted name.
     */
    public static final class SmileyCommentViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView profileImage;
        public TextView userName;
        public TextView nameEmoji;
        public ImageView commentImage;
        public TextView time;
        public SmileyCommentViewHolder(View view) {
            super(view);
            this.profileImage = view != null ? view.findViewById(R.id.img_profile) : null;
            this.userName = view != null ? view.findViewById(R.id.tv_user_name) : null;
            this.nameEmoji = view != null ? view.findViewById(R.id.tv_name_emoji) : null;
            this.commentImage = view != null ? view.findViewById(R.id.img_comment) : null;
            this.time = view != null ? view.findViewById(R.id.tv_time) : null;
        }
    }

    /**
     * Holder for PDF comments; pdfImage is both the icon and the tap target for the preview.
     */
    public static final class PdfCommentViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView profileImage;
        public TextView userName;
        public ImageView pdfImage;
        public TextView time;

        public PdfCommentViewHolder(View view) {
            super(view);
            this.profileImage = view != null ? view.findViewById(R.id.img_profile) : null;
            this.userName = view != null ? view.findViewById(R.id.tv_user_name) : null;
            this.pdfImage = view != null ? view.findViewById(R.id.img_pdf) : null;
            this.time = view != null ? view.findViewById(R.id.tv_time) : null;
        }
    }

    /**
     * Holder for image comments; commentImage shows the posted picture and opens the full-screen
     * preview when tapped.
     */
    public static final class ImageCommentViewHolder extends RecyclerView.ViewHolder{
        public CircleImageView profileImage;
        public TextView userName;
        public ImageView commentImage;
        public TextView time;

        public ImageCommentViewHolder(View view) {
            super(view);
            this.profileImage = view != null ? view.findViewById(R.id.img_profile) : null;
            this.userName = view != null ? view.findViewById(R.id.tv_user_name) : null;
            this.commentImage = view != null ? view.findViewById(R.id.img_comment) : null;
            this.time = view != null ? view.findViewById(R.id.tv_time) : null;
        }
    }

    /**
     * The loader row binds nothing; it only shows the pagination layout.
     */
    public static final class LoaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the view is kept; onBindViewHolder has no branch for this holder.
         */
        public LoaderViewHolder(View view) {
            super(view);
        }
    }
}
