/*
 * Wires a MerchantItemViewHolder's view fields to the views under a root and clears them again on
 * unbind. The constructor looks up each field by resource id and requires the view to exist and be
 * of the stated type. The quoted field names become the description in the error raised when a
 * view is missing or of the wrong type. unbind nulls every field and the stored target, so the
 * holder no longer refers to the views.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MerchantItemViewHolder_ViewBinding<T extends MerchantItemViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  protected T target;

  public MerchantItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.merchantNameTextView = Utils.findRequiredViewAsType(source, R.id.text_merchant_name, "field 'merchantNameTextView'", TextView.class);
    target.merchantLogoImageView = Utils.findRequiredViewAsType(source, R.id.image_merchant_logo, "field 'merchantLogoImageView'", ImageView.class);
    target.cashBackTextView = Utils.findRequiredViewAsType(source, R.id.text_cash_back, "field 'cashBackTextView'", TextView.class);
    target.merchantLocationTextView = Utils.findRequiredViewAsType(source, R.id.text_merchant_location, "field 'merchantLocationTextView'", TextView.class);
    target.merchantCategoryTextView = Utils.findRequiredViewAsType(source, R.id.text_merchant_category, "field 'merchantCategoryTextView'", TextView.class);
    target.cashbackContainer = Utils.findRequiredViewAsType(source, R.id.cash_back_container, "field 'cashbackContainer'", RelativeLayout.class);
    target.cashbackContainerPlaceHolder = Utils.findRequiredViewAsType(source, R.id.cash_back_container_place_holder, "field 'cashbackContainerPlaceHolder'", RelativeLayout.class);
    target.switchFavorite = Utils.findRequiredViewAsType(source, R.id.switch_favorite, "field 'switchFavorite'", RelativeLayout.class);
    target.favoriteImageView = Utils.findRequiredViewAsType(source, R.id.img_favorite, "field 'favoriteImageView'", ImageView.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.view_small_loading, "field 'loadingBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.merchantNameTextView = null;
    target.merchantLogoImageView = null;
    target.cashBackTextView = null;
    target.merchantLocationTextView = null;
    target.merchantCategoryTextView = null;
    target.cashbackContainer = null;
    target.cashbackContainerPlaceHolder = null;
    target.switchFavorite = null;
    target.favoriteImageView = null;
    target.loadingBar = null;
    // Clearing target last marks this binding as used up.
    this.target = null;
  }
}
