/*
 * Binds CreditCardsFragment's list field and the new-card button, routing button clicks to
 * onNewCardButtonClick through a debouncing listener. unbind removes that listener and clears the
 * fields; calling it twice throws.
 */
package br.com.solrolia.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreditCardsFragment_ViewBinding<T extends CreditCardsFragment> implements Unbinder {
    protected T target;
    private View newCardButton;

    public CreditCardsFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.cardsRecyclerView = Utils.findRequiredViewAsType(source, R.id.cards_recyclerview, "field 'cardsRecyclerView'", RecyclerView.class);
        // The description names the bound method, for the error reported when the button is
        // missing.
        this.newCardButton = Utils.findRequiredView(source, R.id.new_card_button, "method 'onNewCardButtonClick'");
        this.newCardButton.setOnClickListener(new NewCardClickListener(this, target));
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.cardsRecyclerView = null;
        // Clearing the listener drops the button's reference to the fragment.
        newCardButton.setOnClickListener(null);
        newCardButton = null;
        this.target = null;
    }

    /**
     * ButterKnife's DebouncingOnClickListener ignores clicks that follow one another too quickly,
     * so a fast double tap starts registration once.
     */
    static class NewCardClickListener extends DebouncingOnClickListener {
        final CreditCardsFragment_ViewBinding binding;
        final CreditCardsFragment fragment;

        NewCardClickListener(CreditCardsFragment_ViewBinding binding, CreditCardsFragment fragment) {
            this.binding = binding;
            this.fragment = fragment;
        }

        @Override
        public final void doClick(View view) {
            this.fragment.onNewCardButtonClick();
        }
    }
}
