/*
 * Shows account statement transactions in a RecyclerView on top of ProgressAdapter, which asks it
 * for the data count, new item holders and item binding. Each row shows a date, labels, an entity
 * name, an optional cashback credit and an optional signed value. Rows with details open them on
 * click. addItems appends later pages to the same list the constructor received.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.AccountStatementTransaction;
import br.com.solrolia.ui.holder.AccountStatementViewHolder;
import br.com.solrolia.util.ApplicationUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class AccountStatementAdapter extends ProgressAdapter {

	/**
	 * Account transactions which are shown by this adapter.
	 */
	private List<AccountStatementTransaction> transactions;

	/**
	 * Creates the adapter.
	 * @param transactions Account transactions which are shown by this adapter.
	 * @param showProgress Indicates if the adapter should show progress.
	 */
	public AccountStatementAdapter(List<AccountStatementTransaction> transactions, boolean showProgress) {
		super(showProgress);
		this.transactions = transactions;
	}

	@Override
	protected final int getDataCount() {
		// A null list counts as empty, so only the progress item, if enabled, is shown.
		return transactions == null ? 0 : transactions.size();
	}

	@Override
	protected final RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
		View itemView = inflater.inflate(
				R.layout.list_item_account_statement_transaction,
				parent, false);
		return new AccountStatementViewHolder(itemView);
	}

	@Override
	protected final void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		final AccountStatementViewHolder h = (AccountStatementViewHolder) holder;

		final AccountStatementTransaction transaction = position >= 0 && position < getItemCount()
				? transactions.get(position)
				: null;

		Context context = h.itemView.getContext();
		// Built on every bind because the pattern string comes from the item's context resources,
		// with month names supplied by getCapitalizedMonthSymbols.
		SimpleDateFormat format = new SimpleDateFormat(
				context.getString(R.string.fragment_account_statement_date_format),
				ApplicationUtils.getCapitalizedMonthSymbols());
		h.dateTextView.setText(format.format(transaction.date));
		h.transactionTypeTextView.setText(transaction.transactionLabel);
		h.entityNameTextView.setText(transaction.entityName);


		h.cashBackItemViewHolder.bindCashBack(transaction.cashback);
		h.cashbackTransactionLabel.setText(transaction.cashBackTransactionLabel);
		if(transaction.cashback != null && transaction.cashback.value != null) {
			h.creditValueTextView.setVisibility(View.VISIBLE);
			h.creditValueTextView.setText(
						ApplicationUtils.formatAmount(
							transaction.currency,
							transaction.cashback.value,
							true,
							4));
		} else {
			h.creditValueTextView.setVisibility(View.GONE);
		}

		// Recycled holders keep the previous row's state, so each branch sets visibility
		// explicitly instead of relying on the layout default.
		if (transaction.value == null) {
			h.transactionValueTextView.setVisibility(View.GONE);
		} else {
			h.transactionValueTextView.setVisibility(View.VISIBLE);
			h.transactionValueTextView.setText(
					ApplicationUtils.formatSignedAmount(
							transaction.currency,
							transaction.value,
							true
					)
			);
		}

		if(transaction.hasDetails) {
			h.imageArrow.setVisibility(View.VISIBLE);
			h.itemView.setOnClickListener(new AccountStatementViewHolder.OpenDetailsClickListener(h, transaction));
		} else {
			// INVISIBLE rather than GONE keeps the arrow's space, so rows line up whether or not
			// they have details. Clearing the listener stops a recycled row from opening another
			// row's transaction.
			h.imageArrow.setVisibility(View.INVISIBLE);
			h.itemView.setOnClickListener(null);
		}
	}

	@Override
	protected final void addItems(List transactions) {
		// Appends to the list reference the constructor stored, so the caller's list grows as
		// well.
		this.transactions.addAll(transactions);
	}
}
