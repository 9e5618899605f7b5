package br.com.solrolia.ui.fragment;

import android.view.View;

import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.ui.activity.MainActivity;

/**
 * Attached only when isStatementNavigable holds, which ensures the host activity is a MainActivity
 * for the cast in onClick.
 */
class BalanceFragment$BalanceClickListener implements View.OnClickListener {

    final BalanceFragment fragment;

    BalanceFragment$BalanceClickListener(BalanceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((MainActivity) this.fragment.getActivity()).navigateTo(NavigationItem.STATEMENT);
    }
}
