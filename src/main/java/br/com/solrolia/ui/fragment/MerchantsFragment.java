/*
 * Shows a three-tab screen (merchant list, favorites, hot deals) by swapping a new child fragment
 * into merchant_container and tinting the chosen tab icon with selectedColor. The nested tab
 * listeners share the fragment's selectedTab value, so clicking the tab already shown does not
 * rebuild its child. The city label in the host activity's toolbar comes from PreferenceUtils.
 * Whenever that city changes, through the chooser started with cityRequestCode or as found on
 * resume, refreshHeader resets the screen to a fresh merchant list. A category filter started with
 * request code 0 also resets to the merchant list when it returns OK.
 */
package br.com.solrolia.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.ui.activity.CategoryFilterActivity;
import br.com.solrolia.ui.activity.CityChooserActivity;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.PreferenceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class MerchantsFragment extends BaseFragment {
    /**
     * Set by the generated view binding in onCreateView; the tab listeners show it only while the
     * merchant tab is clicked.
     */
    @BindView(R.id.filter_button) FloatingActionButton filterButton;

    /**
     * Last city read from PreferenceUtils; onResume compares the stored city against it to decide
     * whether the list and header must be rebuilt.
     */
    String selectedCity;
    /**
     * Kept so refreshHeader and onActivityResult can find the tab icons after onCreateView has
     * returned.
     */
    private View rootView;

    FavoriteListFragment favoriteListFragment;
    HotDealsFragment hotDealsFragment;
    MerchantListFragment merchantListFragment;

    /**
     * Kept as a field so selectTab can simulate a click on the hot deals tab.
     */
    RelativeLayout hotDealsView;

    /**
     * Starting at 0 means a first click on the merchants tab only sets the menu and filter button;
     * the list is not rebuilt.
     */
    int selectedTab = 0;    //0 - Merchants  |  1 - Favorites  |  2 - Hot Deals
    int selectedColor = Color.parseColor("#046ac3");

    /**
     * Extra key under which CityClickListener passes the current city to CityChooserActivity.
     */
    String cityExtraKey = "EXTRA_SELECTED_CITY";
    /**
     * Request code for the city chooser; onActivityResult tells it apart from 0, which the
     * category filter uses.
     */
    int cityRequestCode = 70;

    /**
     * Argument key read in onCreateView; its int value is handed to selectTab.
     */
    public static String selectedFragmentKey = "selected_fragment";

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_merchants, container, false);
        ButterKnife.bind(this, rootView);

        ImageView imgTabMerchant = (ImageView) rootView.findViewById(R.id.img_merchants);
        // The merchant icon starts tinted to match selectedTab being 0.
        imgTabMerchant.setColorFilter(selectedColor);

        final RelativeLayout viewTabMerchant = (RelativeLayout) rootView.findViewById(R.id.view_merchants);
        // Each listener gets the same three icons and tints one of them; the order follows each
        // constructor's parameters.
        viewTabMerchant.setOnClickListener(new MerchantsTabClickListener(this,
                (ImageView) rootView.findViewById(R.id.img_merchants),
                (ImageView) rootView.findViewById(R.id.img_favorites),
                (ImageView) rootView.findViewById(R.id.img_hot_deals)));

        final RelativeLayout viewTabFavorites = (RelativeLayout) rootView.findViewById(R.id.view_favotites);
        viewTabFavorites.setOnClickListener(new FavoritesTabClickListener(this,
                (ImageView) rootView.findViewById(R.id.img_favorites),
                (ImageView) rootView.findViewById(R.id.img_merchants),
                (ImageView) rootView.findViewById(R.id.img_hot_deals)));

        hotDealsView = (RelativeLayout) rootView.findViewById(R.id.view_hotdeals);
        hotDealsView.setOnClickListener(new HotDealsTabClickListener(this,
                (ImageView) rootView.findViewById(R.id.img_merchants),
                (ImageView) rootView.findViewById(R.id.img_favorites),
                (ImageView) rootView.findViewById(R.id.img_hot_deals)));

        // refreshHeader then loads the first merchant list and writes this city into the toolbar.
        selectedCity = PreferenceUtils.getCityName(getContext());
        refreshHeader();

        // The city bar belongs to the host activity's layout, so it is looked up through
        // getActivity() rather than rootView.
        LinearLayout bar_city = (LinearLayout) getActivity().findViewById(R.id.city_container);
        bar_city.setOnClickListener(new CityClickListener(this));

        ApplicationUtils.logContentView("Tela principal EC's (MerchantsFragment)", "", "");

        Bundle args = getArguments();
        if(args != null) {
            // getInt returns 0 when the key is absent, and selectTab ignores 0. This runs after
            // the listeners are attached so that a requested click reaches a ready listener.
            int requiredFragment = args.getInt(selectedFragmentKey);
            selectTab(requiredFragment);
        }

        return rootView;
    }

    /**
     * Only 2 has an effect: it clicks the hot deals tab, so HotDealsTabClickListener runs as for a
     * real tap. Any other value leaves the merchant tab showing.
     */
    public final void selectTab(int requiredFragment) {
        switch(requiredFragment) {
            case 2:
                if(hotDealsView != null) {
                    hotDealsView.performClick();
                }
                break;
            default:
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The city is re-read for every result, so the onResume that follows finds no change and
        // does not refresh again, even when neither branch below runs.
        selectedCity = PreferenceUtils.getCityName(getContext());

        // The city chooser returning OK with data rebuilds the screen for the new city. The early
        // return after super keeps the filter branch and the second super call from running.
        if(requestCode == cityRequestCode
                && Activity.RESULT_OK == resultCode
                && data != null) {
            refreshHeader();
            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else if(requestCode == 0
                && resultCode == Activity.RESULT_OK) {

            // Filter returned OK: rebuild the merchant list and reset the tabs as refreshHeader
            // does, but leave the city label alone.
            showMerchantList();

            ImageView img_merchants = (ImageView) rootView.findViewById(R.id.img_merchants);
            ImageView img_favorites = (ImageView) rootView.findViewById(R.id.img_favorites);
            ImageView img_hotdeals = (ImageView) rootView.findViewById(R.id.img_hot_deals);

            selectedTab = 0;
            img_merchants.setColorFilter(selectedColor);
            img_favorites.setColorFilter(null);
            img_hotdeals.setColorFilter(null);

            ((RelativeLayout) getActivity().findViewById(R.id.new_item_hotdeals)).setVisibility(View.GONE);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override public void onResume() {
        super.onResume();

        String newCity = PreferenceUtils.getCityName(getContext());

        // TextUtils.equals accepts null on either side, so a city going from null to a name
        // triggers a refresh.
        if(!TextUtils.equals(selectedCity, newCity)) {
            selectedCity = newCity;
            refreshHeader();
        }
    }

    /**
     * Resets to a fresh merchant list on tab 0, hides the hot deals "new" badge and writes
     * selectedCity into the toolbar. It needs rootView already inflated and those views present in
     * the host activity.
     */
    private void refreshHeader() {
        showMerchantList();

        ImageView img_merchants = (ImageView) rootView.findViewById(R.id.img_merchants);
        ImageView img_favorites = (ImageView) rootView.findViewById(R.id.img_favorites);
        ImageView img_hotdeals = (ImageView) rootView.findViewById(R.id.img_hot_deals);

        selectedTab = 0;
        img_merchants.setColorFilter(selectedColor);
        img_favorites.setColorFilter(null);
        img_hotdeals.setColorFilter(null);

        ((RelativeLayout) getActivity().findViewById(R.id.new_item_hotdeals)).setVisibility(View.GONE);

        ((TextView) ((LinearLayout) getActivity().findViewById(R.id.main_linear_layout)).findViewById(R.id.txt_bar_city))
                .setText(selectedCity);
    }

    @OnClick(R.id.filter_button) protected void onClickFabFilter() {
        // Request code 0 is what onActivityResult checks to reset to the merchant list after
        // filtering.
        startActivityForResult(new Intent(getActivity(), CategoryFilterActivity.class), 0);
        getActivity().overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
    }

    private void showMerchantList() {
        // A new MerchantListFragment replaces whatever child is in merchant_container, so the list
        // starts from scratch on every call.
        merchantListFragment = new MerchantListFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.merchant_container, merchantListFragment);
        transaction.commit();
    }

    static class MerchantsTabClickListener implements View.OnClickListener {
        final MerchantsFragment fragment;
        final ImageView merchantsIcon;
        final ImageView favoritesIcon;
        final ImageView hotDealsIcon;

        MerchantsTabClickListener(MerchantsFragment fragment, ImageView merchantsIcon, ImageView favoritesIcon, ImageView hotDealsIcon) {
            this.fragment = fragment;
            this.merchantsIcon = merchantsIcon;
            this.favoritesIcon = favoritesIcon;
            this.hotDealsIcon = hotDealsIcon;
        }

        @Override
        public void onClick(View v) {
            // The menu and filter button are set on every click, even a repeat one; only the block
            // below is skipped when this tab is already selected.
            this.fragment.setHasOptionsMenu(true);
            this.fragment.filterButton.setVisibility(View.VISIBLE);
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

    static class FavoritesTabClickListener implements View.OnClickListener {
        final MerchantsFragment fragment;
        final ImageView favoritesIcon;
        final ImageView merchantsIcon;
        final ImageView hotDealsIcon;

        FavoritesTabClickListener(MerchantsFragment fragment, ImageView favoritesIcon, ImageView merchantsIcon, ImageView hotDealsIcon) {
            this.fragment = fragment;
            this.favoritesIcon = favoritesIcon;
            this.merchantsIcon = merchantsIcon;
            this.hotDealsIcon = hotDealsIcon;
        }

        @Override
        public void onClick(View v) {
            // Favorites has no options menu or filter button; the child is rebuilt only when
            // switching from another tab.
            this.fragment.setHasOptionsMenu(false);
            this.fragment.filterButton.setVisibility(View.GONE);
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

    static class HotDealsTabClickListener implements View.OnClickListener {
        final MerchantsFragment fragment;
        final ImageView merchantsIcon;
        final ImageView favoritesIcon;
        final ImageView hotDealsIcon;

        HotDealsTabClickListener(MerchantsFragment fragment, ImageView merchantsIcon, ImageView favoritesIcon, ImageView hotDealsIcon) {
            this.fragment = fragment;
            this.merchantsIcon = merchantsIcon;
            this.favoritesIcon = favoritesIcon;
            this.hotDealsIcon = hotDealsIcon;
        }

        @Override
        public void onClick(View v) {
            // Same pattern as the other tabs, but the date tag and badge handling below runs on
            // every click, repeats included.
            this.fragment.setHasOptionsMenu(false);
            this.fragment.filterButton.setVisibility(View.GONE);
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
            // Stores a date tag for the current city and then hides the activity's "new" badge for
            // hot deals.
            PreferenceUtils.saveDateTag(this.fragment.getContext(), PreferenceUtils.getCityName(this.fragment.getContext()));
            RelativeLayout newItemBadge = (RelativeLayout)this.fragment.getActivity().findViewById(R.id.new_item_hotdeals);
            if(newItemBadge != null) {
                newItemBadge.setVisibility(View.GONE);
            }
        }
    }

    static class CityClickListener implements View.OnClickListener {
        final MerchantsFragment fragment;

        CityClickListener(MerchantsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // The current city, when known, is passed along; the result comes back to
            // onActivityResult under cityRequestCode.
            Intent intent = new Intent(fragment.getActivity(), CityChooserActivity.class);
            if(fragment.selectedCity != null) {
                intent.putExtra(fragment.cityExtraKey, this.fragment.selectedCity);
            }
            fragment.startActivityForResult(intent, fragment.cityRequestCode);
        }
    }
}
