package br.com.solrolia.ui.adapter;

import br.com.solrolia.model.CalendarRange;

/**
 * Callback to notify a item was selected by the user.
 */
public interface AccountStatementRangeAdapter$StatementMonthRangeCallback extends BaseSelectArrayAdapter.AdapterItemsCallback<CalendarRange> {
	// Nothing to add
}
