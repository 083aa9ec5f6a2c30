/*
 * Shows a grid of emojis asking how the user feels about contactName and loads the emoji data when
 * its view is created. onViewCreated sets the title and gives rec_view_parent_emojis a four-column
 * grid and a ParentEmojisAdapter whose callback is PostConfirmDialog. It then starts an
 * EmojiFetcher whose results go to EmojisResultHandler, with loading state shown through
 * LoadingDialogToggle. Views are reached through findCachedView, whose cache onDestroyView
 * empties.
 */
package app.reports;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fentatro.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.activitydetails.ParentEmojisAdapter;
import app.api.EmojiFetcher;
import app.model.ActivityNode;

import kotlin.jvm.internal.Intrinsics;

public final class ReactionFragment extends Fragment {
    public ParentEmojisAdapter adapter;
    /**
     * Read only in onViewCreated, so a later change does not update the title.
     */
    public String contactName;
    public String logTag = "#mainActReact";
    /**
     * Becomes the first field of each Comment posted by PostCommentListener.
     */
    public String reactionTarget;
    public ArrayList<ActivityNode> reactions = new ArrayList<>();
    public RecyclerView recyclerView;
    public HashMap viewCache;

    /**
     * Clearing the cache drops views of the destroyed hierarchy, so after the view is recreated
     * each id is looked up again instead of returning old entries.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Without a context the title and list setup are skipped, but the fetch below still runs
        // if an activity is present.
        Context context = getContext();
        if (context != null) {
            Intrinsics.checkNotNullExpressionValue(context, "context ?: return");
            TextView textView = (TextView) findCachedView(R.id.tv_title);
            if (textView != null) {
                textView.setText(context.getString(R.string.How_are_you_feeling) + " " + this.contactName + "?");
            }
            this.recyclerView = (RecyclerView) findCachedView(R.id.rec_view_parent_emojis);
            // 4 columns, vertical and not reversed.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.setLayoutManager(gridLayoutManager);
            }
            this.adapter = new ParentEmojisAdapter(context, new PostConfirmDialog(this));
            RecyclerView listView = this.recyclerView;
            if (listView != null) {
                listView.setAdapter(this.adapter);
            }
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intrinsics.checkNotNullExpressionValue(activity, "activity ?: return");
            // The fetch starts on every onViewCreated, so a recreated view loads the emojis again.
            new EmojiFetcher(new EmojisResultHandler(this), new LoadingDialogToggle(activity)).fetchEmojis(activity);
        }
    }

    /**
     * Caches view lookups by id. It returns null when getView() is null, and a null result is looked up
     * again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.layout_activity_reaction, viewGroup, false);
    }
}
