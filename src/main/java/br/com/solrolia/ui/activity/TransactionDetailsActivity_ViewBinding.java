/*
 * Assigns TransactionDetailsActivity's view fields from the inflated layout by resource ID,
 * failing with an error that names the field when a view is missing or has another type. No click
 * handlers are wired. The merchant info container and the transaction header container are bound
 * as plain views, and the header is later wrapped by TransactionHeaderViewHolder.
 */
package br.com.solrolia.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TransactionDetailsActivity_ViewBinding<T extends TransactionDetailsActivity> implements Unbinder {
  protected T target;

  public TransactionDetailsActivity_ViewBinding(T target, View view) {
    this.target = target;

    // The list field is bound to the recycler_view ID, so the layout must keep that ID for the
    // details list.
    target.detailsRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'detailsRecyclerView'", RecyclerView.class);
    target.totalTextView = Utils.findRequiredViewAsType(view, R.id.text_total, "field 'totalTextView'", TextView.class);
    target.merchantNameTextView = Utils.findRequiredViewAsType(view, R.id.text_merchant_name, "field 'merchantNameTextView'", TextView.class);
    target.merchantCategoryTextView = Utils.findRequiredViewAsType(view, R.id.text_merchant_category, "field 'merchantCategoryTextView'", TextView.class);
    target.merchantLocationTextView = Utils.findRequiredViewAsType(view, R.id.text_merchant_location, "field 'merchantLocationTextView'", TextView.class);
    target.totalCashbackReceivedTextView = Utils.findRequiredViewAsType(view, R.id.text_credit_value, "field 'totalCashbackReceivedTextView'", TextView.class);
    target.merchantInfoContainer = Utils.findRequiredView(view, R.id.container_merchant_info, "field 'merchantInfoContainer'");
    target.transactionHeaderContainer = Utils.findRequiredView(view, R.id.container_transaction_header, "field 'transactionHeaderContainer'");
    target.appBar = Utils.findRequiredViewAsType(view, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailsRecyclerView = null;
    target.totalTextView = null;
    target.merchantNameTextView = null;
    target.merchantCategoryTextView = null;
    target.merchantLocationTextView = null;
    target.totalCashbackReceivedTextView = null;
    target.merchantInfoContainer = null;
    target.transactionHeaderContainer = null;
    target.appBar = null;

    this.target = null;
  }
}
