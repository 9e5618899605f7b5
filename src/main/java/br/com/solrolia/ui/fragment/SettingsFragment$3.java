package br.com.solrolia.ui.fragment;

import android.preference.Preference;

class SettingsFragment$3 implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;

	SettingsFragment$3(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Returning true lets the list store the new value after the summary updates.
		fragment.weeklyNotificationPref.setSummary(newValue.toString());
		return true;
	}
}
