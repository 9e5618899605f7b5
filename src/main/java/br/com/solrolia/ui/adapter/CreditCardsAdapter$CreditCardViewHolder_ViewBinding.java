/*
 * Connects a CreditCardViewHolder to its row. The constructor fills the brand text, number text,
 * brand image and more-button fields by id and sends clicks on the more button to the holder's
 * onMoreButtonClick. Unbind reverses this by removing the click listener and clearing every field.
 */
package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreditCardsAdapter$CreditCardViewHolder_ViewBinding<T extends CreditCardsAdapter.CreditCardViewHolder> implements Unbinder {
    protected T target;
    
    /**
     * Kept apart from the holder's field so that unbind can detach the click listener from the
     * same view.
     */
    private View moreButtonView;
    

    public CreditCardsAdapter$CreditCardViewHolder_ViewBinding(final T target, View source) {
        this.target = target;

        target.brandTextView = Utils.findRequiredViewAsType(source, R.id.text_credit_card_brand, "field 'brandTextView'", TextView.class);
        target.numberTextView = Utils.findRequiredViewAsType(source, R.id.text_credit_card_number, "field 'numberTextView'", TextView.class);
        target.brandImageView = Utils.findRequiredViewAsType(source, R.id.image_credit_card_brand, "field 'brandImageView'", ImageView.class);
        // The view is fetched once, then cast for the field and reused for the listener, so a
        // wrong view type fails with the field named in the message.
        moreButtonView = Utils.findRequiredView(source, R.id.image_button_more, "field 'moreButtonImageView' and method 'onMoreButtonClick'");
        target.moreButtonImageView = Utils.castView(moreButtonView, R.id.image_button_more, "field 'moreButtonImageView'", ImageView.class);
        moreButtonView.setOnClickListener(new MoreButtonClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.brandTextView = null;
        target.numberTextView = null;
        target.brandImageView = null;
        target.moreButtonImageView = null;
        moreButtonView.setOnClickListener(null);
        moreButtonView = null;
        this.target = null;
    }

    /**
     * Extends ButterKnife's debouncing listener, which ignores a click that follows another too
     * quickly, and passes accepted clicks on to the holder.
     */
    static class MoreButtonClickListener extends DebouncingOnClickListener {

        MoreButtonClickListener(CreditCardsAdapter$CreditCardViewHolder_ViewBinding creditCardViewHolder_ViewBinding, CreditCardsAdapter.CreditCardViewHolder creditCardViewHolder) {
            this.binding = creditCardViewHolder_ViewBinding;

            this.target = creditCardViewHolder;
        }

        @Override
        public final void doClick(View view) {
            target.onMoreButtonClick();
        }

        final CreditCardsAdapter$CreditCardViewHolder_ViewBinding binding;


        final CreditCardsAdapter.CreditCardViewHolder target;
    }
}
