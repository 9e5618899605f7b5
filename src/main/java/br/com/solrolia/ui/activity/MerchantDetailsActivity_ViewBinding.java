/*
 * Connects MerchantDetailsActivity's annotated fields and click handler to its layout. The
 * constructor assigns each field from Utils.findRequiredViewAsType, given the root view, the id and a description of
 * the field. It also wires the rate text view to onRateMerchantTextViewClick, and unbind removes
 * that listener and drops the references.
 */
package br.com.solrolia.ui.activity;

import android.support.v7.widget.GridLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MerchantDetailsActivity_ViewBinding<T extends MerchantDetailsActivity> implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, so a second unbind call returns early.
   */
  protected T target;

  /**
   * Kept so unbind can clear the click listener set on it.
   */
  private View rateMerchantView;

  public MerchantDetailsActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.contentContainer = Utils.findRequiredViewAsType(view, R.id.container_content, "field 'contentContainer'", ViewGroup.class);
    target.merchantCoverImageView = Utils.findRequiredViewAsType(view, R.id.image_merchant_cover, "field 'merchantCoverImageView'", ImageView.class);
    target.merchantListItemContainer = Utils.findRequiredView(view, R.id.container_list_item_merchant, "field 'merchantListItemContainer'");
    target.cashBacksGridLayout = Utils.findRequiredViewAsType(view, R.id.grid_layout_cash_back, "field 'cashBacksGridLayout'", GridLayout.class);
    target.cashBackLabelTextView = Utils.findRequiredViewAsType(view, R.id.text_cash_back_label, "field 'cashBackLabelTextView'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(view, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(view, R.id.text_description, "field 'descriptionTextView'", TextView.class);
    target.paymentMethodsContainer = Utils.findRequiredViewAsType(view, R.id.payment_methods_container, "field 'paymentMethodsContainer'", LinearLayout.class);
    target.paymentSolrolia = Utils.findRequiredViewAsType(view, R.id.image_view_payment_solrolia, "field 'paymentSolrolia'", ImageView.class);
    target.paymentVisa = Utils.findRequiredViewAsType(view, R.id.image_view_payment_visa, "field 'paymentVisa'", ImageView.class);
    target.paymentMaster = Utils.findRequiredViewAsType(view, R.id.image_view_payment_master, "field 'paymentMaster'", ImageView.class);
    target.paymentCash = Utils.findRequiredViewAsType(view, R.id.image_view_payment_cash, "field 'paymentCash'", ImageView.class);

    view = Utils.findRequiredView(view, R.id.text_rate_merchant, "method 'onRateMerchantTextViewClick'");
    rateMerchantView = view;
    // Clicks go through DebouncingOnClickListener's doClick, which passes the clicked view on as a
    // TextView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View view) {
        target.onRateMerchantTextViewClick((TextView) view);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) {
      return;
    }
    // Clearing the listener and both references lets the activity and the view be released.
    rateMerchantView.setOnClickListener(null);
    rateMerchantView = null;
    target = null;
  }
}
