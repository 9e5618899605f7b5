package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holds the views of a row that shows one merchant offering a product. The fields are public for
 * the adapter to fill.
 */
public class ProductMerchantViewHolder extends RecyclerView.ViewHolder {

    @BindView
    public ImageView merchantLogo;
    @BindView
    public TextView merchantName;
    @BindView
    public TextView productValue;
    @BindView
    public TextView cashback;
    @BindView
    public TextView textButton;

    public ProductMerchantViewHolder(View view){
        super(view);
        ButterKnife.bind(this, view);
    }
}
