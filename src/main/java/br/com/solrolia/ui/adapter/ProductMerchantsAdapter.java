/*
 * Lists the merchants that sell a product, one row per ProductDetail, with at most one row marked
 * as selected. Tapping an unselected row moves the selection, rebinds the old and new rows, and
 * reports the detail through onDetailSelected. Tapping the row that is already selected reports
 * that merchant's id through onMerchantChosen. The selected index is kept in selectedPosition and
 * read both when binding and inside the click listeners.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.ProductDetail;
import br.com.solrolia.ui.holder.ProductMerchantViewHolder;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CircleTransform;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductMerchantsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A value that matches no row leaves every row drawn as unselected.
     */
    int selectedPosition;
    ProductMerchantClickListener clickListener;
    List<ProductDetail> details;

    public ProductMerchantsAdapter(List<ProductDetail> merchants, int selectedPosition,
                                   ProductMerchantClickListener clickListener) {
        this.details = merchants;
        this.selectedPosition = selectedPosition;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return details != null ? details.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (details != null) {
            final ProductMerchantViewHolder holder = (ProductMerchantViewHolder) viewHolder;
            final Context context = viewHolder.itemView.getContext();
            final ProductDetail detail = details.get(position);
            // Decides the styling below and, through the click listener, which callback a tap
            // triggers.
            boolean isSelected = selectedPosition == position;

            holder.merchantName.setText(detail.getMerchant().getName());
            // The cashback is passed as the format argument of the cash_back_value string.
            holder.cashback.setText(context.getString(R.string.cash_back_value, detail.getCashback()));
            holder.productValue.setText(ApplicationUtils.formatCurrency(context.getString(R.string.global_local_currency_value), detail.getPrice()));
            // The merchant thumbnail is loaded cropped to a circle.
            Picasso.with(context).load(detail.getMerchant().getThumbnailUri()).transform(new CircleTransform()).into(holder.merchantLogo, null);

            // Both branches set the same text, colours and background, so a recycled holder keeps
            // nothing from the row it showed before.
            if (isSelected) {
                holder.textButton.setText(R.string.see_merchant_text);
                holder.textButton.setTextColor(ContextCompat.getColor(context, R.color.primary));
                holder.merchantName.setTextColor(ContextCompat.getColor(context, R.color.primary));
                holder.productValue.setTextColor(ContextCompat.getColor(context, R.color.text_primary_3));
                holder.itemView.setBackgroundResource(R.drawable.rounded_border_gray_background);
            } else {
                holder.textButton.setText(R.string.select_merchant);
                holder.textButton.setTextColor(ContextCompat.getColor(context, R.color.text_primary_3));
                holder.merchantName.setTextColor(ContextCompat.getColor(context, R.color.text_primary_4));
                holder.productValue.setTextColor(ContextCompat.getColor(context, R.color.text_primary_4));
                // Resource 0 clears the background that a selected row had set.
                holder.itemView.setBackgroundResource(0);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the one captured at bind time, compared with selectedPosition as
                    // it is at click time.
                    if (selectedPosition == position) {
                        if (clickListener != null) {
                            clickListener.onMerchantChosen(details.get(position).getMerchant().getId());
                        }
                    } else {
                        int previousPosition = selectedPosition;
                        selectedPosition = position;
                        // Both rows are rebound so the old one loses its highlight and the new one
                        // gains it: with row 0 selected, a tap on row 2 rebinds rows 0 and 2.
                        notifyItemChanged(previousPosition);
                        notifyItemChanged(position);
                        if (clickListener != null) {
                            // The listener is called after selectedPosition has been updated, so
                            // it sees the new selection.
                            clickListener.onDetailSelected(details.get(position), position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ProductMerchantViewHolder(inflater.inflate(R.layout.list_item_product_merchant, parent, false));
    }

    public interface ProductMerchantClickListener {
        void onMerchantChosen(String merchantId);

        void onDetailSelected(ProductDetail detail, int position);
    }
}
