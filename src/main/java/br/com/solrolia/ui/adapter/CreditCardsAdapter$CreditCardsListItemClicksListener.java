package br.com.solrolia.ui.adapter;

import br.com.solrolia.model.CreditCard;

/**
 * Receives card taps and delete menu choices. A card may be null if its position is stale.
 */
public interface CreditCardsAdapter$CreditCardsListItemClicksListener {
    void onCardClick(CreditCard data);
    void onDeleteClick(CreditCard data);
}
