/*
 * Shows the notification and fingerprint settings, filled from the server and sent back when the
 * confirm menu item is picked. loadSettings sets up the fingerprint switch and starts
 * ApiClient.getPreferences; LoadSettingsCallback then finds and fills the notification
 * preferences, and saveSettings does nothing until that has happened. A successful save marks the
 * fragment saved and finishes the activity, while leaving without saving lets onDetach store the
 * local notification flag captured at load. Load and save failures show dialogs whose retry reruns
 * the same step.
 */
package br.com.solrolia.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.Preferences;
import br.com.solrolia.model.Preferences.UserPreferences;
import br.com.solrolia.model.Preferences.WeeklyNotificationOptions;
import br.com.solrolia.ui.activity.FingerprintConfigurationActivity;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.PreferenceUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsFragment extends PreferenceFragment {
	SwitchPreference fingerprintPref;
	/**
	 * These three stay null until a load succeeds; saveSettings checks them before sending.
	 */
	SwitchPreference specialNotificationPref;
	SwitchPreference localNotificationPref;
	ListPreference weeklyNotificationPref;

	ProgressDialog progressDialog;
	/**
	 * Server response, used to map the weekly label back to an id when saving and read by
	 * onDetach.
	 */
	Preferences preferences;

	/**
	 * Set only by a successful save, just before the activity finishes, so onDetach skips its
	 * local write.
	 */
	boolean saved = false;

	// region Initializations
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		progressDialog = DialogUtils.createProgressDialog(getActivity());
		// The XML preferences must be added before loadSettings looks them up by key.
		addPreferencesFromResource(R.xml.settings);

		loadSettings();
	}

	@Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.submit, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_confirm:
				saveSettings();
				return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// 31 is the request code FingerprintSwitchListener uses for fingerprint configuration.
			case 31:
				// The switch ends checked only when the configuration activity reports OK; any
				// other result, including backing out, leaves it off.
				if (resultCode == Activity.RESULT_OK) {
					fingerprintPref.setChecked(true);
				} else {
					fingerprintPref.setChecked(false);
				}
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
		}
	}
	// endregion

	// region Data
	final void loadSettings() {
		progressDialog.show();

		FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(getActivity());
		fingerprintPref = (SwitchPreference) findPreference("preference_fingerprint");

		// The initial state comes from the stored flag. The switch can be toggled only when the
		// device has fingerprint hardware and an enrolled finger; otherwise it stays disabled with
		// no listener.
		fingerprintPref.setChecked(PreferenceUtils.isFingerprintConfigured(getActivity()));

		if(fingerprintManagerCompat.isHardwareDetected() && fingerprintManagerCompat.hasEnrolledFingerprints()) {
			fingerprintPref.setEnabled(true);
			fingerprintPref.setOnPreferenceChangeListener(new FingerprintSwitchListener(this));
		} else {
			fingerprintPref.setEnabled(false);
		}

		// The progress dialog shown above stays up until one of the callbacks dismisses it.
		ApiClient.getPreferences(new LoadSettingsCallback(this));
	}

	final void saveSettings() {
		if (specialNotificationPref != null
				&& localNotificationPref != null
				&& weeklyNotificationPref != null) {
			progressDialog.show();

			Preferences.UserPreferences userPreferences = new Preferences.UserPreferences();
			userPreferences.setLocalNotification(localNotificationPref.isChecked());
			userPreferences.setSpecialNotification(specialNotificationPref.isChecked());
			userPreferences.setWeeklyNotification(
					preferences.getAppPreferences()
							.getOptionByString(weeklyNotificationPref.getValue()).getId());

			ApiClient.updatePreferences(userPreferences, new SaveSettingsCallback(this));
		}
	}
	// endregion

	// region Lifecycle
	@Override public void onDetach() {
		// Store the loaded local notification flag when leaving without saving
		if (!saved && preferences != null) {
			// The load callback copied the switch state into this model, so the value written is
			// the switch state at load time, not a later toggle.
			PreferenceUtils.setLocalNotification(getActivity(),
					preferences.getUserPreferences().isLocalNotification());
		}

		super.onDetach();
	}
	// endregion

	static class FingerprintSwitchListener implements Preference.OnPreferenceChangeListener {
		final SettingsFragment fragment;

		FingerprintSwitchListener(SettingsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			Boolean val = (Boolean) newValue;
			// Turning the switch on returns false, so it stays off until onActivityResult sees
			// code 31 with OK. Turning it off is stored at once and accepted.
			if (val) {
				fragment.startActivityForResult(new Intent(fragment.getActivity(), FingerprintConfigurationActivity.class), 31);
				return false;
			} else {
				PreferenceUtils.setFingerprintConfiguration(fragment.getActivity(), val);
				return true;
			}
		}
	}

	static class LoadSettingsCallback implements Callback {
		final SettingsFragment fragment;

		LoadSettingsCallback(SettingsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void success(Object o, Response response) {
			Preferences preferences = (Preferences) o;
			// Skipped when the fragment is no longer attached, so a late response changes no
			// preferences and leaves the dialog alone.
			if (fragment.isAdded()) {
				fragment.preferences = preferences;
				fragment.specialNotificationPref = (SwitchPreference) fragment.findPreference("special_notification");
				fragment.localNotificationPref = (SwitchPreference) fragment.findPreference("local_notification");
				fragment.weeklyNotificationPref = (ListPreference) fragment.findPreference("weekly_notification");

				fragment.specialNotificationPref.setChecked(preferences.getUserPreferences().isSpecialNotification());

				// The local flag flows the other way: the model takes the switch's current state
				// in place of the server value.
				preferences.getUserPreferences().setLocalNotification(fragment.localNotificationPref.isChecked());

				CharSequence[] entries = preferences.getAppPreferences().getWeeklyOptionsAsCharSequence();

				fragment.weeklyNotificationPref.setEntries(entries);
				// Because labels double as values, saveSettings maps them back with
				// getOptionByString.
				fragment.weeklyNotificationPref.setEntryValues(entries);

				// The server's weekly id picks an option whose label becomes the selected value.
				Preferences.WeeklyNotificationOptions options = preferences.getAppPreferences().getOptionById(preferences.getUserPreferences().getWeeklyNotification());

				fragment.weeklyNotificationPref.setValue(options.getValue());
				// The summary shows the current label; WeeklyNotificationChangeListener keeps it in sync
				// afterwards.
				fragment.weeklyNotificationPref.setSummary(fragment.weeklyNotificationPref.getValue());
				fragment.weeklyNotificationPref.setOnPreferenceChangeListener(new WeeklyNotificationChangeListener(fragment));

				if (fragment.progressDialog != null) {
					fragment.progressDialog.dismiss();
				}
			}

		}

		@Override
		public void failure(RetrofitError error) {
			// The error dialog is shown only while the activity is attached and not finishing,
			// since it needs a live window.
			if (fragment.isAdded() && !fragment.getActivity().isFinishing()) {
				if (fragment.progressDialog != null) {
					fragment.progressDialog.dismiss();
				}

				String message = ApplicationUtils.getErrorMessage(fragment.getActivity(), error);

				RetryLoadListener tryAgainListener = new RetryLoadListener(this);
				CancelLoadListener cancelListener = new CancelLoadListener(this);

				DialogUtils.showCancelableErrorDialog(fragment.getActivity(),
						message,
						tryAgainListener,
						cancelListener,
						R.string.global_try_again,
						R.string.global_cancel);
			}
		}
	}

	static class RetryLoadListener implements DialogInterface.OnClickListener {
		final LoadSettingsCallback callback;

		RetryLoadListener(LoadSettingsCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Retry reruns the whole load, including the progress dialog and the fingerprint
			// setup.
			callback.fragment.loadSettings();
		}
	}

	static class CancelLoadListener implements DialogInterface.OnClickListener {
		final LoadSettingsCallback callback;

		CancelLoadListener(LoadSettingsCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Cancelling closes the settings activity, since nothing could be loaded to show.
			callback.fragment.getActivity().finish();
		}
	}

	static class WeeklyNotificationChangeListener implements Preference.OnPreferenceChangeListener {
		final SettingsFragment fragment;

		WeeklyNotificationChangeListener(SettingsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Returning true lets the new label be stored as the value.
			fragment.weeklyNotificationPref.setSummary(newValue.toString());
			return true;
		}
	}

	static class SaveSettingsCallback implements Callback {
		final SettingsFragment fragment;

		SaveSettingsCallback(SettingsFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void success(Object prefs, Response response) {
			if (this.fragment.isAdded()) {
				if (this.fragment.progressDialog != null) {
					this.fragment.progressDialog.dismiss();
				}

				// Set before finish so that onDetach, run as the activity closes, skips its local
				// write.
				this.fragment.saved = true;
				this.fragment.getActivity().finish();
			}

		}

		@Override
		public void failure(RetrofitError error) {
			if (this.fragment.isAdded() && !this.fragment.getActivity().isFinishing()) {
				if (this.fragment.progressDialog != null) {
					this.fragment.progressDialog.dismiss();
				}

				// Retry sends the current switch values again through saveSettings.
				DialogUtils.showRetrofitErrorDialog(this.fragment.getActivity(), error, new RetrySaveListener(this));
			}

		}
	}

	static class RetrySaveListener implements DialogInterface.OnClickListener {
		final SaveSettingsCallback callback;

		RetrySaveListener(SaveSettingsCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			callback.fragment.saveSettings();
		}
	}
}
