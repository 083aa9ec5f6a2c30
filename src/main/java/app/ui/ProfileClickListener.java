/*
 * Click listener that opens the activity's profile editor; the tapped view is ignored.
 */
package app.ui;

import android.view.View;

import com.fentatro.MainActivity;

public final class ProfileClickListener implements View.OnClickListener {
  public final MainActivity activity;

  public ProfileClickListener(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override
  public final void onClick(View it) {
    activity.openEditProfile();
  }
}
