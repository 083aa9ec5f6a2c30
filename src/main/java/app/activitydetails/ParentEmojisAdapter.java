/*
 * Lists parent emoji nodes, showing each node's title-case name and the image loaded from its
 * buildUrlSegment URL; an entry with a null id becomes a loader row. Tapping a parent builds a
 * full-screen dialog with a four-column grid of its children, fed into a new ChildEmojiAdapter one
 * at a time. Picking a child closes that dialog and hands the child's string to the callback given
 * at construction. addItems appends rows at the end, notifying each insert.
 */
package app.activitydetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fentatro.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.model.ActivityNode;
import app.util.AppUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ParentEmojisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order, where an entry with a null id stands for the loader row. addItems
     * appends to it.
     */
    public ArrayList<ActivityNode> items;
    public String logTag = "#mainParentEmojisAda";
    /**
     * View type for entries with a null id; real parents use type 0.
     */
    public final int loaderViewType = 1;
    /**
     * Receives the child emoji string picked in a parent's dialog. When it is null, a pick only
     * closes the dialog.
     */
    public final Function1<String, Unit> callback;
    public final Context context;

    public ParentEmojisAdapter(Context ctx, Function1<? super String, Unit> callback) {
        this.context = ctx;
        this.callback = (Function1<String, Unit>) callback;
        this.items = new ArrayList<>();
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = this.items.get(position);
        // The type depends on the id alone: a non-null id gives a parent row, and null gives the
        // loader.
        if (((ActivityNode) item).id != null) {
            return 0;
        }
        return this.loaderViewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View loaderView;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.layout_emoji_list_item, viewGroup, false);
            return new ParentEmojiViewHolder(itemView);
        }
        // Every type other than 0 gets the loader layout.
        if (viewType == this.loaderViewType) {
            loaderView = inflater.inflate(R.layout.layout_loader_pagination, viewGroup, false);
            return new LoaderViewHolder(loaderView);
        } else {
            loaderView = inflater.inflate(R.layout.layout_loader_pagination, viewGroup, false);
        }
        return new LoaderViewHolder(loaderView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        String name;
        // Loader holders are not bound; only parent rows get text, an image and click handling.
        if (holder instanceof ParentEmojiViewHolder) {
            Object item = this.items.get(position);
            ActivityNode activityNode = (ActivityNode) item;
            name = String.valueOf(activityNode.toTitleCase());
            ParentEmojiViewHolder parentEmojiViewHolder = (ParentEmojiViewHolder) holder;
            TextView nameTextView = parentEmojiViewHolder.nameText;
            if (nameTextView != null) {
                nameTextView.setText(name);
            }
            final String emojiUrl = activityNode.buildUrlSegment();
            final ImageView emojiImageView = parentEmojiViewHolder.emojiImage;
            if (emojiImageView != null) {
                // Glide shows the placeholder while the node's URL loads, and the listener below
                // decides who sets the final image.
                Glide.with(context).load(emojiUrl).placeholder(R.drawable.ic_emoji_placeholder).listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException exception, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide run its normal failure handling on the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource == null) {
                            return false;
                        }
                        emojiImageView.setImageDrawable(resource);
                        // Returning true tells Glide the image was already set here, so it does
                        // not set it on the target again. A null resource returns false, and Glide
                        // carries on as usual.
                        return true;
                    }
                }).into(emojiImageView);
            }
            LinearLayout rootLayout = parentEmojiViewHolder.rootLayout;
            if (rootLayout != null) {
                // The click handler keeps the position from this bind and reads items at that
                // index when tapped.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // A fresh dialog is created on every tap.
                        final AlertDialog dialog = new AlertDialog.Builder(context).create();

                        View dialogView = null;
                        Object systemService = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        if (!(systemService instanceof LayoutInflater)) {
                            systemService = null;
                        }
                        // If the service is not a LayoutInflater, dialogView stays null, so the
                        // recycler and cancel-button steps below are skipped.
                        LayoutInflater layoutInflater = (LayoutInflater) systemService;
                        if (layoutInflater != null) {
                            dialogView = layoutInflater.inflate(R.layout.layout_child_emojis_dialog, null);
                        }
                        Window window = AppUtils.prepareDialog(dialog, dialogView, true, Window.FEATURE_NO_TITLE);
                        if (window != null) {
                            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                        if (window != null) {
                            AppUtils.setWindowBackground(Color.TRANSPARENT, window);
                        }

                        RecyclerView recyclerView;
                        if (dialogView != null) {
                            recyclerView = dialogView.findViewById(R.id.rec_view_child_emojis);
                        } else {
                            recyclerView = null;
                        }
                        // Children are laid out four per row, top to bottom.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
                        if (recyclerView != null) {
                            recyclerView.setLayoutManager(gridLayoutManager);
                        }
                        // A child pick first dismisses the dialog, then passes the emoji string to
                        // this adapter's callback if one is set.
                        ChildEmojiAdapter childEmojiAdapter = new ChildEmojiAdapter(context, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String emoji) {
                                forwardPick(emoji);
                                return Unit.INSTANCE;
                            }

                            public final void forwardPick(String emoji) {
                                dialog.dismiss();
                                Function1<String, Unit> listener = ParentEmojisAdapter.this.callback;
                                if (listener != null) {
                                    listener.invoke(emoji);
                                }
                            }
                        });
                        if (recyclerView != null) {
                            recyclerView.setAdapter(childEmojiAdapter);
                        }
                        // children must not be null, because its size is read directly below; the
                        // two log lines only report that size.
                        Object parent = items.get(position);
                        ArrayList<ActivityNode> children = ((ActivityNode) parent).children;
                        AppUtils.logListSize(children, AppUtils.newBuilder("childArray size is : "), logTag, "key", "msg", logTag);
                        String tag = logTag;
                        String newSizeMessage = AppUtils.newBuilder("childArray new size is : ").append(children.size()).toString();
                        Log.d(tag, newSizeMessage);
                        // A parent with no children shows no dialog, so the tap has no visible
                        // effect.
                        if (!children.isEmpty()) {
                            // The child adapter is new, so the clear finds nothing to remove. Each
                            // child is appended with its own insert notice, at index 0, then 1,
                            // and so on.
                            childEmojiAdapter.emojis.clear();
                            Iterator<ActivityNode> it = children.iterator();
                            while (it.hasNext()) {
                                ActivityNode next = it.next();
                                childEmojiAdapter.emojis.add(next);
                                childEmojiAdapter.notifyItemInserted(childEmojiAdapter.emojis.size() - 1);
                            }
                            // The cancel icon is wired only in this non-empty path, which is the
                            // only path that shows the dialog.
                            if (dialogView != null) {
                                ImageView cancelView = dialogView.findViewById(R.id.img_cancel);
                                if (cancelView != null) {
                                    cancelView.setOnClickListener(new DismissClickListener(dialog));
                                }
                            }
                            dialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Appends to the end and calls notifyItemInserted once per item with its new index. Adding 3 items to a list of
     * 5 calls it with 5, 6 and 7. A null list throws.
     */
    public final void addItems(ArrayList<ActivityNode> newItems) {
        Iterator<ActivityNode> it = newItems.iterator();
        while (it.hasNext()) {
            ActivityNode next = it.next();
            this.items.add(next);
            notifyItemInserted(this.items.size() - 1);
        }
    }

    /**
     * A field is null when the inflated layout lacks the matching id, which is why binding checks
     * each one.
     */
    public static final class ParentEmojiViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootLayout;
        public ImageView emojiImage;
        public TextView nameText;

        public ParentEmojiViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.root_parent);
            emojiImage = view.findViewById(R.id.img_emoji);
            nameText = view.findViewById(R.id.tv_name_emoji);
        }
    }

    /**
     * Holds the pagination loader layout; it has no fields and binding skips it.
     */
    public static final class LoaderViewHolder extends RecyclerView.ViewHolder {
        public LoaderViewHolder(View view) {
            super(view);
        }
    }
}
