package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Holder for the loading footer; bind runs on its item view.
 */
class ProductsAdapter$LoadingViewHolder extends RecyclerView.ViewHolder {
    public ProductsAdapter$LoadingViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
