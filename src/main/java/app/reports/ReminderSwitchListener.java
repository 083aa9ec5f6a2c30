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

        final NotificationSettingsFragment self = this.fragment;

        FragmentActivity activity = self.getActivity();
        if (activity == null) {
            return;
        }

        NotificationSettings settings = new NotificationSettings(new NotificationResultHandler(self, activity, reminderState), new SettingsLoadingForwarder(self));
        settings.refreshSettings(activity, reminderState);
    }

    public ReminderSwitchListener(NotificationSettingsFragment fragment) {
        this.fragment = fragment;
    }

}
