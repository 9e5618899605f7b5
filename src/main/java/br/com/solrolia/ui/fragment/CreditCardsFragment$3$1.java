package br.com.solrolia.ui.fragment;

import android.view.View;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;

/**
 * Retry action after a failed delete. It shows the progress dialog again and resends the delete
 * for the same card with a new callback.
 */
class CreditCardsFragment$3$1 implements View.OnClickListener {
    final CreditCardsFragment$3 callback;

    CreditCardsFragment$3$1(CreditCardsFragment$3 callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        this.callback.fragment.progressDialog.setMessage(this.callback.fragment.getString(R.string.fragment_credit_cards_delete_card_progress_message));
        this.callback.fragment.progressDialog.show();
        ApiClient.deleteCard(this.callback.card.id, new CreditCardsFragment$3(this.callback.fragment, this.callback.card));
    }
}
