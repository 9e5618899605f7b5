package br.com.solrolia.ui.fragment;

import android.view.View;

import br.com.solrolia.model.Balance;
import br.com.solrolia.util.ApplicationUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Applies the balance request result to the fragment's views.
 */
class BalanceFragment$BalanceRequestCallback implements Callback {

    final BalanceFragment fragment;

    BalanceFragment$BalanceRequestCallback(BalanceFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void failure(RetrofitError error) {
        // The response can arrive after the fragment has left its activity, so the views are
        // updated only while an activity is still attached.
        if(this.fragment.getActivity() != null) {
            this.fragment.errorTextView.setText(ApplicationUtils.getErrorMessage(this.fragment.errorTextView.getContext(), error));
            // The balance stays INVISIBLE, keeping its space, while the error text is shown
            // instead.
            this.fragment.setBalanceVisibility(View.INVISIBLE);
            this.fragment.setErrorVisibility(View.VISIBLE);
            this.fragment.setProgressVisibility(View.GONE);
        }
    }

    @Override
    public void success(Object result, Response response) {
        Balance balance = (Balance) result;
        if(this.fragment.getActivity() != null) {
            // Both amounts are formatted with the same currency from the response.
            String available = ApplicationUtils.formatCurrency(balance.currency, Float.valueOf(balance.available));
            String waitingFunds = ApplicationUtils.formatCurrency(balance.currency, Float.valueOf(balance.waitingFunds));
            this.fragment.balanceTextView.setText(available);
            this.fragment.pendingBalanceTextView.setText(waitingFunds);
            this.fragment.setBalanceVisibility(View.VISIBLE);
            this.fragment.setErrorVisibility(View.GONE);
            this.fragment.setProgressVisibility(View.GONE);
        }
    }
}
