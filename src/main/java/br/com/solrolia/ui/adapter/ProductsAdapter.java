/*
 * Shows products in a RecyclerView as product cards, optionally followed by a "show more" cell and
 * then a loading cell. getItemCount adds one row for each enabled extra cell, getItemViewType
 * picks the cell kind from the position, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills product cards from the list. Clicking a product opens the details screen
 * with its id, and clicking "show more" opens the product list screen; both happen only while the
 * adapter's listener is null.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.Product;
import br.com.solrolia.ui.activity.ProductDetailsActivity;
import br.com.solrolia.ui.activity.ProductListActivity;
import br.com.solrolia.ui.holder.ProductItemViewHolder;
import br.com.solrolia.util.ApplicationUtils;

import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by position; positions past its end belong to the extra cells.
     */
    public List<Product> products;
    /**
     * Fixed at construction; when true, one "show more" cell is counted after the products.
     */
    private boolean showMore;
    /**
     * Public so callers can turn the loading cell on or off; doing so changes the row count, so
     * the RecyclerView must be notified afterwards.
     */
    public boolean showLoading;
    /**
     * Set to null in the constructor; both click listeners launch activities only while it stays
     * null.
     */
    ProductClickListener listener;


    public ProductsAdapter(List<Product> products, boolean showMore) {
        this.products = products;
        this.showMore = showMore;
        this.listener = null;
        // Stable ids let the RecyclerView match rows across data changes by getItemId instead of
        // by position.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, leaving only the extra cells. Example: 10 products with
        // both flags on give 12 rows, where position 10 is "show more" and 11 is loading.
        int total = products != null ? products.size() : 0;
        if (showLoading) {
            total++;
        }
        if (showMore) {
            total ++;
        }
        return total;
    }

    @Override
    public long getItemId(int position) {
        // Product positions use the product's id, and the extra cells past the list end get -1.
        return (position < products.size()) ? products.get(position).getId() : -1;
    }

    // 2 = loading footer, 1 = "show more" item, 0 = product
    @Override
    public int getItemViewType(int position) {
        // The loading cell is the last position; the "show more" cell comes before it when both
        // are on, else it is the last.
        int maxResults = getItemCount();
        if (showLoading && position == maxResults - 1) {
            return 2;
        } else if (showMore && position == maxResults - (showLoading ? 2 : 1)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 1) {
            // A new listener is attached on every bind, replacing whatever the recycled view held.
            holder.itemView.setOnClickListener(new ShowMoreClickListener(this));
        } else if (getItemViewType(position) == 0) {

            // The cast holds because onCreateViewHolder builds a ProductItemViewHolder for view
            // type 0.
            ProductItemViewHolder holderProductItem = (ProductItemViewHolder) holder;
            Context context = holder.itemView.getContext();
            // Reached only for type 0, so the position lies within the list.
            Product product = products.get(position);

            holderProductItem.productName.setText(product.getName());
            // The price is formatted by ApplicationUtils with the local currency string resource.
            holderProductItem.productValue.setText(
                    ApplicationUtils.formatCurrency(
                            context.getString(R.string.global_local_currency_value),
                            product.getPrice()
                    )
            );
            holderProductItem.productCashback.setText(
                    context.getString(R.string.cash_back_value, product.getCashback())
            );
            // The image is fitted and center-cropped to the thumbnail.
            Picasso.with(context)
                    .load(product.getThumbnailUrl())
                    .fit()
                    .centerCrop()
                    .into(holderProductItem.productThumbnail, null);

            // Both branches set visibility because holders are recycled, so a card that last
            // showed an offer would otherwise keep its badge.
            if (product.isOfferSolrolia()) {
                holderProductItem.solroliaBadge.setVisibility(View.VISIBLE);
            } else {
                holderProductItem.solroliaBadge.setVisibility(View.GONE);
            }

            // Sold-out products show the sold-out label and are dimmed to 40% opacity; the else
            // branch restores full opacity so a recycled card does not stay dimmed.
            if (product.isSoldout()) {
                holderProductItem.soldoutText.setVisibility(View.VISIBLE);
                ProductItemViewHolder.setItemAlpha(holderProductItem.productName, 0.4f);
                ProductItemViewHolder.setItemAlpha(holderProductItem.productCashback, 0.4f);
                ProductItemViewHolder.setItemAlpha(holderProductItem.productThumbnail, 0.4f);
                ProductItemViewHolder.setItemAlpha(holderProductItem.productValue, 0.4f);
                ProductItemViewHolder.setItemAlpha(holderProductItem.solroliaBadge, 0.4f);
            } else {
                holderProductItem.soldoutText.setVisibility(View.GONE);
                ProductItemViewHolder.setItemAlpha(holderProductItem.productName, 1.0f);
                ProductItemViewHolder.setItemAlpha(holderProductItem.productCashback, 1.0f);
                ProductItemViewHolder.setItemAlpha(holderProductItem.productThumbnail, 1.0f);
                ProductItemViewHolder.setItemAlpha(holderProductItem.productValue, 1.0f);
                ProductItemViewHolder.setItemAlpha(holderProductItem.solroliaBadge, 1.0f);
            }

            // The listener keeps the position as it was at bind time.
            holder.itemView.setOnClickListener(new ProductItemClickListener(this, position));
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types 1 and 2 get their own layouts; any other type, including 0, becomes a product
        // card.
        if (viewType == 1) {
            return new ShowMoreViewHolder(inflater.inflate(R.layout.item_view_more, parent, false));
        } else if (viewType == 2) {
            return new LoadingViewHolder(
                    inflater.inflate(R.layout.list_item_horizontal_loading, parent, false)
            );
        } else {
            return new ProductItemViewHolder(inflater.inflate(R.layout.list_item_product, parent, false));
        }
    }

    /**
     * Opens ProductListActivity from the clicked view's context, but only when the adapter has no
     * listener.
     */
    static class ShowMoreClickListener implements View.OnClickListener {
        final ProductsAdapter adapter;

        ShowMoreClickListener(ProductsAdapter productsAdapter) {
            adapter = productsAdapter;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (adapter.listener == null) {
                v.getContext().startActivity(new Intent(v.getContext(), ProductListActivity.class));
            }
        }
    }

    /**
     * On click, looks up the product at the bound position and, when the adapter has no listener,
     * opens ProductDetailsActivity with its id under "extra_product_id".
     */
    static class ProductItemClickListener implements View.OnClickListener {
        final ProductsAdapter adapter;
        final int position;

        ProductItemClickListener(ProductsAdapter productsAdapter, int i) {
            adapter = productsAdapter;
            position = i;
        }

        @Override // android.view.View.OnClickListener
        public void onClick(View v) {
            if (adapter.listener != null) {
                adapter.products.get(position);
            } else {
                v.getContext().startActivity(new Intent(v.getContext(), ProductDetailsActivity.class).putExtra("extra_product_id", adapter.products.get(position).getId()));
            }
        }
    }

    /**
     * Holder for the loading cell; ButterKnife binds whatever annotated fields it has.
     */
    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Type of the adapter's listener field; it declares no methods, so the adapter only checks
     * whether a listener is null.
     */
    public interface ProductClickListener {
    }

    static class ShowMoreViewHolder extends RecyclerView.ViewHolder {
        public ShowMoreViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
