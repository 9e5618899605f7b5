/*
 * Shows one product section as a titled, horizontally scrolling list inside an outer list. The
 * constructor sets up a horizontal LinearLayoutManager and a divider decoration and turns off
 * nested scrolling. bindSection sets the title, tints or removes its compound drawables, and
 * installs a new ProductsAdapter for the section's products. The package-visible layoutManager,
 * canLoadMore, counters and sectionId, plus the public location and paging fields, are shared with
 * ProductListScrollListener, which reads and updates them to page in more products.
 */
package br.com.solrolia.ui.holder;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.ProductSection;
import br.com.solrolia.ui.adapter.ProductsAdapter;
import br.com.solrolia.util.HorizontalDividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

public class ProductListHolder extends RecyclerView.ViewHolder {

    /**
     * Kept so the scroll listener can query the child count, item count and first visible
     * position.
     */
    LinearLayoutManager layoutManager;
    /**
     * Lets only one page request run at a time; the scroll listener clears it before a request and
     * sets it again when a page brings products.
     */
    boolean canLoadMore = true;
    int visibleCount;
    int totalCount;
    int firstVisiblePosition;
    /**
     * Id of the section last bound, null until the first bindSection; the scroll listener sends it
     * with each request and matches the response against it.
     */
    Integer sectionId;

    @BindView(R.id.product_category_name)
    TextView productCategory;
    @BindView(R.id.recycler_view_products)
    public RecyclerView recyclerView;

    public Double latitude;
    public Double longitude;
    public String locationName;
    /**
     * Set by outside code before scrolling; the listener sends page and limit with each request
     * and increments page after each success.
     */
    public Integer page;
    public Integer limit;

    public ProductListHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Adds a divider between the list's items.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration(
                itemView.getContext()
                , R.dimen.horizontal_decoration_top_padding
                , R.dimen.horizontal_decoration_bottom_padding));
        recyclerView.setNestedScrollingEnabled(false);
    }

    public final void bindSection(ProductSection section, boolean showMore, boolean showCategoryDrawable) {
    this.productCategory.setText(section.getName());
    // Tints each non-null compound drawable of the title with the primary color; SRC_IN keeps the
    // drawable's shape and replaces its colors.
    for (Drawable drawable : this.productCategory.getCompoundDrawables()) {
        if (drawable != null) {
            drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(this.productCategory.getContext()
                            , R.color.primary)
                    , PorterDuff.Mode.SRC_IN));
        }
    }

    if(!showCategoryDrawable){
        // Removes all four compound drawables when the caller does not want the icon.
        this.productCategory.setCompoundDrawables(null, null, null, null);
    }

    // A fresh adapter on each bind keeps products paged into an earlier section from carrying
    // over.
    final ProductsAdapter adapter = new ProductsAdapter(section.getProducts(), showMore);
    recyclerView.setAdapter(adapter);

        /*
         * This line is responsible for make the blinking animation disappears
         * on the list's cards.
         */
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // A holder recycled for another section lets that section page from its start.
        if (sectionId == null || sectionId != section.getId()) {
            canLoadMore = true;
        }
        sectionId = section.getId();
    }
}
