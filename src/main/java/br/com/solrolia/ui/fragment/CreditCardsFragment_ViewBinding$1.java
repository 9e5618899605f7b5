package br.com.solrolia.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * The debouncing base class drops taps that follow too quickly, so a double tap starts the
 * registration screen only once.
 */
class CreditCardsFragment_ViewBinding$1 extends DebouncingOnClickListener {
    final CreditCardsFragment_ViewBinding binding;
    final CreditCardsFragment fragment;

    CreditCardsFragment_ViewBinding$1(CreditCardsFragment_ViewBinding binding, CreditCardsFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(View view) {
        this.fragment.onNewCardButtonClick();
    }
}
