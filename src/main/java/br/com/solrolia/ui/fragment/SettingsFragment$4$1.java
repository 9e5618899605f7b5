package br.com.solrolia.ui.fragment;

import android.content.DialogInterface;

class SettingsFragment$4$1 implements DialogInterface.OnClickListener {
	final SettingsFragment$4 callback;

	SettingsFragment$4$1(SettingsFragment$4 callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Retry resends with the current switch values.
		callback.fragment.saveSettings();
	}
}
