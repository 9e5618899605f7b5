package br.com.solrolia.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.CreditCard;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.activity.CreditCardRegistrationActivity;
import br.com.solrolia.ui.adapter.CreditCardsAdapter;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Lists the user's credit cards. A card can be deleted after a confirmation dialog, and new cards
 * are added through the registration screen.
 */
public class CreditCardsFragment extends BaseFragment implements CreditCardsAdapter.CreditCardsListItemClicksListener {

    PlaceholderViewsManager placeholderViewsManager;
    ProgressDialog progressDialog;

    @BindView(R.id.cards_recyclerview)
    RecyclerView cardsRecyclerView;

    /**
     * The result is handled by CreditCardsFragment$2, which either sets a new adapter or shows the
     * empty message.
     */
    final void loadCards() {
        placeholderViewsManager.showLoading();
        ApiClient.getCreditCards(new CreditCardsFragment$2(this));
    }

    @Override
    public final void onDeleteClick(CreditCard card) {
        // The dialog message includes the card number; confirming runs CreditCardsFragment$1,
        // which sends the delete request for this card.
        DialogUtils.showDialogWithMessage(this.getActivity(), R.string.fragment_credit_cards_delete_card_dialog_title, this.getString(R.string.fragment_credit_cards_dialog_message, card.number), new CreditCardsFragment$1(this, card), new int[]{R.string.global_confirm, R.string.global_cancel});
    }

    @Override
    public final void onCardClick(CreditCard card) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13 is the request code used when the card registration screen is opened
        if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            // Dropping the current adapter before reloading clears the old list while the updated
            // one loads.
            cardsRecyclerView.setAdapter(null);
            loadCards();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item already in the menu, so this screen shows no options menu items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_credit_cards, container, false);
        ButterKnife.bind(this, root);

        placeholderViewsManager = PlaceholderViewsManager.builder(root)
                .withLoading()
                .withEmptyView()
                .withErrorView()
                .withLoginButton(R.id.button_redirect_login)
                .build();

        // One progress dialog is created per view and reused for each delete request and retry.
        progressDialog = DialogUtils.createProgressDialog(getActivity());
        ApplicationUtils.setupLinearList(getActivity(), cardsRecyclerView);
        loadCards();
        ApplicationUtils.showLogoHideToolbar(getActivity());
        return root;
    }

    @OnClick(R.id.new_card_button)
    public void onNewCardButtonClick() {
        CreditCardRegistrationActivity.startForResult(this);
    }
}
