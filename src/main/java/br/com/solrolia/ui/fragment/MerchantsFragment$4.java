package br.com.solrolia.ui.fragment;

import android.content.Intent;
import android.view.View;

import br.com.solrolia.ui.activity.CityChooserActivity;

class MerchantsFragment$4 implements View.OnClickListener {
	final MerchantsFragment fragment;

	MerchantsFragment$4(MerchantsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), CityChooserActivity.class);
		// The current city is passed to the chooser only when one is known; otherwise the extra is
		// absent.
		if(fragment.selectedCity != null) {
			intent.putExtra(fragment.cityExtraKey, this.fragment.selectedCity);
		}
		// Started on the fragment so the result comes back to MerchantsFragment.onActivityResult
		// with cityRequestCode.
		fragment.startActivityForResult(intent, fragment.cityRequestCode);
	}
}
