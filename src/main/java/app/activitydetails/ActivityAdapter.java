/*
 * Binds a list of ReminderBase records to RecyclerView rows. Each record with an id is shown as an
 * activity card, and each record without one is shown as a pagination loader row. getItemViewType
 * picks the row kind from activityList, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills a card's name, created date and time, notes, last-modified date, reminder
 * time, title, comment count and avatar. Every timestamp is read with the pattern "yyyy-MM-dd
 * HH:mm:ss", and the last-modified and reminder values are read as GMT and shown in the device's
 * zone. Tapping a card passes the record's id to onItemClick, and since activityList is public
 * with no mutating method here, code that edits it must also send the adapter's notify calls.
 */
package app.activitydetails;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fentatro.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import app.model.ReminderBase;
import app.util.DateFormatter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter used for displaying activities in a list view.
 */
public final class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for string resources, the placeholder drawable and Glide requests, so it must stay
     * valid for as long as rows are bound.
     */
    public final Context context;
    /**
     * Receives the id of the tapped record; when it is null, taps do nothing.
     */
    public final Function1<String, Unit> onItemClick;
    /**
     * Row data in display order; a record whose id is null is drawn as the loader row instead of a
     * card.
     */
    public ArrayList<ReminderBase> activityList;
    /**
     * View type for loader rows; activity cards use 0.
     */
    public final int loaderViewType = 1;

    @Override
    public int getItemCount() {
        return activityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // For a list holding a record with an id followed by one whose id is null, positions 0 and
        // 1 return types 0 and 1.
        if (activityList.get(position).id != null) {
            return 0;
        }
        return loaderViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Loader rows have nothing to bind, so only card holders are filled.
        if ((holder instanceof ActivityViewHolder)) {
            ReminderBase activity = activityList.get(position);
            Intrinsics.checkNotNullExpressionValue(activity, "activityDataArrayList.get(position)");
            final ReminderBase item = activity;
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
            String fullName = item.firstName + " " + item.lastName;
            TextView userNameView = viewHolder.userNameView;
            if (userNameView != null) {
                userNameView.setText(fullName);
            }
            String createdOn = item.utcCreatedOn;
            boolean empty = true;
            // Null and empty both count as no date, and the field is then cleared below so a
            // recycled card drops the earlier row's value.
            if (!(createdOn == null || createdOn.length() == 0)) {
                empty = false;
            }
            if (!empty) {
                // A new SimpleDateFormat is built on every call rather than shared, because
                // SimpleDateFormat keeps mutable parsing state.
                String formattedDate = DateFormatter.formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) + " ";
                StringBuilder atBuilder = new StringBuilder();
                atBuilder.append(context.getString(R.string.at));
                atBuilder.append(" ");
                // The text is built as date, space, the localized at string, space, time; with D,
                // A and T for the three parts it reads "D A T".
                String at = atBuilder.toString();
                String formattedTime = DateFormatter.formatTime(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                TextView createdAtView = viewHolder.createdAtView;
                if (createdAtView != null) {
                    createdAtView.setText(formattedDate + at + formattedTime);
                }
            } else if (viewHolder.createdAtView != null) {
                viewHolder.createdAtView.setText("");
            }
            String additionalNotes = item.additionalNotes;
            empty = true;
            if (!(additionalNotes == null || additionalNotes.length() == 0)) {
                empty = false;
            }
            if (!empty) {
                TextView headerView = viewHolder.notesHeaderView;
                if (headerView != null) {
                    // The notes header and text show only when the notes are non-empty.
                    headerView.setVisibility(View.VISIBLE);
                }
                if (viewHolder.notesView != null) {
                    viewHolder.notesView.setText(additionalNotes);
                }
                TextView notesTextView = viewHolder.notesView;
                if (notesTextView != null) {
                    notesTextView.setVisibility(View.VISIBLE);
                }
            } else {
                // GONE views take no layout space, so the card closes the gap the notes would
                // leave; the text is also cleared so nothing stale shows if the views become
                // visible for another record.
                TextView headerView = viewHolder.notesHeaderView;
                if (headerView != null) {
                    headerView.setVisibility(View.GONE);
                }
                if (viewHolder.notesView != null) {
                    viewHolder.notesView.setText("");
                }
                TextView notesTextView = viewHolder.notesView;
                if (notesTextView != null) {
                    notesTextView.setVisibility(View.GONE);
                }
            }
            String utcUpdatedOn = item.utcUpdatedOn;
            if (utcUpdatedOn != null) {
                StringBuilder lastModifiedBuilder = new StringBuilder();
                lastModifiedBuilder.append(context.getString(R.string.Last_modified));
                lastModifiedBuilder.append(" ");
                // The label is the localized last-modified string plus one space, so the view
                // reads the label followed by a dd/MM/yyyy date.
                String lastModifiedLabel = lastModifiedBuilder.toString();
                SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Intrinsics.checkNotNullParameter(inputDateFormat, "inputDateFormat");
                Log.d("", "formatDate4() is called with input : " + utcUpdatedOn);
                SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                String formattedTime = null;
                if (utcUpdatedOn != null) {
                    try {
                        // The input is read as GMT and written as dd/MM/yyyy in the device's
                        // default zone. If utcUpdatedOn fails to parse, the text ends in "null".
                        inputDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                        Date localTime = inputDateFormat.parse(utcUpdatedOn);
                        // Only the input format is set to GMT, so the output uses the device zone:
                        // 23:30:00 GMT on a GMT+2 device is 01:30 local, and the shown day is the
                        // next calendar day.
                        formattedTime = outputDateFormat.format(localTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                SpannableString spannableString = new SpannableString(lastModifiedLabel + formattedTime);
                TextView lastModifiedView = viewHolder.lastModifiedView;
                if (lastModifiedView != null) {
                    lastModifiedView.setText(spannableString);
                }
            } else if (viewHolder.lastModifiedView != null) {
                viewHolder.lastModifiedView.setText("");
            }
            TextView createdForView = viewHolder.createdForView;
            if (createdForView != null) {
                // createdFor is set as given, with no empty check.
                createdForView.setText(item.createdFor);
            }
            String reminderTime = item.utcReminderTime;
            if (reminderTime != null) {
                SimpleDateFormat reminderInputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Intrinsics.checkNotNullParameter(reminderInputFormat, "inputDateFormat");
                Log.d("", "formatDate2() is called with input : " + reminderTime);
                String formattedReminderTime = null;
                try {
                    // The reminder is read as GMT and shown as HH:mm in the device's zone. For
                    // example, 14:30:00 GMT on a GMT+2 device shows "16:30 Hrs". If parsing fails,
                    // the view is cleared.
                    reminderInputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date parsedDate = reminderInputFormat.parse(reminderTime);
                    formattedReminderTime = new SimpleDateFormat("HH:mm").format(parsedDate);
                    Log.d("", "output is : " + formattedReminderTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (formattedReminderTime != null) {
                    TextView reminderView = viewHolder.reminderView;
                    if (reminderView != null) {
                        reminderView.setText(formattedReminderTime + " Hrs");
                    }
                } else if (viewHolder.reminderView != null) {
                    viewHolder.reminderView.setText("");
                }
            } else if (viewHolder.reminderView != null) {
                viewHolder.reminderView.setText("");
            }
            TextView titleView = viewHolder.titleView;
            if (titleView != null) {
                titleView.setText(item.title);
            }
            // The count gets a fixed English suffix, so 3 becomes "3 Comments".
            String commentsCountString = item.commentsCount + " Comments";
            TextView commentsView = viewHolder.commentsView;
            if (commentsView != null) {
                commentsView.setText(commentsCountString);
            }
            final String avatarUrl = item.avatarUrl;
            final CircleImageView avatar = viewHolder.avatarView;
            if (avatar != null) {
                // The placeholder is set as the background first, so it shows behind the avatar
                // while the request runs and stays if nothing loads.
                avatar.setBackground(context.getResources().getDrawable(R.drawable.profile_pic_place_holder));
                // Under Glide's RequestListener contract, returning true from onResourceReady
                // stops Glide from applying the resource to the target itself, and returning false
                // lets Glide continue its normal handling.
                Glide.with(context).load(avatarUrl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // A null resource returns false, which leaves the target update to Glide.
                        if (resource == null) {
                            return false;
                        }
                        avatar.setImageDrawable(resource);
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Sets the placeholder background again and returns false, so Glide still
                        // runs its own failure handling on the target.
                        final Drawable placeholder = context.getResources().getDrawable(R.drawable.profile_pic_place_holder);
                        avatar.setBackground(placeholder);
                        return false;
                    }
                }).into(avatar);
            }
            RelativeLayout rootLayout = viewHolder.rootLayout;
            if (rootLayout != null) {
                // Each bind sets a new listener, which replaces the one left from the record this
                // holder showed before and captures this bind's item.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Function1<String, Unit> callback = onItemClick;
                        if (callback != null) {
                            // item.id is non-null here, because getItemViewType gives a card
                            // holder only to records that have an id.
                            callback.invoke(item.id);
                        }
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 gets the card layout; every other value, loaderViewType included, gets the loader
        // layout, so both later branches return the same kind of holder.
        if (viewType == 0) {
            View itemLayout = inflater.inflate(R.layout.layout_activity_list_item, parent, false);
            Intrinsics.checkNotNullExpressionValue(itemLayout, "v1");
            return new ActivityViewHolder(itemLayout);
        }
        int loaderType = this.loaderViewType;
        // attachToRoot is false because the RecyclerView attaches the view itself, while parent
        // still supplies the layout params.
        View loaderLayout = inflater.inflate(R.layout.layout_loader_pagination, parent, false);
        if (viewType == loaderType) {
            Intrinsics.checkNotNullExpressionValue(loaderLayout, "v2");
            return new ActivityLoaderViewHolder(loaderLayout);
        }
        Intrinsics.checkNotNullExpressionValue(loaderLayout, "v2");
        return new ActivityLoaderViewHolder(loaderLayout);
    }

    /**
     * Caches the card's child views, looked up once in the constructor; a lookup that finds no
     * view leaves its field null, which is why binding checks each field before use.
     */
    public static final class ActivityViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public CircleImageView avatarView;
        public TextView userNameView;
        public TextView createdAtView;
        public TextView createdForView;
        public TextView reminderView;
        public TextView lastModifiedView;
        public TextView titleView;
        public TextView notesView;
        public TextView notesHeaderView;
        public TextView commentsView;

        public ActivityViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            rootLayout = view.findViewById(R.id.root_parent);
            avatarView = view.findViewById(R.id.img_profile);
            userNameView = view.findViewById(R.id.tv_user_name);
            createdAtView = view.findViewById(R.id.tv_created_at);
            createdForView = view.findViewById(R.id.tv_created_for);
            reminderView = view.findViewById(R.id.tv_reminder_at);
            lastModifiedView = view.findViewById(R.id.tv_last_modified_at);
            titleView = view.findViewById(R.id.tv_title);
            notesView = view.findViewById(R.id.tv_notes);
            notesHeaderView = view.findViewById(R.id.tv_notes_header);
            commentsView = view.findViewById(R.id.tv_comments);
        }
    }

    /**
     * View holder for handling the loading of activities.
     */
    public static final class ActivityLoaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds no child views; onBindViewHolder skips this type.
         */
        public ActivityLoaderViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so stable ids stay off in the constructor: rows are inserted and
        // removed by position.
        return position;
    }

    /**
     * The cast narrows a callback that accepts any supertype of String to one typed on String,
     * which works for every accepted callback because it is only invoked with a String id.
     * activityList starts empty, so getItemCount is 0 until records are added.
     */
    public ActivityAdapter(Context ctx, Function1<? super String, Unit> onItemClick) {
        context = ctx;
        this.onItemClick = (Function1<String, Unit>) onItemClick;
        activityList = new ArrayList();
        setHasStableIds(false);
    }
}
