/*
 * Loads the city list from the API and shows it with a GPS row on top; picking any row saves that
 * row's name, returns it and finishes at once. The caller's current city comes in under the same
 * extra key that the result goes out with. A failed load shows an error dialog whose button loads
 * again.
 */
package br.com.solrolia.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.City;
import br.com.solrolia.ui.adapter.CitiesSelectionAdapter;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.PreferenceUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Lets the user pick the city the merchants and offers are searched in, or the GPS position. The
 * choice is saved with PreferenceUtils.setCityName and returned under EXTRA_SELECTED_CITY.
 */
public class CityChooserActivity extends BaseActivity implements CitiesSelectionAdapter.CityItemClicked {

    private static final String EXTRA_SELECTED_CITY = "EXTRA_SELECTED_CITY";

    ListView citiesListView;
    View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_chooser);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        citiesListView = (ListView) findViewById(R.id.list_view_cities);
        loadingView = findViewById(R.id.progress_loading);

        loadCities();
    }

    final void loadCities() {
        loadingView.setVisibility(View.VISIBLE);

        ApiClient.getCities(new Callback<ArrayList<City>>() {
            @Override
            public void success(ArrayList<City> cities, Response response) {
                // Guards against an answer that lands after the screen has closed.
                if (!isFinishing()) {
                    loadingView.setVisibility(View.GONE);
                    showCities(cities);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    loadingView.setVisibility(View.GONE);
                    DialogUtils.showLoadErrorDialog(CityChooserActivity.this, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadCities();
                        }
                    });
                }
            }
        });
    }

    /**
     * The GPS choice heads the list; the city the caller passed is shown selected.
     */
    final void showCities(ArrayList<City> cities) {
        ArrayList<City> items = new ArrayList<>();
        // The GPS row is a City named by a localized placeholder, so picking it saves that text as
        // the city name.
        items.add(new City(getString(R.string.gps_placeholder)));
        items.addAll(cities);

        // indexOf compares with City.equals against a City built from the passed name; when the
        // name matches no row, row 0, the GPS row, is selected.
        int selectedIndex = items.indexOf(new City(getIntent().getStringExtra(EXTRA_SELECTED_CITY)));
        citiesListView.setAdapter(new CitiesSelectionAdapter(citiesListView, this, items,
                selectedIndex < 0 ? 0 : selectedIndex, this));
    }

    @Override
    public void onItemSelected(City city) {
        // The name is saved before finishing, so it is stored even if the caller ignores the
        // result.
        PreferenceUtils.setCityName(this, city.name);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_SELECTED_CITY, city.name));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes with no result set, so the caller gets RESULT_CANCELED and the saved
            // city stays unchanged.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
