/*
 * Shows one ProductListHolder row per ProductSection, each bound without a section header. The
 * public constructor also stores a location and a page. Each bind copies those values, with a null
 * limit, into the holder and attaches a ProductListScrollListener to the holder's inner
 * RecyclerView.
 */
package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.ProductSection;
import br.com.solrolia.ui.holder.ProductListHolder;
import br.com.solrolia.ui.holder.ProductListScrollListener;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter {
    List<ProductSection> sections;
    /**
     * Set false in the constructor and never changed here, so sections bind without headers.
     */
    boolean showHeader;

    private String locationName;
    private Double latitude;
    private Double longitude;
    private Integer page;
    private Integer limit;
    /**
     * True for every instance, since the public constructor sets it and is the only way to build
     * one from outside the class.
     */
    private boolean hasFilters;

    private ProductListAdapter(List<ProductSection> sections) {
        this.sections = sections;
        showHeader = false;
    }

    public ProductListAdapter(List<ProductSection> sections, Double latitude, Double longitude,
                              String locationName, Integer page) {
        this(sections);
        // No limit is sent; this null is copied into every holder.
        this.limit = null;
        this.latitude = latitude;
        this.longitude = longitude;
        this.locationName = locationName;
        this.page = page;
        hasFilters = true;
    }

    @Override
    public int getItemCount() {
        // sections must not be null, or this throws NullPointerException.
        return sections.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        ((ProductListHolder) rawHolder).bindSection(this.sections.get(position), showHeader, false);

        // The scroll listener of an earlier bind is replaced, so a recycled holder keeps one.
        if (hasFilters) {
            ProductListHolder holder = (ProductListHolder) rawHolder;
            // The values are copied before the scroll listener is built, so the listener starts
            // from this bind's location and page.
            holder.latitude = latitude;
            holder.longitude = longitude;
            holder.locationName = locationName;
            holder.page = page;
            holder.limit = limit;
            holder.recyclerView.clearOnScrollListeners();
            holder.recyclerView.addOnScrollListener(new ProductListScrollListener(holder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ProductListHolder(inflater.inflate(R.layout.list_item_product_list, parent, false));
    }
}
