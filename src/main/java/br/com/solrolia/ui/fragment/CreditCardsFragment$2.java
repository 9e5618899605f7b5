package br.com.solrolia.ui.fragment;

import br.com.solrolia.R;
import br.com.solrolia.ui.adapter.CreditCardsAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles the card list response. Results are ignored once the activity is gone or finishing.
 */
class CreditCardsFragment$2 implements Callback {
    final CreditCardsFragment fragment;

    CreditCardsFragment$2(CreditCardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void success(Object result, Response response) {
        List cards = (ArrayList) result;
        if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.placeholderViewsManager.hideLoading();
            // A null or empty list shows the empty message and no adapter is set.
            if(cards != null && !cards.isEmpty()) {
                this.fragment.placeholderViewsManager.hideAll();
                // The fragment is the adapter's listener for card and delete taps.
                this.fragment.cardsRecyclerView.setAdapter(new CreditCardsAdapter(cards, false, true, this.fragment));
            } else {
                this.fragment.placeholderViewsManager.setEmptyMessage(R.string.fragment_credit_cards_no_cards);
            }

        }
    }

    @Override
    public void failure(RetrofitError error) {
        if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.placeholderViewsManager.showRetrofitError(error, new CreditCardsFragment$2$1(this));
        }
    }
}
