package br.com.solrolia.ui.adapter;

/**
 * Notifies which item the user selected from a BaseSelectArrayAdapter.
 */
public interface BaseSelectArrayAdapter$AdapterItemsCallback<T> {

	/**
	 * Called when an item was selected.
	 * @param item The item that was selected.
	 */
	void onItemSelected(T item);
}
