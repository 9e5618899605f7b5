package br.com.solrolia.ui.adapter;

import android.content.Intent;
import android.view.View;

import br.com.solrolia.ui.activity.ProductDetailsActivity;

/**
 * Click handler for a product row, holding the position it was bound with.
 */
class ProductsAdapter$2 implements View.OnClickListener {
    final ProductsAdapter adapter;
    final int position;

    ProductsAdapter$2(ProductsAdapter productsAdapter, int i) {
        adapter = productsAdapter;
        position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (adapter.listener != null) {
            // With a listener set, the product is looked up and nothing else happens.
            adapter.products.get(position);
        } else {
            // Opens details with the product id under "extra_product_id"; the list must still hold
            // that position.
            v.getContext().startActivity(new Intent(v.getContext(), ProductDetailsActivity.class).putExtra("extra_product_id", adapter.products.get(position).getId()));
        }
    }
}
