package br.com.solrolia.ui.adapter;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click on the more button. Rapid repeat taps open only one popup.
 */
class CreditCardsAdapter$CreditCardViewHolder_ViewBinding$1 extends DebouncingOnClickListener {

    CreditCardsAdapter$CreditCardViewHolder_ViewBinding$1(CreditCardsAdapter$CreditCardViewHolder_ViewBinding creditCardViewHolder_ViewBinding, CreditCardsAdapter$CreditCardViewHolder creditCardViewHolder) {
        this.binding = creditCardViewHolder_ViewBinding;

        this.target = creditCardViewHolder;
    }

    @Override
    public final void doClick(View view) {
        target.onMoreButtonClick();
    }

    final CreditCardsAdapter$CreditCardViewHolder_ViewBinding binding;


    final CreditCardsAdapter$CreditCardViewHolder target;
}
