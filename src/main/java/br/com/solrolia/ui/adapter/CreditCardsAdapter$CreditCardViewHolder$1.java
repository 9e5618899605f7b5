package br.com.solrolia.ui.adapter;

import android.view.MenuItem;
import android.widget.PopupMenu;

import br.com.solrolia.R;

/**
 * Popup menu handler. Delete sends the card at the holder's current adapter position to the
 * listener.
 */
class CreditCardsAdapter$CreditCardViewHolder$1 implements PopupMenu.OnMenuItemClickListener {

    CreditCardsAdapter$CreditCardViewHolder$1(CreditCardsAdapter$CreditCardViewHolder creditCardViewHolder) {
        this.holder = creditCardViewHolder;

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        boolean chose = false;
        switch(item.getItemId()) {
            case R.id.menu_delete:
                if(holder.adapter.listener != null) holder.adapter.listener.onDeleteClick(holder.adapter.getCard(holder.getAdapterPosition()));
                chose = true;
                break;
        }
        // Returns true only for handled items, so other items fall through to the default
        // handling.
        return chose;
    }

    final CreditCardsAdapter$CreditCardViewHolder holder;
}
