/*
 * Shows the account's available and pending balance from ApiClient.getBalance, switching between a
 * progress bar, the balance views and an error text. onCreateView binds the views and lets the
 * balance text autofit. When isStatementNavigable holds, it also adds a click listener that opens
 * the statement, and then it calls loadBalance. loadBalance shows only the progress bar.
 * BalanceRequestCallback later fills in the amounts or the error message and sets the final
 * visibilities, but only while the fragment still has an activity.
 */
package br.com.solrolia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.Balance;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.util.ApplicationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.grantland.widget.AutofitHelper;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BalanceFragment extends BaseFragment {

    @BindView(R.id.text_balance_label)
    TextView balanceLabelTextView;

    @BindView(R.id.text_balance)
    TextView balanceTextView;

    @BindView(R.id.text_pending_balance)
    TextView pendingBalanceTextView;
    @BindView(R.id.container_pending_balance)
    View pendingBalanceContainer;

    @BindView(R.id.text_error)
    TextView errorTextView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.image_arrow)
    ImageView arrowImageView;

    final void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /**
     * The label, amount and pending container always share the given visibility, while the arrow
     * follows it only when the balance is navigable; inside AccountStatementFragment,
     * setBalanceVisibility(View.VISIBLE) still leaves the arrow GONE.
     */
    final void setBalanceVisibility(int visibility) {
        balanceLabelTextView.setVisibility(visibility);
        balanceTextView.setVisibility(visibility);
        pendingBalanceContainer.setVisibility(visibility);
        arrowImageView.setVisibility(isStatementNavigable() ? visibility : View.GONE);
    }

    final void setErrorVisibility(int visibility) {
        errorTextView.setVisibility(visibility);
    }

    // The balance leads to the statement only on the main screen and not when already shown inside the statement.
    private boolean isStatementNavigable() {
        return getActivity() instanceof MainActivity && !(getParentFragment() instanceof AccountStatementFragment);
    }

    final void loadBalance() {
        // INVISIBLE rather than GONE keeps the balance views' layout space while the request runs.
        setBalanceVisibility(View.INVISIBLE);

        setErrorVisibility(View.GONE);
        setProgressVisibility(View.VISIBLE);
        // Each call sends a new request, and the callback of each response writes to the views.
        ApiClient.getBalance(new BalanceRequestCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_balance, container, false);
        ButterKnife.bind(this, root);
        AutofitHelper.create(balanceTextView);
        if (isStatementNavigable()) {
            // The listener is attached only here, so a balance that is not navigable never
            // responds to taps.
            root.setOnClickListener(new BalanceClickListener(this));
        }
        // Runs after ButterKnife.bind because loadBalance and its callback write to the bound
        // views.
        loadBalance();
        return root;
    }

    static class BalanceClickListener implements View.OnClickListener {

        final BalanceFragment fragment;

        BalanceClickListener(BalanceFragment fragment) {
            super();
            this.fragment = fragment;
        }

        /**
         * The cast to MainActivity rests on this listener existing only when isStatementNavigable
         * saw a MainActivity host.
         */
        @Override
        public void onClick(View view) {
            ((MainActivity) this.fragment.getActivity()).navigateTo(NavigationItem.STATEMENT);
        }
    }

    static class BalanceRequestCallback implements Callback {

        final BalanceFragment fragment;

        BalanceRequestCallback(BalanceFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void failure(RetrofitError error) {
            // A null activity means the fragment was detached before the response came back, so
            // the views are left untouched.
            if(this.fragment.getActivity() != null) {
                // The message is built from the RetrofitError using the error view's context.
                this.fragment.errorTextView.setText(ApplicationUtils.getErrorMessage(this.fragment.errorTextView.getContext(), error));
                this.fragment.setBalanceVisibility(View.INVISIBLE);
                this.fragment.setErrorVisibility(View.VISIBLE);
                this.fragment.setProgressVisibility(View.GONE);
            }
        }

        @Override
        public void success(Object result, Response response) {
            Balance balance = (Balance) result;
            if(this.fragment.getActivity() != null) {
                // Both amounts are formatted with the single currency carried by the Balance.
                String available = ApplicationUtils.formatCurrency(balance.currency, balance.available);
                String waitingFunds = ApplicationUtils.formatCurrency(balance.currency, balance.waitingFunds);
                this.fragment.balanceTextView.setText(available);
                this.fragment.pendingBalanceTextView.setText(waitingFunds);
                this.fragment.setBalanceVisibility(View.VISIBLE);
                this.fragment.setErrorVisibility(View.GONE);
                this.fragment.setProgressVisibility(View.GONE);
            }
        }
    }
}
