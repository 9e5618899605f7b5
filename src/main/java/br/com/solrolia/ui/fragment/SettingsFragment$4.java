package br.com.solrolia.ui.fragment;

import br.com.solrolia.util.DialogUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SettingsFragment$4 implements Callback {
	final SettingsFragment fragment;

	SettingsFragment$4(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void success(Object prefs, Response response) {
		if (this.fragment.isAdded()) {
			if (this.fragment.progressDialog != null) {
				this.fragment.progressDialog.dismiss();
			}

            // Must be set before finish so onDetach skips restoring the loaded flag.
            this.fragment.saved = true;
			this.fragment.getActivity().finish();
		}

	}

	@Override
	public void failure(RetrofitError error) {
		// The retry dialog is shown only while the activity is still alive.
		if (this.fragment.isAdded() && !this.fragment.getActivity().isFinishing()) {
			if (this.fragment.progressDialog != null) {
				this.fragment.progressDialog.dismiss();
			}

			DialogUtils.showRetrofitErrorDialog(this.fragment.getActivity(), error, new SettingsFragment$4$1(this));
		}

	}
}
