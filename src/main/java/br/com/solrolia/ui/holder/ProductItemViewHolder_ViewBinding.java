package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the public fields of ProductItemViewHolder from the ids in the product card layout.
 */
public class ProductItemViewHolder_ViewBinding<T extends ProductItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * Every field is assigned from source, so all six ids must exist in the inflated layout.
   */
  public ProductItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.productThumbnail = Utils.a(source, R.id.product_thumbnail, "field 'productThumbnail'", ImageView.class);
    target.solroliaBadge = Utils.a(source, R.id.solrolia_badge_image_view, "field 'solroliaBadge'", ImageView.class);
    target.productName = Utils.a(source, R.id.text_product_name, "field 'productName'", TextView.class);
    target.productValue = Utils.a(source, R.id.text_product_value, "field 'productValue'", TextView.class);
    target.productCashback = Utils.a(source, R.id.text_product_cashback, "field 'productCashback'", TextView.class);
    target.soldoutText = Utils.a(source, R.id.soldout_text_view, "field 'soldoutText'", TextView.class);
  }
}
