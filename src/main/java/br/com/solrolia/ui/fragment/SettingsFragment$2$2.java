package br.com.solrolia.ui.fragment;

import android.content.DialogInterface;

class SettingsFragment$2$2 implements DialogInterface.OnClickListener {
	final SettingsFragment$2 callback;

	SettingsFragment$2$2(SettingsFragment$2 callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Cancel closes the whole screen, since the settings cannot be shown without data.
		callback.fragment.getActivity().finish();
	}
}
