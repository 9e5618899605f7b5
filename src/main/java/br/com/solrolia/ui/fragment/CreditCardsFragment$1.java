package br.com.solrolia.ui.fragment;

import android.content.DialogInterface;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.CreditCard;

/**
 * Confirm action of the delete dialog. It shows the progress dialog and sends the delete for the
 * chosen card; the pressed button index is not checked.
 */
class CreditCardsFragment$1 implements DialogInterface.OnClickListener {
    final CreditCardsFragment fragment;
    final CreditCard card;

    CreditCardsFragment$1(CreditCardsFragment fragment, CreditCard card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.progressDialog.setMessage(this.fragment.getString(R.string.fragment_credit_cards_delete_card_progress_message));
        this.fragment.progressDialog.show();
        ApiClient.deleteCard(this.card.id, new CreditCardsFragment$3(this.fragment, this.card));
    }
}
