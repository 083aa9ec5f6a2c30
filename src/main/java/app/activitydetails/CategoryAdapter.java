/*
 * Shows resource categories as rows, each with a title and a nested RecyclerView of that
 * category's resources. Binding a row builds a new ResourceAdapter over the category's resources
 * list and sets it on the nested list, so rows share no adapter state.
 */
package app.activitydetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fentatro.R;

import java.util.ArrayList;

import app.model.ResourceCategory;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter used for displaying resource categories.  Each item represents an
 * individual category.  Each category holds its own set of resources on it.
 */
public final class CategoryAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Starts empty and has no add method here, so code that fills it must notify the adapter.
     */
    public ArrayList<ResourceCategory> categories = new ArrayList();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns CategoryViewHolder.
        CategoryViewHolder holder = (CategoryViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.titleView.setText(categories.get(position).categoryName);
        // A fresh adapter on each bind means a recycled row drops the previous category's
        // resources. The list reference is handed over as is, so ResourceAdapter reads the
        // category's own list.
        ResourceAdapter adapter = new ResourceAdapter(context, categories.get(position).resources);
        holder.resourceRecycler.setAdapter(adapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_category_lay, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CategoryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public CategoryAdapter(Context ctx) {
        context = ctx;
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public RecyclerView resourceRecycler;

        public CategoryViewHolder(View view) {
            super(view);
            View titleCandidate = view.findViewById(R.id.categoryTitle);
            // These checks throw if the layout lacks either id, so a layout mismatch fails when
            // the row is created rather than when it is bound.
            Intrinsics.checkNotNullExpressionValue(titleCandidate, "itemView.findViewById(R.id.categoryTitle)");
            titleView = (TextView) titleCandidate;
            View recyclerCandidate = view.findViewById(R.id.resInternalRecycle);
            Intrinsics.checkNotNullExpressionValue(recyclerCandidate, "itemView.findViewById(R.id.resInternalRecycle)");
            resourceRecycler = (RecyclerView) recyclerCandidate;
        }
    }
}
