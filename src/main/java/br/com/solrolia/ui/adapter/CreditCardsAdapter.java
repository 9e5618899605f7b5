/*
 * Lists credit cards in a RecyclerView, each row with a brand icon, the upper-cased brand name and
 * the number. Constructor flags decide whether rows are clickable and whether the more button
 * shows. That button opens a popup whose delete entry, like a row click, reports the card at the
 * holder's current position to the listener. Holders keep a reference to the adapter so the
 * listeners can reach its flags, cards and listener.
 */
package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.CreditCard;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

public class CreditCardsAdapter extends RecyclerView.Adapter {

    /**
     * The cards shown. A null list counts as empty.
     */
    public List<CreditCard> cards;
    private boolean showMoreButton;
    private boolean itemsClickable;
    CreditCardsListItemClicksListener listener;

    public CreditCardsAdapter(List<CreditCard> cards,
                              boolean itemsClickable,
                              boolean showMoreButton,
                              CreditCardsListItemClicksListener listener) {
        this.cards = cards;
        this.listener = listener;
        this.showMoreButton = showMoreButton;
        this.itemsClickable = itemsClickable;
    }

    /**
     * Indexes at or beyond the item count return null instead of throwing.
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
        CreditCardViewHolder holder = (CreditCardViewHolder) viewHolder;
        CreditCard card = getCard(position);
        holder.numberTextView.setText(card.number);
        holder.brandTextView.setText(card.brand.toUpperCase());
        // Visibility is set on every bind, so a recycled row always matches the adapter's flag.
        holder.moreButtonImageView.setVisibility(holder.adapter.showMoreButton ? View.VISIBLE : View.GONE);

        // A non-clickable adapter attaches no listener and turns off clicking on the row.
        if (holder.adapter.itemsClickable) {
            holder.itemView.setOnClickListener(new CardClickListener(holder));
        } else {
            holder.itemView.setClickable(false);
        }

        // Clears the tint left by the fallback branch, so a recycled row that now shows a known
        // brand keeps the logo's own colors.
        holder.brandImageView.clearColorFilter();

        // Matching on the raw brand string is exact and case-sensitive. The two known lowercase
        // values get their own logos, and anything else, including an upper-case spelling of one
        // of them, falls to the generic card icon tinted with the secondary button color.
        switch (card.brand) {
            case "visa":
                holder.brandImageView.setImageResource(R.drawable.ic_card_visa);
                break;

            case "mastercard":
                holder.brandImageView.setImageResource(R.drawable.ic_card_mastercard);
                break;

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

        return new CreditCardViewHolder(this, view);
    }

    static class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

        PopupMenuItemClickListener(CreditCardViewHolder creditCardViewHolder) {
            this.holder = creditCardViewHolder;

        }

        /**
         * Only the delete entry is handled and consumed; any other item returns false.
         */
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            boolean chose = false;
            switch(item.getItemId()) {
                case R.id.menu_delete:
                    // getAdapterPosition is read at click time, so the card reported is the one at
                    // the row's current position.
                    if(holder.adapter.listener != null) holder.adapter.listener.onDeleteClick(holder.adapter.getCard(holder.getAdapterPosition()));
                    chose = true;
                    break;
            }
            return chose;
        }

        final CreditCardViewHolder holder;
    }

    static class CardClickListener implements View.OnClickListener {

        CardClickListener(CreditCardViewHolder creditCardViewHolder) {
            this.holder = creditCardViewHolder;

        }

        @Override
        public void onClick(View v) {
            // Reports the card at the holder's current position, and does nothing when no listener
            // is set.
            if(holder.adapter.listener != null) holder.adapter.listener.onCardClick(holder.adapter.getCard(holder.getAdapterPosition()));
        }

        final CreditCardViewHolder holder;
    }

    public static class CreditCardViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.text_credit_card_brand)
        TextView brandTextView;

        @BindView(R.id.text_credit_card_number)
        TextView numberTextView;

        @BindView(R.id.image_credit_card_brand)
        ImageView brandImageView;

        @BindView(R.id.image_button_more)
        ImageView moreButtonImageView;

        final CreditCardsAdapter adapter;

        public CreditCardViewHolder(CreditCardsAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            ButterKnife.bind(this, view);
        }

        /**
         * Inflates the card popup menu anchored on the more button. The binding class routes
         * button clicks here.
         */
        @OnClick(R.id.image_button_more)
        public void onMoreButtonClick() {
            PopupMenu popup = new PopupMenu(itemView.getContext(), moreButtonImageView);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.credit_card_popup, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenuItemClickListener(this));
            popup.show();
        }

    }

    public interface CreditCardsListItemClicksListener {
        void onCardClick(CreditCard data);
        void onDeleteClick(CreditCard data);
    }

}
