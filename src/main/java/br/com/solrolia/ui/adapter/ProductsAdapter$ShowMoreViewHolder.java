package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Holder for the "show more" cell; bind runs on its item view.
 */
class ProductsAdapter$ShowMoreViewHolder extends RecyclerView.ViewHolder {
    public ProductsAdapter$ShowMoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
