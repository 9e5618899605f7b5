/*
 * Lists the user's saved credit cards, deletes one after a confirmation dialog and opens card
 * registration. placeholderViewsManager switches between loading, empty and error states, and the
 * shared progressDialog covers each delete request. A delete runs ConfirmDeleteListener, then
 * ApiClient.deleteCard, then DeleteCardCallback. That callback either removes the card from the
 * adapter's own list or shows an error whose retry resends the same delete. Every network callback
 * first checks that the activity exists and is not finishing before touching views.
 */
package br.com.solrolia.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreditCardsFragment extends BaseFragment implements CreditCardsAdapter.CreditCardsListItemClicksListener {

    /**
     * Built in onCreateView; loadCards and all callbacks use it, so loadCards must not run before
     * the view exists.
     */
    PlaceholderViewsManager placeholderViewsManager;
    /**
     * One dialog serves both the confirm and the retry delete paths; DeleteCardCallback dismisses
     * it on either outcome.
     */
    ProgressDialog progressDialog;

    @BindView(R.id.cards_recyclerview)
    RecyclerView cardsRecyclerView;

    /**
     * The result is handled by LoadCardsCallback, which either sets a new adapter or shows the
     * empty message.
     */
    final void loadCards() {
        placeholderViewsManager.showLoading();
        ApiClient.getCreditCards(new LoadCardsCallback(this));
    }

    @Override
    public final void onDeleteClick(CreditCard card) {
        // The dialog message includes the card number; confirming runs ConfirmDeleteListener,
        // which sends the delete request for this card.
        DialogUtils.showDialogWithMessage(this.getActivity(), R.string.fragment_credit_cards_delete_card_dialog_title, this.getString(R.string.fragment_credit_cards_dialog_message, card.number), new ConfirmDeleteListener(this, card), new int[]{R.string.global_confirm, R.string.global_cancel});
    }

    /**
     * Tapping a card does nothing here; only the delete action is handled.
     */
    @Override
    public final void onCardClick(CreditCard card) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13 is the request code used when the card registration screen is opened
        if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            // Removing the adapter drops the old cards from the screen before the reload starts.
            cardsRecyclerView.setAdapter(null);
            loadCards();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the menu before the superclass handling, so the fragment leaves no items in it.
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

        progressDialog = DialogUtils.createProgressDialog(getActivity());
        ApplicationUtils.setupLinearList(getActivity(), cardsRecyclerView);
        loadCards();
        ApplicationUtils.showLogoHideToolbar(getActivity());
        return root;
    }

    @OnClick(R.id.new_card_button)
    public void onNewCardButtonClick() {
        // A successful registration comes back through onActivityResult, which reloads the list.
        CreditCardRegistrationActivity.startForResult(this);
    }

    /**
     * Keeps the card chosen in onDeleteClick; onClick ignores which, so it acts for any dialog
     * button wired to it.
     */
    static class ConfirmDeleteListener implements DialogInterface.OnClickListener {
        final CreditCardsFragment fragment;
        final CreditCard card;

        ConfirmDeleteListener(CreditCardsFragment fragment, CreditCard card) {
            this.fragment = fragment;
            this.card = card;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            this.fragment.progressDialog.setMessage(this.fragment.getString(R.string.fragment_credit_cards_delete_card_progress_message));
            this.fragment.progressDialog.show();
            // The callback keeps the card object itself so that success can remove that exact
            // entry from the adapter's list.
            ApiClient.deleteCard(this.card.id, new DeleteCardCallback(this.fragment, this.card));
        }
    }

    static class LoadCardsCallback implements Callback {
        final CreditCardsFragment fragment;

        LoadCardsCallback(CreditCardsFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void success(Object result, Response response) {
            // A null result is handled like an empty list below.
            List cards = (ArrayList) result;
            if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                // Loading is hidden first; either the adapter or the empty message then takes its
                // place.
                this.fragment.placeholderViewsManager.hideLoading();
                if(cards != null && !cards.isEmpty()) {
                    this.fragment.placeholderViewsManager.hideAll();
                    // A new adapter replaces any previous one, with this fragment receiving its
                    // delete and card clicks.
                    this.fragment.cardsRecyclerView.setAdapter(new CreditCardsAdapter(cards, false, true, this.fragment));
                } else {
                    this.fragment.placeholderViewsManager.setEmptyMessage(R.string.fragment_credit_cards_no_cards);
                }

            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                // The retry listener reloads the whole list through loadCards, which shows the
                // loading state again.
                this.fragment.placeholderViewsManager.showRetrofitError(error, new RetryLoadListener(this));
            }
        }
    }

    static class RetryLoadListener implements View.OnClickListener {
        final LoadCardsCallback callback;

        RetryLoadListener(LoadCardsCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            this.callback.fragment.loadCards();
        }
    }

    static class DeleteCardCallback extends ResponseCallback {
        final CreditCardsFragment fragment;
        final CreditCard card;

        DeleteCardCallback(CreditCardsFragment fragment, CreditCard card) {
            this.fragment = fragment;
            this.card = card;
        }

        @Override
        public void success(Response response) {
            if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                this.fragment.progressDialog.dismiss();
                // The cast relies on the adapter set by LoadCardsCallback; the card is removed
                // from that adapter's own cards list.
                CreditCardsAdapter adapter = (CreditCardsAdapter)this.fragment.cardsRecyclerView.getAdapter();
                // List.remove(Object) removes the first element equal to this card, so removal
                // depends on CreditCard equality; with no equal element the list stays as it was.
                adapter.cards.remove(this.card);
                adapter.notifyDataSetChanged();
                // The error of a failed try goes; removing the last card replaces the list with the
                // empty placeholder.
                this.fragment.placeholderViewsManager.hideAll();
                if(adapter.getItemCount() <= 0) {
                    this.fragment.placeholderViewsManager.setEmptyMessage(R.string.fragment_credit_cards_no_cards);
                }

                ApplicationUtils.showToastResource(this.fragment.getActivity(), new int[]{R.string.fragment_credit_cards_delete_card_success});
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                this.fragment.progressDialog.dismiss();
                // Retrying reuses this callback's card, so the same card id is deleted again.
                this.fragment.placeholderViewsManager.showRetrofitError(error, new RetryDeleteListener(this));
            }
        }
    }

    /**
     * Repeats ConfirmDeleteListener's steps with a fresh DeleteCardCallback, so a failed retry can
     * itself be retried.
     */
    static class RetryDeleteListener implements View.OnClickListener {
        final DeleteCardCallback callback;

        RetryDeleteListener(DeleteCardCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onClick(View view) {
            this.callback.fragment.progressDialog.setMessage(this.callback.fragment.getString(R.string.fragment_credit_cards_delete_card_progress_message));
            this.callback.fragment.progressDialog.show();
            ApiClient.deleteCard(this.callback.card.id, new DeleteCardCallback(this.callback.fragment, this.callback.card));
        }
    }
}
