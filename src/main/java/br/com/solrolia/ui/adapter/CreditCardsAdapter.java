package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.CreditCard;

import java.util.List;

/**
 * Credit card list. A flag makes rows clickable, and another controls the more-options button.
 */
public class CreditCardsAdapter extends RecyclerView.Adapter {

    public List<CreditCard> cards;
    private boolean showMoreButton;
    private boolean itemsClickable;
    CreditCardsAdapter$CreditCardsListItemClicksListener listener;

    public CreditCardsAdapter(List<CreditCard> cards,
                              boolean itemsClickable,
                              boolean showMoreButton,
                              CreditCardsAdapter$CreditCardsListItemClicksListener listener) {
        this.cards = cards;
        this.listener = listener;
        this.showMoreButton = showMoreButton;
        this.itemsClickable = itemsClickable;
    }

    /**
     * Returns null when the index is past the end. A stale adapter position can then reach the
     * listener as a null card.
     */
    public final CreditCard getCard(int i) {
        if (i < getItemCount()) {
            return cards.get(i);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return (null != cards ? cards.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CreditCardsAdapter$CreditCardViewHolder holder = (CreditCardsAdapter$CreditCardViewHolder) viewHolder;
        CreditCard card = getCard(position);
        holder.numberTextView.setText(card.number);
        // The brand must be non-null. It is uppercased for display and matched in lowercase below.
        holder.brandTextView.setText(card.brand.toUpperCase());
        holder.moreButtonImageView.setVisibility(holder.adapter.showMoreButton ? View.VISIBLE : View.GONE);

        if (holder.adapter.itemsClickable) {
            holder.itemView.setOnClickListener(new CreditCardsAdapter$CreditCardViewHolder$2(holder));
        } else {
            // setClickable(false) leaves any listener a recycled row set earlier in place.
            holder.itemView.setClickable(false);
        }

        // Clears the tint a recycled row may have from the generic icon.
        holder.brandImageView.clearColorFilter();

        switch (card.brand) {
            case "visa":
                holder.brandImageView.setImageResource(R.drawable.ic_card_visa);
                break;

            case "mastercard":
                holder.brandImageView.setImageResource(R.drawable.ic_card_mastercard);
                break;

            // Brands other than visa and mastercard get the generic card icon, tinted.
            default:
                holder.brandImageView.setImageResource(R.drawable.menu_ic_my_cards);
                holder.brandImageView.setColorFilter(holder.itemView.getResources().getColor(R.color.button_secondary));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        view = inflater.inflate(R.layout.list_item_credit_card, parent, false);

        return new CreditCardsAdapter$CreditCardViewHolder(this, view);
    }

}
