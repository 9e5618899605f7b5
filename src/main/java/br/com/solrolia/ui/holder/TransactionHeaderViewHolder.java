/*
 * Holds the five text views of a transaction header row for a RecyclerView adapter, and binds them
 * from the item view in the constructor, so they are set once construction returns.
 */
package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class TransactionHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_installments_count) public TextView installmentsCountTextView;
    @BindView(R.id.text_cash_back_name) public TextView cashbackNameTextView;
    @BindView(R.id.text_cash_back_percentage) public TextView cashbackPercentageTextView;
    @BindView(R.id.text_installments_value) public TextView installmentsValueTextView;
    @BindView(R.id.text_cash_back_transaction_label) public TextView transactionLabelTextView;

    public TransactionHeaderViewHolder(View itemView) {
        super(itemView);
        // Throws during construction if any bound id is missing from itemView.
        ButterKnife.bind(this, itemView);
    }
}
