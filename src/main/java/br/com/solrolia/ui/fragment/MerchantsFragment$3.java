package br.com.solrolia.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import br.com.solrolia.R;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.PreferenceUtils;

class MerchantsFragment$3 implements View.OnClickListener {
	final MerchantsFragment fragment;
	final ImageView merchantsIcon;
	final ImageView favoritesIcon;
	final ImageView hotDealsIcon;

	MerchantsFragment$3(MerchantsFragment fragment, ImageView merchantsIcon, ImageView favoritesIcon, ImageView hotDealsIcon) {
		this.fragment = fragment;
		this.merchantsIcon = merchantsIcon;
		this.favoritesIcon = favoritesIcon;
		this.hotDealsIcon = hotDealsIcon;
	}

	@Override
	public void onClick(View v) {
		this.fragment.setHasOptionsMenu(false);
		this.fragment.filterButton.setVisibility(View.GONE);
		// The fragment swap happens only on a tab change, but the date tag and badge below update
		// on every tap.
		if(fragment.selectedTab != 2) {
			ApplicationUtils.showToolbarHideLogo(this.fragment.getActivity());
			ApplicationUtils.adjustToolbarWeight(this.fragment.getActivity());
			this.fragment.selectedTab = 2;
			this.merchantsIcon.setColorFilter(null);
			this.favoritesIcon.setColorFilter(null);
			this.hotDealsIcon.setColorFilter(this.fragment.selectedColor);
			this.fragment.hotDealsFragment = new HotDealsFragment();
			FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
			transaction.replace(R.id.merchant_container, this.fragment.hotDealsFragment);
			transaction.commit();
		}
		// Stores the tag keyed by the current city name, so the badge state follows the selected
		// city.
		PreferenceUtils.saveDateTag(this.fragment.getContext(), PreferenceUtils.getCityName(this.fragment.getContext()));
		RelativeLayout newItemBadge = (RelativeLayout)this.fragment.getActivity().findViewById(R.id.new_item_hotdeals);
		// Null-checked because the badge lives in the host activity layout.
		if(newItemBadge != null) {
			newItemBadge.setVisibility(View.GONE);
		}
	}
}
