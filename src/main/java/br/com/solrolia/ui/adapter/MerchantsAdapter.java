/*
 * Supplies merchant rows to ProgressAdapter by overriding its hooks for the data count, holder
 * creation, binding and appending a page of items. Each row binds a Merchant with the shared
 * location and sends clicks to an optional listener. setFavorite changes one merchant's flag in
 * place.
 */
package br.com.solrolia.ui.adapter;

import android.location.Location;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.Merchant;
import br.com.solrolia.ui.holder.MerchantItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Merchant list on top of ProgressAdapter; hasMore is passed to the superclass.
 */
public class MerchantsAdapter extends ProgressAdapter {
    private final Location location;
    private ArrayList<Merchant> merchants;
    final MerchantListItemClickListener clickListener;

    public MerchantsAdapter(ArrayList<Merchant> merchants,
                            Location location,
                            MerchantListItemClickListener clickListener,
                            boolean hasMore) {
        super(hasMore);
        this.merchants = merchants;
        this.location = location;
        this.clickListener = clickListener;
    }

    @Override
    protected final int getDataCount() {
        // A null list counts as no data rows.
        return merchants == null ? 0 : merchants.size();
    }

    @Override
    protected final RecyclerView.ViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new MerchantItemViewHolder(inflater.inflate(R.layout.list_item_merchant, parent, false));
    }

    @Override
    protected final void bindItemViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        final MerchantItemViewHolder holder = (MerchantItemViewHolder) rawHolder;
        final Merchant merchant = position < 0 || position >= getItemCount() ? null : merchants.get(position);
        // Every row is bound with the same location passed to the constructor.
        holder.bind(merchant, location, true, false);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener may be null, in which case taps are ignored.
                if (clickListener != null) {
                    clickListener.onMerchantClick(merchant);
                }
            }
        });
    }

    public final void setFavorite(String merchantId, boolean isFavorite) {
        // Matches by id with TextUtils.equals and stops at the first match. It does not notify the
        // adapter, so the row shows the new flag only once it is bound again.
        for (Merchant merchant : merchants) {
            if (TextUtils.equals(merchant.id, merchantId)) {
                merchant.favorite = isFavorite;
                break;
            }
        }
    }

    @Override
    protected final void addItems(List items) {
        // Appends the new page to the existing list, which must be non-null; items must be an
        // ArrayList or the cast throws.
        merchants.addAll((ArrayList<Merchant>) items);
    }

    public interface MerchantListItemClickListener {
        void onMerchantClick(Merchant merchant);
    }
}
