/*
 * Click handler that sends a tap to the host activity's back navigation. The owner fragment's
 * activity is looked up at click time, so a detached fragment or any host other than MainActivity
 * makes the tap do nothing.
 */
package app.reports;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fentatro.MainActivity;

public final class BackPressClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View it) {
        FragmentActivity hostActivity = this.owner.getActivity();
        MainActivity mainActivity = (MainActivity) (hostActivity instanceof MainActivity ? hostActivity : null);
        if (mainActivity != null) {
            mainActivity.onBackPressed();
        }
    }

    public final ShareFragment owner;

    public BackPressClickListener(ShareFragment owner) {
        this.owner = owner;
    }
}
