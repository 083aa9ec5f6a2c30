/*
 * Handles taps on the navigation drawer's menu. Each item id selects one action on the main
 * activity: swapping the fragment in the frame container, updating the toolbar through updateUi,
 * starting a share chooser, opening the logout dialog, or building a full-screen dialog for a
 * password change or the terms page. Calendar and resource items reuse the fragment already in the
 * container instead of stacking a duplicate. Whatever item was chosen, the drawer is closed
 * afterwards and the selection is reported as handled.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.config.AppConfig;
import app.reports.CalendarFragment;
import app.reports.FeedbackFragment;
import app.reports.ResourceListFragment;
import app.util.AppUtils;

import com.google.android.material.navigation.NavigationView;
import com.fentatro.MainActivity;
import com.fentatro.R;
import com.fentatro.views.ContainerFrame;
import com.fentatro.views.PasswordlFrame;
import com.fentatro.views.WebviewFrame;

public final class NavItemListener implements NavigationView.OnNavigationItemSelectedListener {

  public final MainActivity activity;

  public NavItemListener(MainActivity mainActivity) {
    activity = mainActivity;
  }

  @Override public boolean onNavigationItemSelected(final MenuItem menuItem) {
    // The SDK level is read once and passed to the dialog builders, which style the status bar
    // only on Lollipop or later.
    int currentVersion = Build.VERSION.SDK_INT;
    switch (menuItem.getItemId()) {

      case R.id.profile: {
        AppUtils.logMessage(activity.logTag, "key", "profile", "msg", activity.logTag, "profile");
        activity.openEditProfile();
        break;
      }

      case R.id.activities:
        AppUtils.logMessage(activity.logTag, "key", "activity list", "msg", activity.logTag, "activity list");
        // The top back-stack entry is popped before the home fragment is set; only one entry is
        // removed, whatever the stack depth.
        activity.getSupportFragmentManager().popBackStack();
        activity.setHomeFragment();
        break;

      case R.id.calendar: {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // A new calendar fragment, wired to report picked dates through DateSelectedCallback, is
        // built only when the container does not already show one; the toolbar below is updated
        // either way.
        if (fragment == null || !(fragment instanceof CalendarFragment)) {
          DateSelectedCallback itemClickListener = new DateSelectedCallback(activity);
          CalendarFragment calendarFragment = new CalendarFragment();
          calendarFragment.onDateChange = itemClickListener;
          activity.navigateTo(calendarFragment, "CALENDAR", true);
        }
        activity.updateUi(true, activity.getString(R.string.title_calendar), false, false, false);
        break;
      }

      case R.id.feedback_contact: {
        AppUtils.logMessage(activity.logTag, "key", "feedback", "msg", activity.logTag, "feedback");
        FeedbackFragment feedbackFragment = new FeedbackFragment(activity);
        activity.navigateTo(feedbackFragment, "FEEDBACK", true);
        activity.updateUi(false, activity.getString(R.string.title_feedback), false, false, false);
        break;
      }

      case R.id.change_pass: //change password
        changePassword(activity, currentVersion);
        break;

      case R.id.resources: {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // If the resource list is already showing it just refetches its data; otherwise a new one
        // is created with a loading callback and pushed under the RESOURCES tag.
        if (fragment != null && fragment instanceof ResourceListFragment) {
          ((ResourceListFragment) fragment).fetchResources();
        } else {
          MainLoadingCallback loadingCallback = new MainLoadingCallback(activity);
          ResourceListFragment resourceFragment = new ResourceListFragment();
          resourceFragment.loadingCallback = loadingCallback;
          activity.navigateTo(resourceFragment, "RESOURCES", true);
        }
        activity.updateUi(true, activity.getString(R.string.title_resources), false, false, false);
        break;
      }

      case R.id.share_app:
        String shareUrl = AppConfig.shareText;
        AppUtils.logObject("shareUrl is : ", shareUrl, activity.logTag, "key", "msg", activity.logTag);
        // With no share text configured, this item does nothing but close the drawer.
        if (shareUrl != null) {
          Intent shareIntent = new Intent();
          shareIntent.setAction(Intent.ACTION_SEND);
          shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
          shareIntent.setType("text/plain");
          activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.Share_with)));
        }
        break;

      case R.id.settings:
        activity.openSettings();
        break;

      case R.id.reports:
        activity.openReports();
        break;

      case R.id.invites:
        activity.openInvites();
        break;

      case R.id.logout: //sign out
        SessionManager.INSTANCE.showLogoutDialog(activity, true, false);
        break;

      case R.id.terms_n_conditions: //terms & conditions
        showTermsDialog(activity, currentVersion);
        break;
    }

    // Runs after every item, including unknown ids, and the method always returns true so
    // NavigationView shows the item as selected.
    DrawerLayout drawerLayout = activity.drawerLayout;
    if (drawerLayout != null) {
      drawerLayout.closeDrawer(GravityCompat.START);
    }
    return true;
  }


  /**
   * Builds and shows a full-screen, untitled dialog with three password fields and a submit
   * button; validation and the server call happen in PasswordChangeClickListener when that button
   * is pressed.
   */
  private void changePassword(final MainActivity activity, int currentVersion) {
    final Dialog changePassDialog = new Dialog(activity, android.R.style.Theme_NoTitleBar);
    Window window = changePassDialog.getWindow();

    // Status-bar colour and the window flags it needs exist only from Lollipop on, and only there
    // is the soft keyboard kept hidden when the dialog opens. Each step rechecks the window
    // because getWindow can return null.
    if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
      if (window != null) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
      if (window != null) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      }
      if (window != null) {
        window.setStatusBarColor(activity.getResources().getColor(R.color.color_theme));
      }
      if (window != null) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
      }
    }
    // The content view must be set before any findViewById call below, since those look up views
    // inside this layout.
    changePassDialog.setContentView(R.layout.layout_change_pass);

    ContainerFrame container = changePassDialog.findViewById(R.id.frame_home);

    if (container != null) {
      container.setBackgroundClr(activity.getResources().getColor(R.color.color_theme));
    }

    View currentView = changePassDialog.findViewById(R.id.layout_current);
    // A field that is missing or of another view type becomes null; the click listener receives
    // these nullable references and skips them.
    PasswordlFrame currentPassField = currentView instanceof PasswordlFrame ? (PasswordlFrame) currentView : null;
    if (currentPassField != null) {
      String label = activity.getString(R.string.CURRENT_PASSWORD);
      currentPassField.setHintLabel(label);
    }

    View newView = changePassDialog.findViewById(R.id.layout_new);
    PasswordlFrame newPassField = newView instanceof PasswordlFrame ? (PasswordlFrame) newView : null;
    if (newPassField != null) {
      String label = activity.getString(R.string.NEW_PASSWORD);
      newPassField.setHintLabel(label);
    }

    View confirmView = changePassDialog.findViewById(R.id.layout_confirm);
    PasswordlFrame confirmPassField = confirmView instanceof PasswordlFrame ? (PasswordlFrame) confirmView : null;
    if (confirmPassField != null) {
      String label = activity.getString(R.string.CONFIRM_PASSWORD);
      confirmPassField.setHintLabel(label);
    }

    Button changePassBtn = changePassDialog.findViewById(R.id.btn_change_pass);
    // Unlike the fields, the button is not null-checked, so the layout must contain
    // btn_change_pass.
    changePassBtn.setOnClickListener(new PasswordChangeClickListener(activity, currentPassField, newPassField, confirmPassField, changePassDialog));

    ImageView closeIcon = changePassDialog.findViewById(R.id.img_nav_icon);
    if (closeIcon != null) {
      // The img_nav_icon view serves as this dialog's close control.
      closeIcon.setOnClickListener(new DialogDismissListener(changePassDialog));
    }
    changePassDialog.show();
  }

  /**
   * Shows the terms and conditions in a dialog whose web frame loads a page from the configured
   * server; any Context works because nothing activity-specific is used.
   */
  private void showTermsDialog(Context context, int currentVersion) {
    Dialog termsDialog = new Dialog(context, R.style.style_dialog_terms);
    Window window = termsDialog.getWindow();

    if (currentVersion >= Build.VERSION_CODES.LOLLIPOP) {
      if (window != null) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      }
      if (window != null) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      }
      if (window != null) {
        window.setStatusBarColor(context.getResources().getColor(R.color.color_theme));
      }
    }
    termsDialog.setContentView(R.layout.layout_terms);

    ImageView closeIcon = termsDialog.findViewById(R.id.img_nav_icon);
    if (closeIcon != null) {
      closeIcon.setOnClickListener(new TermsCloseListener(termsDialog));
    }

    WebviewFrame webFrame = termsDialog.findViewById(R.id.frame_web_view);
    if (webFrame != null) {
      // The path is joined to AppConfig.serverUrl with no separator handling, so a base ending in
      // a slash yields a doubled slash.
      webFrame.loadUrl(AppConfig.serverUrl + "/api/terms-conditions");
    }
    termsDialog.show();
  }
}
