package br.com.solrolia.ui.adapter;

import br.com.solrolia.model.Category;

/**
 * Callback to notify a category was selected by the user.
 */
public interface CategoriesSelectionAdapter$CategoriesItemClicked extends BaseSelectArrayAdapter.AdapterItemsCallback<Category> {
}
