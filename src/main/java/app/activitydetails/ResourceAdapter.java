/*
 * Lists ResourceInfo entries as rows of title and description, and gives each row a
 * ResourceItemClickListener that opens details for that entry. The listener reads this adapter's
 * public context and resources fields when tapped, so both must stay set while rows are shown.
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

import app.model.ResourceInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Adapter used for displaying resources.  Each item represents an
 * individual resource.
 */
public final class ResourceAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<ResourceInfo> resources;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns ResourceViewHolder.
        ResourceViewHolder holder = (ResourceViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.titleView.setText(resources.get(position).title);
        holder.descriptionView.setText(resources.get(position).description);
        // Each bind sets a new listener, which replaces the previous one and stores the bound
        // position. The lookup by that index happens at tap time, against whatever the list holds
        // then.
        holder.itemView.setOnClickListener(new ResourceItemClickListener(this, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_internal_lay, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new ResourceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // resources comes straight from the constructor, so a null list makes this throw.
        return resources.size();
    }

    public ResourceAdapter(Context ctx, ArrayList<ResourceInfo> list) {
        context = ctx;
        resources = list;
    }

    public static final class ResourceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView descriptionView;

        /**
         * These checks throw when the layout lacks either id, so the failure shows at row
         * creation.
         */
        public ResourceViewHolder(View view) {
            super(view);
            View titleCandidate = view.findViewById(R.id.resourceTitle);
            Intrinsics.checkNotNullExpressionValue(titleCandidate, "itemView.findViewById(R.id.resourceTitle)");
            titleView = (TextView) titleCandidate;
            View descriptionCandidate = view.findViewById(R.id.resourceDesc);
            Intrinsics.checkNotNullExpressionValue(descriptionCandidate, "itemView.findViewById(R.id.resourceDesc)");
            descriptionView = (TextView) descriptionCandidate;
        }
    }
}
