package br.com.solrolia.ui.adapter;

import br.com.solrolia.model.City;

/**
 * City-typed form of the base item callback. It adds no methods.
 */
public interface CitiesSelectionAdapter$CityItemClicked extends BaseSelectArrayAdapter.AdapterItemsCallback<City> {
}
