package br.com.solrolia.ui.fragment;

import android.view.View;

/**
 * Retry action for a failed card list load; it repeats the whole request. The field holds the load
 * callback, through which the fragment is reached.
 */
class CreditCardsFragment$2$1 implements View.OnClickListener {
    final CreditCardsFragment$2 fragment;

    CreditCardsFragment$2$1(CreditCardsFragment$2 callback) {
        this.fragment = callback;
    }

    @Override
    public void onClick(View view) {
        this.fragment.fragment.loadCards();
    }
}
