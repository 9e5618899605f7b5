/*
 * Fills the five TextView fields of a TransactionHeaderViewHolder from a view tree and clears them
 * again on unbind. The type parameter lets the same binding serve subclasses of the holder.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TransactionHeaderViewHolder_ViewBinding<T extends TransactionHeaderViewHolder> implements Unbinder {
	protected T target;

	/**
	 * Each lookup throws if its id is absent from source or the view is not a TextView; the quoted
	 * text names the field in that error.
	 */
	public TransactionHeaderViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.installmentsCountTextView = Utils.findRequiredViewAsType(source, R.id.text_installments_count, "field 'installmentsCountTextView'", TextView.class);
		target.cashbackNameTextView = Utils.findRequiredViewAsType(source, R.id.text_cash_back_name, "field 'cashbackNameTextView'", TextView.class);
		target.cashbackPercentageTextView = Utils.findRequiredViewAsType(source, R.id.text_cash_back_percentage, "field 'cashbackPercentageTextView'", TextView.class);
		target.installmentsValueTextView = Utils.findRequiredViewAsType(source, R.id.text_installments_value, "field 'installmentsValueTextView'", TextView.class);
		target.transactionLabelTextView = Utils.findRequiredViewAsType(source, R.id.text_cash_back_transaction_label, "field 'transactionLabelTextView'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Unbinding twice throws, since the first call leaves target null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.installmentsCountTextView = null;
		target.cashbackNameTextView = null;
		target.cashbackPercentageTextView = null;
		target.installmentsValueTextView = null;
		target.transactionLabelTextView = null;
		this.target = null;
	}
}
