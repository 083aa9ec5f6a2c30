/*
 * Shows a list of emoji nodes, loading each image from the URL its node builds and reporting taps
 * by the node's id. getItemViewType sends nodes with a null id to a pagination loader row and all
 * other nodes to an emoji row. onBindViewHolder fills emoji rows with the image and title-cased
 * name and leaves loader rows blank. The list is a public field that callers fill, and this
 * adapter sends no change notifications itself.
 */
package app.activitydetails;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fentatro.R;

import app.model.ActivityNode;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ChildEmojiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public ArrayList<ActivityNode> emojis;
   public final Context context;
   /**
    * Tag used by the debug logging in getItemCount and onBindViewHolder.
    */
   public String logTag = "#mainChildEmojisAda";
   public final Function1<String, Unit> onEmojiClick;
   public final int paginationViewType;

   public ChildEmojiAdapter(Context ctx, Function1<? super String, Unit> onEmojiClick) {
      super();
      this.context = ctx;
      this.onEmojiClick = (Function1<String, Unit>)onEmojiClick;
      this.emojis = new ArrayList();
      this.paginationViewType = 1;
      this.setHasStableIds(true);
   }

   @Override
   public int getItemCount() {
      String tag = this.logTag;
      Log.d(tag, "getItemCount() is invoked... " + this.emojis);
      return this.emojis.size();
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public int getItemViewType(int position) {
      Object element = this.emojis.get(position);
      int viewType;
      // A node with a null id becomes a loader row of type 1, and any other node becomes an emoji
      // row of type 0.
      if (((ActivityNode)element).id != null) {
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
      if (viewType == 0) {
         // Any view type other than 0 falls through to the loader layout, so every type gets a
         // holder.
         View itemView = inflater.inflate(R.layout.layout_child_emoji_list_item, parent, false);
         viewHolder = new ChildEmojiAdapter.ChildEmojiViewHolder(itemView);
      } else {
         int loaderViewType = this.paginationViewType;
         View loaderView = inflater.inflate(R.layout.layout_loader_pagination, parent, false);
         if (viewType == loaderViewType) {
            viewHolder = new ChildEmojiAdapter.EmojiLoaderViewHolder(loaderView);
         } else {
            viewHolder = new ChildEmojiAdapter.EmojiLoaderViewHolder(loaderView);
         }
      }

      return viewHolder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      String tag = this.logTag;
      Log.d(tag, "onBindViewHolder() is invoked");
      if (holder instanceof ChildEmojiAdapter.ChildEmojiViewHolder) {
         Object element = this.emojis.get(position);
         final ActivityNode emoji = (ActivityNode)element;
         // The image URL comes from the node's buildUrlSegment and is logged before loading.
         String emojiUrl = emoji.buildUrlSegment();
         tag = this.logTag;
         Log.d(tag, "emojiUrl is : " + emojiUrl);
         ChildEmojiAdapter.ChildEmojiViewHolder viewHolder = (ChildEmojiAdapter.ChildEmojiViewHolder)holder;
         ImageView emojiImageView = viewHolder.emojiImageView;
         if (emojiImageView != null) {
            // The placeholder shows until the load finishes. DrawableImageListener then sets the
            // drawable itself and tells Glide the result is handled.
            Glide.with(this.context).load(emojiUrl).placeholder(R.drawable.ic_emoji_placeholder)
               .listener(new DrawableImageListener(emojiImageView))
               .into(emojiImageView);
         }

         LinearLayout rootView = viewHolder.rootView;
         if (rootView != null) {
            // Each bind attaches a listener that captures this row's node. A tap passes that
            // node's id string, which is not null for emoji rows.
            rootView.setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View view) {
                  Function1<String, Unit> emojiClick = ChildEmojiAdapter.this.onEmojiClick;
                  if (emojiClick != null) {
                     emojiClick.invoke(emoji.id);
                  }

               }
            });
         }

         TextView nameView = viewHolder.nameView;
         if (nameView != null) {
            // The visible name is the node's toTitleCase result.
            nameView.setText(emoji.toTitleCase());
         }
      }

   }

   /**
    * Finds the row's root, name and image views once per inflated row. Any of them may be null if
    * the layout lacks that id, so binding checks each one.
    */
   public static final class ChildEmojiViewHolder extends RecyclerView.ViewHolder {
      public ImageView emojiImageView;
      public LinearLayout rootView;
      public TextView nameView;

      public ChildEmojiViewHolder(View view) {
         super(view);
         this.rootView = this.itemView.findViewById(R.id.root_parent);
         this.nameView = this.itemView.findViewById(R.id.tv_name_emoji);
         this.emojiImageView = this.itemView.findViewById(R.id.img_emoji);
      }
   }

   public static final class EmojiLoaderViewHolder extends RecyclerView.ViewHolder {
      public EmojiLoaderViewHolder(View view) {
         super(view);
      }
   }
}
