package br.com.solrolia.ui.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import br.com.solrolia.R;
import br.com.solrolia.util.ApplicationUtils;

class MerchantsFragment$2 implements View.OnClickListener {
	final MerchantsFragment fragment;
	final ImageView favoritesIcon;
	final ImageView merchantsIcon;
	final ImageView hotDealsIcon;

	MerchantsFragment$2(MerchantsFragment fragment, ImageView favoritesIcon, ImageView merchantsIcon, ImageView hotDealsIcon) {
		this.fragment = fragment;
		this.favoritesIcon = favoritesIcon;
		this.merchantsIcon = merchantsIcon;
		this.hotDealsIcon = hotDealsIcon;
	}

	@Override
	public void onClick(View v) {
		// Favorites hide the options menu and filter button even on a repeated tap.
		this.fragment.setHasOptionsMenu(false);
		this.fragment.filterButton.setVisibility(View.GONE);
		// Only a real tab change rebuilds the favorites list.
		if(fragment.selectedTab != 1) {
			ApplicationUtils.showToolbarHideLogo(this.fragment.getActivity());
			ApplicationUtils.adjustToolbarWeight(this.fragment.getActivity());
			this.fragment.selectedTab = 1;
			this.favoritesIcon.setColorFilter(this.fragment.selectedColor);
			this.merchantsIcon.setColorFilter(null);
			this.hotDealsIcon.setColorFilter(null);
			this.fragment.favoriteListFragment = new FavoriteListFragment();
			FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
			transaction.replace(R.id.merchant_container, this.fragment.favoriteListFragment);
			transaction.commit();
		}

	}
}
