package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Holder for a card row. The more button opens the delete popup.
 */
public class CreditCardsAdapter$CreditCardViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_credit_card_brand)
    TextView brandTextView;

    @BindView(R.id.text_credit_card_number)
    TextView numberTextView;

    @BindView(R.id.image_credit_card_brand)
    ImageView brandImageView;

    @BindView(R.id.image_button_more)
    ImageView moreButtonImageView;

    final CreditCardsAdapter adapter;

    public CreditCardsAdapter$CreditCardViewHolder(CreditCardsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }

    /**
     * Builds a new popup anchored to the more button on each tap.
     */
    @OnClick(R.id.image_button_more)
    public void onMoreButtonClick() {
        PopupMenu popup = new PopupMenu(itemView.getContext(), moreButtonImageView);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.credit_card_popup, popup.getMenu());
        popup.setOnMenuItemClickListener(new CreditCardsAdapter$CreditCardViewHolder$1(this));
        popup.show();
    }

}
