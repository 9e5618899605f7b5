package br.com.solrolia.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import br.com.solrolia.R;
import br.com.solrolia.util.ApplicationUtils;

class MerchantsFragment$1 implements View.OnClickListener {
	final MerchantsFragment fragment;
	final ImageView merchantsIcon;
	final ImageView favoritesIcon;
	final ImageView hotDealsIcon;

	MerchantsFragment$1(MerchantsFragment fragment, ImageView merchantsIcon, ImageView favoritesIcon, ImageView hotDealsIcon) {
		this.fragment = fragment;
		this.merchantsIcon = merchantsIcon;
		this.favoritesIcon = favoritesIcon;
		this.hotDealsIcon = hotDealsIcon;
	}

	@Override
	public void onClick(View v) {
		// The options menu and filter button are shown for this tab even when it is already
		// selected.
		this.fragment.setHasOptionsMenu(true);
		this.fragment.filterButton.setVisibility(View.VISIBLE);
		// Skips the reload when the merchant tab is already active, so a repeated tap keeps the
		// current list.
		if(fragment.selectedTab != 0) {
			ApplicationUtils.showToolbarHideLogo(this.fragment.getActivity());
			ApplicationUtils.adjustToolbarWeight(this.fragment.getActivity());
			this.fragment.selectedTab = 0;
			this.merchantsIcon.setColorFilter(this.fragment.selectedColor);
			this.favoritesIcon.setColorFilter(null);
			this.hotDealsIcon.setColorFilter(null);
			this.fragment.merchantListFragment = new MerchantListFragment();
			FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
			transaction.replace(R.id.merchant_container, this.fragment.merchantListFragment);
			transaction.commit();
		}

	}
}
