package br.com.solrolia.ui.fragment;

import br.com.solrolia.R;
import br.com.solrolia.model.CreditCard;
import br.com.solrolia.ui.adapter.CreditCardsAdapter;
import br.com.solrolia.util.ApplicationUtils;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the delete response for one card. Only the response status is used, and nothing runs
 * once the activity is gone or finishing.
 */
class CreditCardsFragment$3 extends ResponseCallback {
    final CreditCardsFragment fragment;
    final CreditCard card;

    CreditCardsFragment$3(CreditCardsFragment fragment, CreditCard card) {
        this.fragment = fragment;
        this.card = card;
    }

    @Override
    public void success(Response response) {
        if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.progressDialog.dismiss();
            // The list is updated locally rather than reloaded: the deleted card object is removed
            // from the adapter's list.
            CreditCardsAdapter adapter = (CreditCardsAdapter)this.fragment.cardsRecyclerView.getAdapter();
            CreditCard deletedCard = this.card;
            adapter.cards.remove(deletedCard);
            adapter.notifyDataSetChanged();
            // The error of a failed try goes; removing the last card replaces the list with the
            // empty placeholder.
            this.fragment.placeholderViewsManager.hideAll();
            if(adapter.getItemCount() <= 0) {
                this.fragment.placeholderViewsManager.setEmptyMessage(R.string.fragment_credit_cards_no_cards);
            }

            ApplicationUtils.showToastResource(this.fragment.getActivity(), new int[]{R.string.fragment_credit_cards_delete_card_success});
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            // The dialog is dismissed before the error view is shown.
            this.fragment.progressDialog.dismiss();
            this.fragment.placeholderViewsManager.showRetrofitError(error, new CreditCardsFragment$3$1(this));
        }
    }
}
