/*
 * Connects the annotated view fields of ProductDetailsActivity to views found under a given root
 * view, and later clears them. The constructor looks up each id with Utils.findRequiredView or
 * findRequiredViewAsType; a missing view or one of the wrong type makes the lookup fail, and the
 * quoted field description names the field in the error. unbind sets the same fields back to null
 * and then drops its own target, so calling it a second time throws.
 */
package br.com.solrolia.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Generic over T so a subclass of the activity can be bound with the same class.
 */
public class ProductDetailsActivity_ViewBinding<T extends ProductDetailsActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  public ProductDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted text is used only in the error message when this view is missing or has the wrong
    // type.
    target.productImageView = Utils.findRequiredViewAsType(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
    target.solroliaBadge = Utils.findRequiredViewAsType(source, R.id.solrolia_badge_image_view, "field 'solroliaBadge'", ImageView.class);
    target.productTitleTextView = Utils.findRequiredViewAsType(source, R.id.product_title, "field 'productTitleTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'priceTextView'", TextView.class);
    target.cashbackTextView = Utils.findRequiredViewAsType(source, R.id.text_product_cashback, "field 'cashbackTextView'", TextView.class);
    target.timeLeftTextView = Utils.findRequiredViewAsType(source, R.id.text_time_left, "field 'timeLeftTextView'", TextView.class);
    target.priceMessageTextView = Utils.findRequiredViewAsType(source, R.id.text_price_message, "field 'priceMessageTextView'", TextView.class);
    // Containers are bound as plain View with no type check, because the activity uses them only
    // for visibility and clicks.
    target.messageRulesContainer = Utils.findRequiredView(source, R.id.message_rules_container, "field 'messageRulesContainer'");
    target.offerRulesTextView = Utils.findRequiredViewAsType(source, R.id.text_offer_rules, "field 'offerRulesTextView'", TextView.class);
    target.productDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.text_product_description, "field 'productDescriptionTextView'", TextView.class);
    target.offerExpiresText = Utils.findRequiredViewAsType(source, R.id.text_offer_expires, "field 'offerExpiresText'", TextView.class);
    target.merchantLogoImageView = Utils.findRequiredViewAsType(source, R.id.image_merchant_logo, "field 'merchantLogoImageView'", ImageView.class);
    target.merchantNameTextView = Utils.findRequiredViewAsType(source, R.id.text_merchant_name, "field 'merchantNameTextView'", TextView.class);
    target.merchantAddressTextView = Utils.findRequiredViewAsType(source, R.id.text_merchant_location_address, "field 'merchantAddressTextView'", TextView.class);
    target.merchantAddressMoreTextView = Utils.findRequiredViewAsType(source, R.id.text_merchant_location_more, "field 'merchantAddressMoreTextView'", TextView.class);
    target.singleMerchantContainer = Utils.findRequiredView(source, R.id.option_single_container, "field 'singleMerchantContainer'");
    target.multipleMerchantContainer = Utils.findRequiredView(source, R.id.options_multiple_container, "field 'multipleMerchantContainer'");
    target.merchantsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'merchantsRecyclerView'", RecyclerView.class);
    target.soldoutTextView = Utils.findRequiredViewAsType(source, R.id.soldout_text_view, "field 'soldoutTextView'", TextView.class);
    target.currencyTextView = Utils.findRequiredViewAsType(source, R.id.text_view_currency, "field 'currencyTextView'", TextView.class);
    target.toExpireTextView = Utils.findRequiredViewAsType(source, R.id.text_to_expire, "field 'toExpireTextView'", TextView.class);
    target.cashbackMessageTextView = Utils.findRequiredViewAsType(source, R.id.text_cashback_message, "field 'cashbackMessageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Setting each field to null releases the activity's references to the views of the layout.
    target.productImageView = null;
    target.solroliaBadge = null;
    target.productTitleTextView = null;
    target.priceTextView = null;
    target.cashbackTextView = null;
    target.timeLeftTextView = null;
    target.priceMessageTextView = null;
    target.messageRulesContainer = null;
    target.offerRulesTextView = null;
    target.productDescriptionTextView = null;
    target.offerExpiresText = null;
    target.merchantLogoImageView = null;
    target.merchantNameTextView = null;
    target.merchantAddressTextView = null;
    target.merchantAddressMoreTextView = null;
    target.singleMerchantContainer = null;
    target.multipleMerchantContainer = null;
    target.merchantsRecyclerView = null;
    target.soldoutTextView = null;
    target.currencyTextView = null;
    target.toExpireTextView = null;
    target.cashbackMessageTextView = null;

    // Cleared last, so a repeated call hits the check above.
    this.target = null;
  }
}
