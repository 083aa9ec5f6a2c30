/*
 * Binds reminder records to rows of a RecyclerView, using a full activity row for records that
 * have an id and a pagination loader row for records whose id is null. getItemViewType picks the
 * row kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills an
 * ActivityViewHolder from the record at that position. Loader rows receive no data. The backing
 * list is a public field that callers fill or replace. Nothing here sends change notifications, so
 * whoever changes the list must notify the adapter. Row taps are passed to the onItemClick
 * callback along with the tapped record.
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

import app.model.ReminderInfoModel;
import app.util.DateFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * Each entry is one row, and a null id marks the pagination loader placeholder rather than a
    * real activity. The list must not change between getItemCount and the bind calls without a
    * matching notify call, or positions would point at the wrong records.
    */
   public ArrayList<ReminderInfoModel> activities;
   public final Context context;
   /**
    * This may be null, and taps are then ignored. Each row's click handler reads the field at tap
    * time, so assigning a new callback affects rows that are already bound.
    */
   public Function1<ReminderInfoModel, Unit> onItemClick;
   /**
    * Real activity rows use view type 0 and loader rows use this value, 1. onCreateViewHolder and
    * getItemViewType must agree on both numbers.
    */
   public final int paginationViewType;

   public ActivityListAdapter(Context ctx, Function1<? super ReminderInfoModel, Unit> onItemClick) {
      super();
      this.context = ctx;
      this.onItemClick = (Function1<ReminderInfoModel, Unit>)onItemClick;
      this.activities = new ArrayList();
      this.paginationViewType = 1;
      // The id is the position, so stable ids stay off: inserting or removing items would shift
      // the id of every later row.
      this.setHasStableIds(false);
   }

   @Override
   public int getItemCount() {
      return this.activities.size();
   }

   @Override
   public long getItemId(int position) {
      // The id is the adapter position, so it identifies a slot, not a record.
      return position;
   }

   @Override
   public int getItemViewType(int position) {
      // For example, a record with id null at position 5 yields view type 1, so that slot gets a
      // LoaderViewHolder and onBindViewHolder leaves it blank.
      Object element = this.activities.get(position);
      int viewType;
      if (((ReminderInfoModel)element).id != null) {
         viewType = 0;
      } else {
         viewType = this.paginationViewType;
      }

      return viewType;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      RecyclerView.ViewHolder viewHolder;
      // Any view type other than 0 gets the pagination loader layout, so an unexpected type still
      // produces a valid holder.
      if (viewType == 0) {
         View itemView = inflater.inflate(R.layout.layout_activity_list_item, parent, false);
         viewHolder = new ActivityListAdapter.ActivityViewHolder(itemView);
      } else {
         int loaderViewType = this.paginationViewType;
         View loaderView = inflater.inflate(R.layout.layout_loader_pagination, parent, false);
         if (viewType == loaderViewType) {
            viewHolder = new ActivityListAdapter.LoaderViewHolder(loaderView);
         } else {
            viewHolder = new ActivityListAdapter.LoaderViewHolder(loaderView);
         }
      }

      return viewHolder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof ActivityListAdapter.ActivityViewHolder) {
         Object element = this.activities.get(position);
         final ReminderInfoModel item = (ReminderInfoModel)element;
         // The displayed name is the first and last name joined by a single space.
         String userName = item.firstName + " " + item.lastName;
         ActivityListAdapter.ActivityViewHolder viewHolder = (ActivityListAdapter.ActivityViewHolder)holder;
         TextView userNameView = viewHolder.userNameView;
         if (userNameView != null) {
            userNameView.setText(userName);
         }

         String createdOn = item.utcCreatedOn;
         boolean isEmpty;
         // A null or empty creation time clears the text, so a recycled holder does not show the
         // previous row's date.
         if (createdOn != null && createdOn.length() != 0) {
            isEmpty = false;
         } else {
            isEmpty = true;
         }

         if (!isEmpty) {
            // The line is built as a day-month part, the localized "at" word and a time part. Both
            // helpers receive the raw string and the same input pattern, so the string must match
            // "yyyy-MM-dd HH:mm:ss".
            String datePart = DateFormatter.formatDayMonth(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")) + " ";
            StringBuilder atBuilder = new StringBuilder();
            atBuilder.append(this.context.getString(R.string.at));
            atBuilder.append(" ");
            String atPart = atBuilder.toString();
            String timePart = DateFormatter.formatTime(createdOn, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
            TextView createdAtView = viewHolder.createdAtView;
            if (createdAtView != null) {
               createdAtView.setText(datePart + atPart + timePart);
            }
         } else if (viewHolder.createdAtView != null) {
            viewHolder.createdAtView.setText("");
         }

         String notes = item.additionalNotes;
         if (notes != null && notes.length() != 0) {
            isEmpty = false;
         } else {
            isEmpty = true;
         }

         // Both branches set text and visibility, because a recycled holder would otherwise keep
         // the previous row's notes.
         if (!isEmpty) {
            TextView notesHeaderView = viewHolder.notesHeaderView;
            if (notesHeaderView != null) {
               notesHeaderView.setVisibility(View.VISIBLE);
            }

            TextView notesView = viewHolder.notesView;
            if (notesView != null) {
               notesView.setText(notes);
            }

            notesView = viewHolder.notesView;
            if (notesView != null) {
               notesView.setVisibility(View.VISIBLE);
            }
         } else {
            TextView notesHeaderView = viewHolder.notesHeaderView;
            if (notesHeaderView != null) {
               notesHeaderView.setVisibility(View.GONE);
            }

            TextView notesView = viewHolder.notesView;
            if (notesView != null) {
               notesView.setText("");
            }

            notesView = viewHolder.notesView;
            if (notesView != null) {
               notesView.setVisibility(View.GONE);
            }
         }

         // When there is no update time, the "last modified" view is cleared instead of keeping
         // stale text from a recycled row.
         String updatedOn = item.utcUpdatedOn;
         String reminderTime = null;
         if (updatedOn != null) {
            StringBuilder labelBuilder = new StringBuilder();
            labelBuilder.append(this.context.getString(R.string.Last_modified));
            labelBuilder.append(" ");
            String label = labelBuilder.toString();
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.d("", "formatDate4() is called with input : " + updatedOn);
            String lastModified;
            if (updatedOn != null) {
               try {
                  // The zone must be set before parse so the stored string is read as GMT. The
                  // "dd/MM/yyyy" output then uses the device's default zone, so a GMT time late in
                  // the day can show the next calendar day on a device east of GMT.
                  inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                  Date date = inputFormat.parse(updatedOn);
                  lastModified = new SimpleDateFormat("dd/MM/yyyy").format(date);
               } catch (ParseException e) {
                  e.printStackTrace();
                  lastModified = null;
               }
            } else {
               lastModified = null;
            }

            SpannableString lastModifiedText = new SpannableString(label + lastModified);
            TextView lastModifiedAtView = viewHolder.lastModifiedAtView;
            if (lastModifiedAtView != null) {
               lastModifiedAtView.setText(lastModifiedText);
            }
         } else if (viewHolder.lastModifiedAtView != null) {
            viewHolder.lastModifiedAtView.setText("");
         }

         TextView createdForView = viewHolder.createdForView;
         if (createdForView != null) {
            createdForView.setText(item.createdFor);
         }

         // The reminder time is read as GMT and shown as a device-local "HH:mm" with " Hrs"
         // appended. For example, a stored "18:30:00" time shows as "20:30 Hrs" on a GMT+2 device.
         String reminderOn = item.utcReminderTime;
         if (reminderOn != null) {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.d("", "formatDate2() is called with input : " + reminderOn);

            try {
               inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
               Date date = inputFormat.parse(reminderOn);
               reminderTime = new SimpleDateFormat("HH:mm").format(date);
               Log.d("", "output is : " + reminderTime);
            } catch (ParseException e) {
               e.printStackTrace();
            }

            // On a parse failure the reminder view is cleared.
            if (reminderTime != null) {
               TextView reminderAtView = viewHolder.reminderAtView;
               if (reminderAtView != null) {
                  reminderAtView.setText(reminderTime + " Hrs");
               }
            } else if (viewHolder.reminderAtView != null) {
               viewHolder.reminderAtView.setText("");
            }
         } else if (viewHolder.reminderAtView != null) {
            viewHolder.reminderAtView.setText("");
         }

         TextView titleView = viewHolder.titleView;
         if (titleView != null) {
            titleView.setText(item.title);
         }

         // The label is the size of the record's comments list, for example three comments gives
         // "3 Comments".
         String commentsText = item.comments.size() + " Comments";
         TextView commentsView = viewHolder.commentsView;
         if (commentsView != null) {
            commentsView.setText(commentsText);
         }

         String profilePic = item.getProfilePic();
         final CircleImageView profileImage = viewHolder.profileImage;
         if (profileImage != null) {
            // The placeholder is set as the background so it shows behind the image until Glide
            // delivers a drawable, and it also fills recycled holders while a new image loads.
            profileImage.setBackground(this.context.getResources().getDrawable(R.drawable.profile_pic_place_holder));
            Glide.with(this.context)
               .load(profilePic)
               .listener(new RequestListener<Drawable>() {
                  @Override
                  public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                     boolean handled;
                     if (resource == null) {
                        handled = false;
                     } else {
                        profileImage.setImageDrawable(resource);
                        handled = true;
                     }

                     return handled;
                  }

                  @Override
                  public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                     // On failure the placeholder background is set again. Returning false lets
                     // Glide go on with its normal failure handling on the target.
                     profileImage.setBackground(ActivityListAdapter.this.context.getResources().getDrawable(R.drawable.profile_pic_place_holder));
                     return false;
                  }
               })
               .into(profileImage);
         }

         RelativeLayout rootView = viewHolder.rootView;
         if (rootView != null) {
            // A new listener is attached on every bind and captures this row's record, so a
            // recycled row reports the record it currently shows.
            rootView.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  Function1<ReminderInfoModel, Unit> itemClick = ActivityListAdapter.this.onItemClick;
                  if (itemClick != null) {
                     itemClick.invoke(item);
                  }

               }
            });
         }
      }

   }

   /**
    * Looks up every child view once when the row is inflated. A lookup returns null if the layout
    * has no view with that id, which is why binding checks each field before use.
    */
   public static final class ActivityViewHolder extends RecyclerView.ViewHolder {
      public CircleImageView profileImage;
      public RelativeLayout rootView;
      public TextView userNameView;
      public TextView createdAtView;
      public TextView notesView;
      public TextView notesHeaderView;
      public TextView reminderAtView;
      public TextView createdForView;
      public TextView titleView;
      public TextView commentsView;
      public TextView lastModifiedAtView;

      public ActivityViewHolder(View view) {
         super(view);
         this.rootView = this.itemView.findViewById(R.id.root_parent);
         this.profileImage = this.itemView.findViewById(R.id.img_profile);
         this.userNameView = this.itemView.findViewById(R.id.tv_user_name);
         this.createdAtView = this.itemView.findViewById(R.id.tv_created_at);
         this.createdForView = this.itemView.findViewById(R.id.tv_created_for);
         this.reminderAtView = this.itemView.findViewById(R.id.tv_reminder_at);
         this.lastModifiedAtView = this.itemView.findViewById(R.id.tv_last_modified_at);
         this.titleView = this.itemView.findViewById(R.id.tv_title);
         this.notesView = this.itemView.findViewById(R.id.tv_notes);
         this.notesHeaderView = this.itemView.findViewById(R.id.tv_notes_header);
         this.commentsView = this.itemView.findViewById(R.id.tv_comments);
      }
   }

   /**
    * Holds the pagination loader layout. It has no fields, and onBindViewHolder skips it.
    */
   public static final class LoaderViewHolder extends RecyclerView.ViewHolder {
      public LoaderViewHolder(View view) {
         super(view);
      }
   }
}
