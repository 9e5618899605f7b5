package br.com.solrolia.ui.holder;

import android.view.View;

import br.com.solrolia.model.AccountStatementTransaction;
import br.com.solrolia.ui.activity.TransactionDetailsActivity;

/**
 * Click listener that opens the details screen for one statement row's transaction.
 */
public class AccountStatementViewHolder$1 implements View.OnClickListener {
    final AccountStatementViewHolder holder;
    final AccountStatementTransaction transaction;

    public AccountStatementViewHolder$1(AccountStatementViewHolder accountStatementViewHolder, AccountStatementTransaction accountStatementTransaction) {
        this.holder = accountStatementViewHolder;
        this.transaction = accountStatementTransaction;
    }

    @Override
    public void onClick(View v) {
        // Takes the context from the row's own view and passes only the transaction id, read when
        // the click happens.
        TransactionDetailsActivity.start(this.holder.itemView.getContext(), this.transaction.transactionId);
    }
}
