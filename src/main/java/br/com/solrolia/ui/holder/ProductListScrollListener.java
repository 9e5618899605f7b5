/*
 * Pages more products into one horizontal section as the user scrolls it to the right. It keeps no
 * state of its own beyond the holder: it reads the holder's layout manager, location, page, limit
 * and sectionId. It also flips canLoadMore so that only one request runs at a time. A request
 * shows the adapter's loading row, fetches the sections for the current page and appends the
 * products of the matching section. Loading is re-enabled only when that section returned
 * products.
 */
package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.ProductSection;
import br.com.solrolia.model.ProductSectionList;
import br.com.solrolia.ui.adapter.ProductsAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductListScrollListener extends RecyclerView.OnScrollListener {

    final ProductListHolder holder;

    public ProductListScrollListener(ProductListHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only rightward scrolls can trigger a load; scrolling back left never does.
        boolean scrolledToRight = dx > 0;
        if (scrolledToRight) {
            holder.visibleCount = holder.layoutManager.getChildCount();
            holder.totalCount = holder.layoutManager.getItemCount();
            // With 3 children visible, the first at position 10 and 20 items in total, 3 + 10 = 13
            // reaches 20 - 8 = 12, so a page is requested. With fewer than 8 items, any rightward
            // scroll qualifies.
            holder.firstVisiblePosition = holder.layoutManager.findFirstVisibleItemPosition();
            // Loads the next page when the end of the list is close.
            if (holder.canLoadMore && (holder.visibleCount + holder.firstVisiblePosition >= holder.totalCount - 8)) {
                holder.canLoadMore = false;
                // The cast expects the inner list's adapter to be the ProductsAdapter that
                // bindSection installs.
                final ProductsAdapter adapter = (ProductsAdapter) recyclerView.getAdapter();
                adapter.showLoading = true;
                adapter.notifyDataSetChanged();

                ApiClient.getProductSections(holder.latitude, holder.longitude, holder.locationName, holder.page
                        , holder.sectionId, holder.limit, new Callback() {
                            @Override
                            public void success(Object o, Response response) {
                                ProductSectionList productSectionList = (ProductSectionList) o;
                                adapter.showLoading = false;
                                for (ProductSection section : productSectionList.getSections()) {
                                    // Only the section this holder shows is used; any other
                                    // section in the response is ignored.
                                    if(section.getId() == holder.sectionId.intValue()){
                                        if(!section.getProducts().isEmpty()) {
                                            adapter.products.addAll(section.getProducts());
                                            // An empty page leaves canLoadMore false, so scrolling
                                            // makes no more requests for this section.
                                            holder.canLoadMore = true;
                                        }
                                        break;
                                    }
                                }

                                adapter.notifyDataSetChanged();
                                // The page number advances after every success, even when the
                                // section was missing or returned no products.
                                holder.page++;
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                // On failure the loading row is dropped and canLoadMore stays
                                // false, so further scrolling does not retry.
                                adapter.showLoading = false;
                                adapter.notifyItemRemoved(adapter.getItemCount());
                            }
                        });
            }
        }
    }
}
