package app.reports;

import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;

import app.api.NotificationSettings;

public final class ReminderSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final NotificationSettingsFragment fragment;

    /**
     * The new state is sent as "1" or "0", the same values the settings screen reads from
     * notificationEnabled. Nothing is sent while getActivity() returns null.
     */
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        String reminderState = "0";

        if (isChecked) {
            reminderState = "1";
        }

        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }

        NotificationSettings settings = new NotificationSettings(new NotificationResultHandler(fragment, activity, reminderState), new SettingsLoadingForwarder(fragment));
        settings.refreshSettings(activity, reminderState);
    }

    public ReminderSwitchListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

}
