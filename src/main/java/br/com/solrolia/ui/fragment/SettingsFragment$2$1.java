package br.com.solrolia.ui.fragment;

import android.content.DialogInterface;

class SettingsFragment$2$1 implements DialogInterface.OnClickListener {
	final SettingsFragment$2 callback;

	SettingsFragment$2$1(SettingsFragment$2 callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Try again reruns the full load, including the progress dialog.
		callback.fragment.loadSettings();
	}
}
