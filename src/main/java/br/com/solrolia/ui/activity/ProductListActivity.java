/*
 * Lists product sections for the city saved in preferences or, when the GPS placeholder is the
 * saved city, for the device's current location. loadProducts picks the path: a named city goes
 * straight to ApiClient, while the placeholder goes through requestLocation, whose
 * CurrentLocationRequest callbacks feed loadProductsForLocation. Both paths report back to this
 * activity as the Retrofit Callback, so success fills the RecyclerView and failure offers a retry
 * through loadProducts. The saved city is reread at each step, and the location field set before a
 * location-based request is what success later reads for the adapter.
 */
package br.com.solrolia.ui.activity;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.ProductSectionList;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.adapter.ProductListAdapter;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CurrentLocationRequest;
import br.com.solrolia.util.DividerItemDecoration;
import br.com.solrolia.util.PreferenceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductListActivity extends LocationAwareActivity implements Callback {

  PlaceholderViewsManager placeholderViews;
  CurrentLocationRequest locationRequest;
  Location location;
  String selectedCity;
  /**
   * Extra key under which the current city is passed to CityChooserActivity.
   */
  String cityExtraKey = "EXTRA_SELECTED_CITY";
  /**
   * Request code matched in onActivityResult to recognise the city chooser's result.
   */
  int cityRequestCode = 70;
  @BindView(R.id.recycler_view) protected RecyclerView recyclerView;

  private void setCityName(String cityName) {
    ((TextView) findViewById(R.id.txt_bar_city)).setText(cityName);
  }

  /**
   * Shows loading first so the placeholder covers the list while either path is pending; the saved
   * city is compared with the GPS placeholder string to choose between a query by city and a
   * location lookup.
   */
  final void loadProducts() {

    placeholderViews.showLoading();
    if (!PreferenceUtils.getCityName(this).equals(getString(R.string.gps_placeholder))) {
      // The city goes in the third argument; the first two, which the location path fills with
      // coordinates, stay null.
      ApiClient.getProductSections(null, null, PreferenceUtils.getCityName(this), null, null,
          null, this);
    } else {
      requestLocation();
    }
  }

  private void loadProductsForLocation(Location newLocation) {
    // Location callbacks may arrive after the activity began finishing; returning here keeps them
    // off its views.
    if (isFinishing()) {
      return;
    }

    // A null location only shows the empty message while the GPS placeholder is the selected city;
    // with a named city the products were already asked for by its name.
    if (newLocation == null && (PreferenceUtils.getCityName(this)
        .equals(getString(R.string.gps_placeholder)))) {
      placeholderViews.setEmptyMessage(R.string.error_location_unavailable);
    } else if (newLocation != null) {
      // Stored so success can pass the same coordinates to the adapter.
      location = newLocation;
      ApiClient.getProductSections(location.getLatitude(), location.getLongitude(), null,
          null, null, null, this);
    }
  }

  /**
   * Only one CurrentLocationRequest exists at a time; a second call while one is pending shows
   * loading but starts nothing new, and one that gave up waits again.
   */
  final void requestLocation() {
    placeholderViews.showLoading();
    if (locationRequest != null && locationRequest.isReleased()) {
      CurrentLocationRequest.restart(locationRequest);
    }
    if (locationRequest == null) {
      locationRequest = new CurrentLocationRequest(this) {
        @Override public final void onLocationFound(Location newLocation) {
          // Clearing the field lets the next requestLocation build a fresh request instead of
          // keeping this finished one.
          locationRequest = null;
          loadProductsForLocation(newLocation);
        }

        @Override public final void onLocationUnavailable() {
          // With no saved city nothing further is shown, so the loading view set by
          // requestLocation stays up.
          if (PreferenceUtils.getCityName(ProductListActivity.this) != null) {
            if (PreferenceUtils.getCityName(ProductListActivity.this)
                .equals(getString(R.string.gps_placeholder))) {

              placeholderViews.showErrorWithAction(
                  getString(R.string.global_location_settings_disabled),
                  getString(R.string.global_enable_location_settings), new View.OnClickListener() {
                    @Override public void onClick(View v) {
                      ProductListActivity.this.openLocationSettings();
                    }
                  }, false);
            } else {
              loadProductsForLocation(null);
            }
          }
        }

        // Asks again through requestLocation, which shows loading and restarts the kept request if
        // it reports released, since the field is not cleared here.
        @Override public final void onLocationCancelled() {
          requestLocation();
        }
      };
    }
  }

  @Override public void failure(RetrofitError error) {
    // The retry button reruns loadProducts, so it rereads the saved city and may switch between
    // the city and location paths.
    placeholderViews.showRetrofitError(error, new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadProducts();
      }
    });
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Reread before the check so the field follows the preference even when the chooser was
    // cancelled; the reload below reads the preference, not the returned Intent.
    selectedCity = PreferenceUtils.getCityName(this);
    // Only an OK result carrying data reloads; a cancelled chooser leaves the list as it was.
    if (requestCode == cityRequestCode && resultCode == RESULT_OK && data != null) {
      loadProducts();
      setCityName(selectedCity);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_product_list);
    // Binding must run before recyclerView is used below.
    ButterKnife.bind(this);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);

    selectedCity = PreferenceUtils.getCityName(this);
    setCityName(selectedCity);

    LinearLayout cityContainerLayout = (LinearLayout) findViewById(R.id.city_container);
    cityContainerLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(ProductListActivity.this, CityChooserActivity.class);
        // With no saved city the chooser opens without a preselected value.
        if (selectedCity != null) {
          intent.putExtra(cityExtraKey, selectedCity);
        }
        startActivityForResult(intent, cityRequestCode);
      }
    });

    ((TextView) findViewById(R.id.txt_bar_title)).setText(getString(R.string.title_hotdeals));

    LinearLayout toolbarLinearLayout =
        (LinearLayout) findViewById(R.id.toolbar_linear_layout_internal);
    if (toolbarLinearLayout != null) {
      // The weights total 115.
      toolbarLinearLayout.setWeightSum(17 + 25 + 25 + 25 + 23);
    }

    // Built before loadProducts runs, whose first step calls showLoading on it.
    placeholderViews = PlaceholderViewsManager.builder(this).withLoadingView().withEmptyView()
        .withActionButton(R.id.button_redirect_login).build();
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(
        new DividerItemDecoration(this, R.color.divider_primary, R.dimen.big_margin,
            R.dimen.big_margin));

    loadProducts();
    ApplicationUtils.logContentView("Listagem de Produtos (ProductListActivity)", "", "");
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      // The single case has no break, so after finish the item still reaches super.
      case android.R.id.home:
        finish();
    }
    return super.onOptionsItemSelected(item);
  }

  @SuppressWarnings("unchecked") @Override
  public void success(Object o, Response response) {
    // The Callback is raw, so the body arrives as Object and is cast here.
    ProductSectionList sections = (ProductSectionList) o;
    placeholderViews.hideLoading();

    // A null list, null sections or no sections all show the empty placeholder.
    if (sections == null || sections.getSections() == null || sections.getSections().isEmpty()) {
      placeholderViews.showEmpty();
    } else {
      // In GPS mode the adapter gets the coordinates stored by loadProductsForLocation; otherwise
      // it gets the city name, with both coordinate arguments null.
      if (PreferenceUtils.getCityName(this).equals(getString(R.string.gps_placeholder))) {
        recyclerView.setAdapter(
            new ProductListAdapter(sections.getSections(), location.getLatitude(),
                location.getLongitude(), null, 1));
      } else {
        recyclerView.setAdapter(new ProductListAdapter(sections.getSections(), null, null,
            PreferenceUtils.getCityName(this), 1));
      }
    }
  }
}
