/*
 * Holds the public views of a row that pairs a merchant with a product's value and cash-back, plus
 * a text button, for an adapter to fill; the constructor binds them from the given view.
 */
package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ProductMerchantViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_merchant_logo)
    public ImageView merchantLogo;
    @BindView(R.id.text_merchant_name)
    public TextView merchantName;
    @BindView(R.id.text_product_value)
    public TextView productValue;
    @BindView(R.id.text_cash_back)
    public TextView cashback;
    @BindView(R.id.text_button)
    public TextView textButton;

    public ProductMerchantViewHolder(View view){
        super(view);
        ButterKnife.bind(this, view);
    }
}
