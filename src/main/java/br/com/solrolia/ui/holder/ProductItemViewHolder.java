/*
 * Holds the views of one product card in a RecyclerView, made public so an adapter can fill them
 * directly; the constructor binds them from the item view.
 */
package br.com.solrolia.ui.holder;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ProductItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.product_thumbnail)
    public ImageView productThumbnail;
    @BindView(R.id.solrolia_badge_image_view)
    public ImageView solroliaBadge;
    @BindView(R.id.text_product_name)
    public TextView productName;
    @BindView(R.id.text_product_value)
    public TextView productValue;
    @BindView(R.id.text_product_cashback)
    public TextView productCashback;
    @BindView(R.id.soldout_text_view)
    public TextView soldoutText;

    public ProductItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Static helper that sets a view's opacity through ViewCompat, where 0 is transparent and 1
     * opaque; for example, 0.5f leaves a card half faded.
     */
    public static void setItemAlpha(View view, float alpha) {
        ViewCompat.setAlpha(view, alpha);
    }
}
