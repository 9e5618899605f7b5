package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.CalendarRange;
import br.com.solrolia.ui.holder.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * View Holder for the each item of the month range adapter.
 */
public class AccountStatementRangeAdapter$StatementMonthViewHolder extends BaseViewHolder<CalendarRange> {

	/**
	 * Both ids must exist in the row layout or binding throws.
	 */
	@BindView(R.id.text_statement_range_name)
	TextView rangeNameTextView;

	@BindView(R.id.image_statement_range_checked)
	ImageView rangeCheckImageView;

	/**
	 * Keeps a reference to the adapter that created this holder.
	 */
	final AccountStatementRangeAdapter adapter;

	public AccountStatementRangeAdapter$StatementMonthViewHolder(AccountStatementRangeAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		ButterKnife.bind(this, itemView);
	}
}
