/*
 * Assigns the five views of a ProductMerchantViewHolder by resource id and required type,
 * reporting the quoted field name if a view is missing or has another type. unbind clears the
 * fields again.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductMerchantViewHolder_ViewBinding<T extends ProductMerchantViewHolder> implements Unbinder {
  protected T target;

  public ProductMerchantViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.merchantLogo = Utils.findRequiredViewAsType(source, R.id.image_merchant_logo, "field 'merchantLogo'", ImageView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.text_merchant_name, "field 'merchantName'", TextView.class);
    target.productValue = Utils.findRequiredViewAsType(source, R.id.text_product_value, "field 'productValue'", TextView.class);
    target.cashback = Utils.findRequiredViewAsType(source, R.id.text_cash_back, "field 'cashback'", TextView.class);
    target.textButton = Utils.findRequiredViewAsType(source, R.id.text_button, "field 'textButton'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.merchantLogo = null;
    target.merchantName = null;
    target.productValue = null;
    target.cashback = null;
    target.textButton = null;
    // Clearing target last marks the binding as cleared.
    this.target = null;
  }
}
