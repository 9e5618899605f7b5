package br.com.solrolia.ui.fragment;

import android.preference.ListPreference;
import android.preference.SwitchPreference;

import br.com.solrolia.R;
import br.com.solrolia.model.Preferences;
import br.com.solrolia.model.Preferences.WeeklyNotificationOptions;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SettingsFragment$2 implements Callback {
	final SettingsFragment fragment;

	SettingsFragment$2(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void success(Object o, Response response) {
		Preferences preferences = (Preferences) o;
		// Ignored when the fragment is no longer attached, so no views are touched after leaving.
		if (fragment.isAdded()) {
			fragment.preferences = preferences;
			fragment.specialNotificationPref = (SwitchPreference) fragment.findPreference("special_notification");
			fragment.localNotificationPref = (SwitchPreference) fragment.findPreference("local_notification");
			fragment.weeklyNotificationPref = (ListPreference) fragment.findPreference("weekly_notification");

			fragment.specialNotificationPref.setChecked(preferences.getUserPreferences().isSpecialNotification());

			// The server value is overwritten with the switch state, so onDetach restores that
			// state rather than the server's.
			preferences.getUserPreferences().setLocalNotification(fragment.localNotificationPref.isChecked());

			CharSequence[] entries = preferences.getAppPreferences().getWeeklyOptionsAsCharSequence();

			fragment.weeklyNotificationPref.setEntries(entries);
			// Labels double as values, so the stored value is the label that saveSettings maps
			// back to an id.
			fragment.weeklyNotificationPref.setEntryValues(entries);

			Preferences.WeeklyNotificationOptions options = preferences.getAppPreferences().getOptionById(preferences.getUserPreferences().getWeeklyNotification());

			fragment.weeklyNotificationPref.setValue(options.getValue());
			// The summary shows the current label; SettingsFragment$3 keeps it in sync afterwards.
			fragment.weeklyNotificationPref.setSummary(fragment.weeklyNotificationPref.getValue());
			fragment.weeklyNotificationPref.setOnPreferenceChangeListener(new SettingsFragment$3(fragment));

			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}
		}

	}

	@Override
	public void failure(RetrofitError error) {
		// The dialog is shown only while the activity is alive, avoiding a dialog on a finishing
		// window.
		if (fragment.isAdded() && !fragment.getActivity().isFinishing()) {
			if (fragment.progressDialog != null) {
				fragment.progressDialog.dismiss();
			}

			String message = ApplicationUtils.getErrorMessage(fragment.getActivity(), error);

			SettingsFragment$2$1 tryAgainListener = new SettingsFragment$2$1(this);
			SettingsFragment$2$2 cancelListener = new SettingsFragment$2$2(this);

			DialogUtils.showCancelableErrorDialog(fragment.getActivity(),
					message,
					tryAgainListener,
					cancelListener,
					R.string.global_try_again,
					R.string.global_cancel);
		}
	}
}
