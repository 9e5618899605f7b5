package br.com.solrolia.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.ListPreference;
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
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.PreferenceUtils;

public class SettingsFragment extends PreferenceFragment {
	SwitchPreference fingerprintPref;
	SwitchPreference specialNotificationPref;
	SwitchPreference localNotificationPref;
	ListPreference weeklyNotificationPref;

	ProgressDialog progressDialog;
	Preferences preferences;

	/**
	 * Set only after a successful save; onDetach uses it to decide whether to restore the loaded
	 * flag.
	 */
	boolean saved = false;

	// region Initializations
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		progressDialog = DialogUtils.createProgressDialog(getActivity());
		// Must precede loadSettings, which looks up preferences from this resource.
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
			// 31 is the request code SettingsFragment$1 uses for fingerprint configuration.
			case 31:
				if (resultCode == Activity.RESULT_OK) {
					// The switch is set only from this result, because the change listener refused
					// the direct toggle.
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
		// Dismissed by the preferences callback on success or failure.
		progressDialog.show();

		FingerprintManagerCompat fingerprintManagerCompat = FingerprintManagerCompat.from(getActivity());
		fingerprintPref = (SwitchPreference) findPreference("preference_fingerprint");

		fingerprintPref.setChecked(PreferenceUtils.isFingerprintConfigured(getActivity()));

		// Without hardware or an enrolled fingerprint the switch is disabled and gets no change
		// listener.
		if(fingerprintManagerCompat.isHardwareDetected() && fingerprintManagerCompat.hasEnrolledFingerprints()) {
			fingerprintPref.setEnabled(true);
			fingerprintPref.setOnPreferenceChangeListener(new SettingsFragment$1(this));
		} else {
			fingerprintPref.setEnabled(false);
		}

		ApiClient.getPreferences(new SettingsFragment$2(this));
	}

	final void saveSettings() {
		// These are assigned only after preferences load, so saving before then does nothing.
		if (specialNotificationPref != null
				&& localNotificationPref != null
				&& weeklyNotificationPref != null) {
			progressDialog.show();

			Preferences.UserPreferences userPreferences = new Preferences.UserPreferences();
			userPreferences.setLocalNotification(localNotificationPref.isChecked());
			userPreferences.setSpecialNotification(specialNotificationPref.isChecked());
			// Maps the chosen label back to its option id.
			userPreferences.setWeeklyNotification(
					preferences.getAppPreferences()
							.getOptionByString(weeklyNotificationPref.getValue()).getId());

			ApiClient.updatePreferences(userPreferences, new SettingsFragment$4(this));
		}
	}
	// endregion

	// region Lifecycle
	@Override public void onDetach() {
		// Store the loaded local notification flag when leaving without saving
		if (!saved && preferences != null) {
			// The local notification value captured at load time is written back when leaving
			// unsaved.
			PreferenceUtils.setLocalNotification(getActivity(),
					preferences.getUserPreferences().isLocalNotification());
		}

		super.onDetach();
	}
	// endregion
}
