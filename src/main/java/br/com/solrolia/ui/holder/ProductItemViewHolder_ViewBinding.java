/*
 * Assigns the six product-card views of a ProductItemViewHolder by resource id and type, failing
 * with the quoted field name when a view is absent or of another type. unbind sets each of those
 * fields and the stored target to null. A second call throws IllegalStateException because target
 * is already null by then.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ProductItemViewHolder_ViewBinding<T extends ProductItemViewHolder> implements Unbinder {
  /**
   * Null after unbind; unbind checks it first to refuse a repeat call.
   */
  protected T target;

  public ProductItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.productThumbnail = Utils.findRequiredViewAsType(source, R.id.product_thumbnail, "field 'productThumbnail'", ImageView.class);
    target.solroliaBadge = Utils.findRequiredViewAsType(source, R.id.solrolia_badge_image_view, "field 'solroliaBadge'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.text_product_name, "field 'productName'", TextView.class);
    target.productValue = Utils.findRequiredViewAsType(source, R.id.text_product_value, "field 'productValue'", TextView.class);
    target.productCashback = Utils.findRequiredViewAsType(source, R.id.text_product_cashback, "field 'productCashback'", TextView.class);
    target.soldoutText = Utils.findRequiredViewAsType(source, R.id.soldout_text_view, "field 'soldoutText'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.productThumbnail = null;
    target.solroliaBadge = null;
    target.productName = null;
    target.productValue = null;
    target.productCashback = null;
    target.soldoutText = null;
    // Dropping the target reference last is what makes a later unbind fail.
    this.target = null;
  }
}
