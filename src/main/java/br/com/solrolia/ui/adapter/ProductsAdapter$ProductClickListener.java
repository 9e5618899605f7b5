package br.com.solrolia.ui.adapter;

/**
 * Type of the adapter's listener field; it declares no methods.
 */
public interface ProductsAdapter$ProductClickListener {
}
