package br.com.solrolia.ui.adapter;

import android.content.Intent;
import android.view.View;

import br.com.solrolia.ui.activity.ProductListActivity;

/**
 * Click handler for the "show more" cell.
 */
class ProductsAdapter$1 implements View.OnClickListener {
    final ProductsAdapter adapter;

    ProductsAdapter$1(ProductsAdapter productsAdapter) {
        adapter = productsAdapter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // The product list screen opens only while no listener is set.
        if (adapter.listener == null) {
            v.getContext().startActivity(new Intent(v.getContext(), ProductListActivity.class));
        }
    }
}
