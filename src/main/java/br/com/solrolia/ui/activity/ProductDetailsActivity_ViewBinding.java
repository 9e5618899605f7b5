package br.com.solrolia.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds each annotated view field of the activity to its layout view by id. Each lookup takes the
 * view id, a field description and, where the field is typed, the expected view class.
 */
public class ProductDetailsActivity_ViewBinding<T extends ProductDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * All views must be present in the source layout before the activity uses them. The container
   * fields are bound as plain View, so they take no class argument.
   */
  public ProductDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.productImageView = Utils.a(source, R.id.product_image_view, "field 'productImageView'", ImageView.class);
    target.solroliaBadge = Utils.a(source, R.id.solrolia_badge_image_view, "field 'solroliaBadge'", ImageView.class);
    target.productTitleTextView = Utils.a(source, R.id.product_title, "field 'productTitleTextView'", TextView.class);
    target.priceTextView = Utils.a(source, R.id.text_price, "field 'priceTextView'", TextView.class);
    target.cashbackTextView = Utils.a(source, R.id.text_product_cashback, "field 'cashbackTextView'", TextView.class);
    target.timeLeftTextView = Utils.a(source, R.id.text_time_left, "field 'timeLeftTextView'", TextView.class);
    target.priceMessageTextView = Utils.a(source, R.id.text_price_message, "field 'priceMessageTextView'", TextView.class);
    target.messageRulesContainer = Utils.a(source, R.id.message_rules_container, "field 'messageRulesContainer'");
    target.offerRulesTextView = Utils.a(source, R.id.text_offer_rules, "field 'offerRulesTextView'", TextView.class);
    target.productDescriptionTextView = Utils.a(source, R.id.text_product_description, "field 'productDescriptionTextView'", TextView.class);
    target.offerExpiresText = Utils.a(source, R.id.text_offer_expires, "field 'offerExpiresText'", TextView.class);
    target.merchantLogoImageView = Utils.a(source, R.id.image_merchant_logo, "field 'merchantLogoImageView'", ImageView.class);
    target.merchantNameTextView = Utils.a(source, R.id.text_merchant_name, "field 'merchantNameTextView'", TextView.class);
    target.merchantAddressTextView = Utils.a(source, R.id.text_merchant_location_address, "field 'merchantAddressTextView'", TextView.class);
    target.merchantAddressMoreTextView = Utils.a(source, R.id.text_merchant_location_more, "field 'merchantAddressMoreTextView'", TextView.class);
    target.singleMerchantContainer = Utils.a(source, R.id.option_single_container, "field 'singleMerchantContainer'");
    target.multipleMerchantContainer = Utils.a(source, R.id.options_multiple_container, "field 'multipleMerchantContainer'");
    target.merchantsRecyclerView = Utils.a(source, R.id.recycler_view, "field 'merchantsRecyclerView'", RecyclerView.class);
    target.soldoutTextView = Utils.a(source, R.id.soldout_text_view, "field 'soldoutTextView'", TextView.class);
    target.currencyTextView = Utils.a(source, R.id.text_view_currency, "field 'currencyTextView'", TextView.class);
    target.toExpireTextView = Utils.a(source, R.id.text_to_expire, "field 'toExpireTextView'", TextView.class);
    target.cashbackMessageTextView = Utils.a(source, R.id.text_cashback_message, "field 'cashbackMessageTextView'", TextView.class);
  }
}
