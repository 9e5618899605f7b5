/*
 * Shows hot deals in a RecyclerView, with an optional product-section row in front at position 0.
 * That row appears only when the given section has products. getItemCount, getItemViewType and
 * onBindViewHolder all depend on whether productSection was kept, and binding shifts the position
 * down by one so deal indexes line up. A deal row loads its cover with Picasso, formats the
 * cashback, and either starts a countdown timer stored on the holder or shows a day count.
 * onViewDetachedFromWindow cancels that timer.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.HotDeals;
import br.com.solrolia.model.ProductSection;
import br.com.solrolia.ui.activity.MerchantDetailsActivity;
import br.com.solrolia.ui.holder.HotDealsHolder;
import br.com.solrolia.ui.holder.ProductListHolder;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class HotDealsAdapter extends RecyclerView.Adapter {
    private List<HotDeals> deals;
    /**
     * Stays null unless the section passed in has a non-empty product list; a non-null value is
     * what adds the leading section row.
     */
    private ProductSection productSection;

    /**
     * Assigned on every HotDealsHolder creation, so it refers to the most recently inflated deal
     * holder.
     */
    private HotDealsHolder holder;

    public HotDealsAdapter(List<HotDeals> hotDeals, ProductSection productSection) {
        this.deals = hotDeals;
        if (productSection != null && productSection.getProducts() != null && !productSection.getProducts().isEmpty())
            this.productSection = productSection;
    }

    @Override
    public int getItemCount() {
        // With a section the count is deals.size() + 1 (4 deals give 5 rows), or 1 if deals is
        // null; without one it is deals.size(), or 0 for null.
        return productSection != null ? deals == null ? 1 : deals.size() + 1
                : deals == null ? 0 : deals.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the product-section row, used only at position 0 when a section exists; every
        // other row is type 1.
        return productSection != null && position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        if (getItemViewType(position) == 1) {
            // Takes the section row out of the index, so adapter position 1 reads deals.get(0).
            if (productSection != null) position--;
            final HotDeals hotDeal = position < 0 || position >= getItemCount() ? null : deals.get(position);
            if (hotDeal != null) {
                HotDealsHolder holder = (HotDealsHolder) rawHolder;
                Context context = holder.itemView.getContext();
                if (hotDeal.getCoverImage() != null && !TextUtils.isEmpty(hotDeal.getCoverImage().image)) {
                    Picasso.with(context).load(hotDeal.getCoverImage().image).into(holder.coverImageView, null);
                }

                holder.merchantNameTextView.setText(hotDeal.name);
                holder.cashBackTextView.setText(holder.numberFormat.format(hotDeal.getCashback()) + "%");
                holder.timeFormat = new SimpleDateFormat("HH:mm:ss");
                // One day in milliseconds, 86,400,000, which still fits in an int.
                int dayInMillis = 24 * 60 * 60 * 1000;
                // Both times are first turned into whole days since the epoch and then subtracted,
                // so this counts UTC day boundaries: a finish on epoch day 19005 seen from day
                // 19000 gives 5, whatever the hour.
                int dayToFinish = (int)((hotDeal.getFinishDate().getTime() / dayInMillis) - (System.currentTimeMillis() / dayInMillis));
                // Deals ending within three days show a live countdown instead of a day count
                if (dayToFinish <= 3) {
                    // Milliseconds left until the finish date; this is negative if the deal has
                    // already ended.
                    holder.remainingMillis = hotDeal.getFinishDate().getTime() - System.currentTimeMillis();
                    // The started timer is kept on the holder so onViewDetachedFromWindow can
                    // cancel it when the row leaves the screen.
                    holder.countDownTimer = new HotDealsHolder.DealCountDownTimer(holder, holder.remainingMillis, context).start();
                } else if (dayToFinish == 1) {
                    holder.counterTextView.setText(dayToFinish + " " + context.getResources().getString(R.string.fragment_voucher_one_day_to_finish));
                } else {
                    holder.counterTextView.setText(dayToFinish + " " + context.getResources().getString(R.string.fragment_voucher_days_to_finish));
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // hotDeal is final, so the click opens the merchant details of the deal
                        // bound in this call.
                        MerchantDetailsActivity.start(view.getContext(), hotDeal.getId());
                    }
                });
            }
        } else if (getItemViewType(position) == 0) {
            ((ProductListHolder)rawHolder).bindSection(this.productSection, true, true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder holder;
        if (viewType == 0) {
            holder = new ProductListHolder(inflater.inflate(R.layout.list_item_product_list, parent, false));
        } else {
            holder = this.holder = new HotDealsHolder(inflater.inflate(R.layout.list_item_hotdeals, parent, false));
        }
        return holder;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Only deal rows can own a countdown timer; ProductListHolder rows are skipped.
        if (holder instanceof HotDealsHolder) {
            if (((HotDealsHolder) holder).countDownTimer != null) {
                ((HotDealsHolder) holder).countDownTimer.cancel();
            }
        }
    }
}
