/*
 * Loads one transaction by its ID from the API and shows its totals, merchant, cashback and
 * installments. start passes the ID as an intent extra. onCreate reads it, sets up the list and
 * placeholder views, and calls loadTransactionDetails, which shows the loading view and issues the
 * request. TransactionDetailsCallback then either shows an error view whose retry repeats
 * loadTransactionDetails, or fills the app bar, merchant block, header and installment list. The app bar
 * stays hidden until data arrives.
 */
package br.com.solrolia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.TransactionDetails;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.adapter.TransactionInstallmentsAdapter;
import br.com.solrolia.ui.holder.MerchantItemViewHolder;
import br.com.solrolia.ui.holder.TransactionHeaderViewHolder;
import br.com.solrolia.util.ApplicationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransactionDetailsActivity extends LocationAwareActivity {

  @BindView(R.id.recycler_view)
  RecyclerView detailsRecyclerView;
  @BindView(R.id.app_bar)
  AppBarLayout appBar;
  @BindView(R.id.text_total)
  TextView totalTextView;
  @BindView(R.id.text_merchant_name)
  TextView merchantNameTextView;
  @BindView(R.id.text_merchant_category)
  TextView merchantCategoryTextView;
  @BindView(R.id.text_merchant_location)
  TextView merchantLocationTextView;
  @BindView(R.id.text_credit_value)
  TextView totalCashbackReceivedTextView;
  @BindView(R.id.container_transaction_header)
  View transactionHeaderContainer;
  @BindView(R.id.container_merchant_info)
  View merchantInfoContainer;

  /**
   * Built in onCreate only when a transaction ID is present; both loadTransactionDetails and the callback
   * rely on it.
   */
  PlaceholderViewsManager placeholderViewsManager;

  private long transactionId;

  public static void start(Context context, long transactionId) {
    Intent intent = new Intent(context, TransactionDetailsActivity.class)
        .putExtra("TRANSACTION_ID", transactionId);
    context.startActivity(intent);
  }

  /**
   * Shows the loading view and requests the details of transactionId; it runs on the first load
   * and again from the error view's retry.
   */
  final void loadTransactionDetails() {
    this.placeholderViewsManager.showLoading();
    ApiClient.getTransactionDetails(this.transactionId, new TransactionDetailsCallback(this));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transaction_details);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
    ButterKnife.bind(this);
    // Hidden so the header is not shown empty while loading; success makes it visible.
    appBar.setVisibility(View.GONE);

    // 0 is the default when the extra is absent and is treated as no transaction: onCreate returns
    // before setting up the list or placeholders, and no request is made.
    this.transactionId = getIntent().getLongExtra("TRANSACTION_ID", 0L);
    if (this.transactionId == 0L) {
      return;
    }

    ApplicationUtils.setupLinearListWithDivider(this, detailsRecyclerView,
        R.dimen.view_installment_holder_left_padding);
    placeholderViewsManager = PlaceholderViewsManager.builder(this).withLoadingView().withEmptyView(R.id.text_empty)
        .withErrorView().build();

    loadTransactionDetails();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Home closes this screen; the call to super still runs afterwards and its result is returned.
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Static, holding the activity in an explicit field through which the request's result reaches
   * the activity's views.
   */
  static class TransactionDetailsCallback implements Callback {

    final TransactionDetailsActivity activity;

    private TransactionDetailsCallback(TransactionDetailsActivity activity) {
      this.activity = activity;
    }

    public void failure(RetrofitError retrofitError) {
      // Views are touched only while the activity is not finishing, so a response that arrives
      // after the user leaves is dropped.
      if (!this.activity.isFinishing()) {
        this.activity.placeholderViewsManager.showRetrofitError(retrofitError, new View.OnClickListener() {
          public final void onClick(View view) {
            activity.loadTransactionDetails();
          }
        });
      }
    }

    public void success(Object model, Response response) {
      TransactionDetails details = (TransactionDetails) model;
      if (!this.activity.isFinishing()) {
        this.activity.placeholderViewsManager.hideAll();
        this.activity.appBar.setVisibility(View.VISIBLE);
        // Without a merchant the whole merchant block is hidden; with one, the category line
        // appears only when a category exists, and its name is upper-cased.
        if (details.merchant == null) {
          this.activity.merchantInfoContainer.setVisibility(View.GONE);
        } else {
          this.activity.merchantNameTextView.setText(details.merchant.name);
          if (details.merchant.category == null) {
            this.activity.merchantCategoryTextView.setVisibility(View.GONE);
          } else {
            this.activity.merchantCategoryTextView.setVisibility(View.VISIBLE);
            this.activity.merchantCategoryTextView.setText(details.merchant.category.name.toUpperCase());
          }
          // The address line is bound from the merchant together with the activity's last known
          // location.
          MerchantItemViewHolder.bindAddress(this.activity.merchantLocationTextView,
              details.merchant, this.activity.getLastLocation(), true);
        }
        this.activity.totalTextView.setText(ApplicationUtils.formatPlainAmount(details.currency,
            details.value));
        this.activity.totalCashbackReceivedTextView.setText(ApplicationUtils.formatAmount(details.currency,
            details.cashbackReceived, false, 4));
        // The header container is wrapped in a new holder on each success, so a retry rebinds the
        // same views.
        TransactionHeaderViewHolder headerViewHolder = new TransactionHeaderViewHolder(this.activity.transactionHeaderContainer);
        if (details != null) {
          headerViewHolder.installmentsCountTextView.setText(headerViewHolder.itemView.getContext()
              .getString(R.string.view_transaction_header_number_of_installments, details.numberOfInstallments));
          // When there is no cashback, both cashback labels are hidden rather than cleared.
          if (details.cashback != null) {
            headerViewHolder.cashbackNameTextView.setText(details.cashback.name);
            headerViewHolder.cashbackPercentageTextView.setText(
                details.cashback.getPercentageFormatted(headerViewHolder.itemView.getContext()));
          } else {
            headerViewHolder.cashbackNameTextView.setVisibility(View.GONE);
            headerViewHolder.cashbackPercentageTextView.setVisibility(View.GONE);
          }
          headerViewHolder.transactionLabelTextView.setText(R.string.view_transaction_header_total_credit);
          headerViewHolder.installmentsValueTextView.setText(ApplicationUtils.formatPlainAmount(details.currency,
              details.installmentsValue));
        }
        // The installment list is built from the whole details object and replaces any adapter
        // from an earlier load.
        this.activity.detailsRecyclerView.setAdapter(new TransactionInstallmentsAdapter(details));
      }
    }
  }
}
