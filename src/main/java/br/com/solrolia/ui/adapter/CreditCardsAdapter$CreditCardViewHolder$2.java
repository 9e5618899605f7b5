package br.com.solrolia.ui.adapter;

import android.view.View;

/**
 * Card click listener. It reads the position at click time, so it stays correct after items move.
 */
class CreditCardsAdapter$CreditCardViewHolder$2 implements View.OnClickListener {

    CreditCardsAdapter$CreditCardViewHolder$2(CreditCardsAdapter$CreditCardViewHolder creditCardViewHolder) {
        this.holder = creditCardViewHolder;

    }

    @Override
    public void onClick(View v) {
        if(holder.adapter.listener != null) holder.adapter.listener.onCardClick(holder.adapter.getCard(holder.getAdapterPosition()));
    }

    final CreditCardsAdapter$CreditCardViewHolder holder;
}
