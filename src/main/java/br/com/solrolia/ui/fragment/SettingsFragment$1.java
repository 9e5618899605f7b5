package br.com.solrolia.ui.fragment;

import android.content.Intent;
import android.preference.Preference;

import br.com.solrolia.ui.activity.FingerprintConfigurationActivity;
import br.com.solrolia.util.PreferenceUtils;

class SettingsFragment$1 implements Preference.OnPreferenceChangeListener {
	final SettingsFragment fragment;

	SettingsFragment$1(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean val = (Boolean) newValue;
		// Turning the switch on opens configuration and returns false so it stays off until that
		// screen returns OK.
		if (val) {
			fragment.startActivityForResult(new Intent(fragment.getActivity(), FingerprintConfigurationActivity.class), 31);
			return false;
		} else {
			// Turning it off is stored at once and accepted.
			PreferenceUtils.setFingerprintConfiguration(fragment.getActivity(), val);
			return true;
		}
	}
}
