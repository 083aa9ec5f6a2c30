/*
 * On a tap, starts the ResourceDetails activity from the adapter's context, passing the title and
 * link of the entry at the stored position as the extras "ResTitle" and "ResLink".
 */
package app.activitydetails;

import android.content.Intent;
import android.view.View;

import com.fentatro.views.ResourceDetails;

/**
 * Fires an intent with view data when a resource item is clicked.
 */
public final class ResourceItemClickListener implements View.OnClickListener {
    public final ResourceAdapter adapter;
    public final int position;

    public ResourceItemClickListener(ResourceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(adapter.context, ResourceDetails.class);
        // Both values are read at tap time, not when the listener was made.
        intent.putExtra("ResTitle", adapter.resources.get(position).title);
        intent.putExtra("ResLink", adapter.resources.get(position).link);
        adapter.context.startActivity(intent);
    }
}
