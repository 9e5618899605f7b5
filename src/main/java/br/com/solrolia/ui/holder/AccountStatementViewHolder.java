/*
 * Holds the views of one account statement row in a RecyclerView and opens a detail screen for a
 * transaction when the row is clicked. The constructor first binds the annotated fields through
 * ButterKnife. It then wraps the same item view in a CashBackItemViewHolder, so this row's layout
 * must also hold the cashback name and percentage views. OpenDetailsClickListener keeps a holder
 * and a transaction. On click it passes the holder's context and that transaction's id to
 * TransactionDetailsActivity.start.
 */
package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.AccountStatementTransaction;
import br.com.solrolia.ui.activity.TransactionDetailsActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AccountStatementViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_transaction_value)
    public TextView transactionValueTextView;
    @BindView(R.id.text_date)
    public TextView dateTextView;
    @BindView(R.id.text_entity_name)
    public TextView entityNameTextView;
    @BindView(R.id.text_credit_value)
    public TextView creditValueTextView;
    @BindView(R.id.text_transaction_type)
    public TextView transactionTypeTextView;
    @BindView(R.id.text_cash_back_transaction_label)
    public TextView cashbackTransactionLabel;
    @BindView(R.id.image_arrow)
    public View imageArrow;
    @BindView(R.id.container_credit)
    View creditContainer;

    public CashBackItemViewHolder cashBackItemViewHolder;

    public AccountStatementViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // Shares this row's item view rather than a separate one, so bindCashBack on it writes
        // into views of this same row.
        cashBackItemViewHolder = new CashBackItemViewHolder(view);
    }

    public static class OpenDetailsClickListener implements View.OnClickListener {
        final AccountStatementViewHolder holder;
        final AccountStatementTransaction transaction;

        public OpenDetailsClickListener(AccountStatementViewHolder accountStatementViewHolder, AccountStatementTransaction accountStatementTransaction) {
            this.holder = accountStatementViewHolder;
            this.transaction = accountStatementTransaction;
        }

        @Override
        public void onClick(View v) {
            // The context is read at click time from the holder's current item view. The
            // transaction is the one captured at construction, so a recycled holder needs a new
            // listener for its new transaction.
            TransactionDetailsActivity.start(this.holder.itemView.getContext(), this.transaction.transactionId);
        }
    }

}
