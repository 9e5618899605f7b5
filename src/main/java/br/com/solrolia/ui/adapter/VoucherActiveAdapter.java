/*
 * Binds active vouchers to list rows. onCreateViewHolder inflates a row holder, and
 * onBindViewHolder fills in the value, tag icon, descriptions, expiry text or a live countdown,
 * and a circular merchant thumbnail. A row click hands the voucher back through
 * VoucherListItemClickListener. The list and listener from the constructor are read on every bind
 * and click. Countdown timers started while binding are cancelled again in
 * onViewDetachedFromWindow.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.VoucherData;
import br.com.solrolia.ui.holder.VoucherActiveHolder;
import br.com.solrolia.util.CircleTransform;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;

public class VoucherActiveAdapter extends RecyclerView.Adapter {
    VoucherListItemClickListener clickListener;
    private VoucherActiveHolder currentHolder;
    List<VoucherData> vouchers;

    /**
     * Callback for a tapped row; it receives the voucher at the position the row was bound to.
     */
    public interface VoucherListItemClickListener {
        void onItemClick(VoucherData voucherData);
    }

    public VoucherActiveAdapter(List<VoucherData> vouchers, VoucherListItemClickListener voucherListener) {
        this.vouchers = vouchers;
        this.clickListener = voucherListener;
    }

    public int getItemCount() {
        return this.vouchers == null ? 0 : this.vouchers == null ? 1 : this.vouchers.size();
    }

    /**
     * Each position is its own view type, so RecyclerView only reuses a holder for the position it
     * was created for.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Holds the list's monitor for the whole bind; this only excludes other code that
        // synchronizes on this same list object.
        synchronized (this.vouchers) {
            VoucherActiveHolder holder = (VoucherActiveHolder) viewHolder;
            VoucherData voucher = this.vouchers.get(position);
            Context context = holder.itemView.getContext();
            holder.voucherValue.setText(voucher.value);
            if (voucher.status == VoucherActiveHolder.stateActive) {
                // The value text is parsed back as a float before formatting, so a non-numeric
                // value throws NumberFormatException here; only active-status vouchers reach this
                // parse.
                String voucherTagValue = holder.twoDigitFormat.format(Float.parseFloat(holder.voucherValue.getText().toString()));
                if (voucher.type.intValue() == VoucherActiveHolder.typePercentage) {
                    holder.voucherValue.setText(voucherTagValue + "%");
                    holder.voucherTagType.setImageResource(R.drawable.ic_tag_porcentage_active);
                } else if (voucher.type.intValue() == VoucherActiveHolder.typeMoney) {
                    holder.voucherValue.setText("R$" + voucherTagValue);
                    holder.voucherTagType.setImageResource(R.drawable.ic_tag_money_active);
                }
            }
            holder.voucherDescription.setText(voucher.description);
            holder.voucherFooterDescription.setText(voucher.footerDescription);
            holder.timeFormat = new SimpleDateFormat("HH:mm:ss");
            // Each timestamp is floored to whole days since the epoch (86400000 ms per day) before
            // subtracting, so this counts day boundaries crossed rather than full 24-hour spans:
            // now at 23:00 with expiry at 01:00 the next day gives 1. An already expired voucher
            // gives zero or less.
            int daysLeft = (int) ((voucher.expirationDate.getTime() / 86400000) - (System.currentTimeMillis() / 86400000));
            // Within three days the row shows a countdown built from the remaining milliseconds
            // instead of a day count.
            if (daysLeft <= 3) {
                holder.remainingMillis = voucher.expirationDate.getTime() - System.currentTimeMillis();
                holder.expiryTimer = new VoucherActiveHolder.ExpiryCountDownTimer(holder, holder.remainingMillis).start();
            } else if (daysLeft == 1) {
                holder.voucherExpDate.setText(daysLeft + " " + context.getResources().getString(R.string.fragment_voucher_one_day_to_finish));
            } else {
                holder.voucherExpDate.setText(daysLeft + " " + context.getResources().getString(R.string.fragment_voucher_days_to_finish));
            }
            if (!voucher.thumbnail.equals("")) {
                Picasso.with(context).load(voucher.thumbnail).transform(new CircleTransform()).into(holder.voucherMerchantThumb, null);
            }
            // The listener captures the bound position and looks the voucher up in the list again
            // at click time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (VoucherActiveAdapter.this.clickListener != null) {
                        VoucherActiveAdapter.this.clickListener.onItemClick(VoucherActiveAdapter.this.vouchers.get(position));
                    }
                }
            });
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        this.currentHolder = new VoucherActiveHolder(inflater.inflate(R.layout.list_item_voucher_active, parent, false));
        for (int i = 0; i < this.vouchers.size(); i++) {
            this.currentHolder.voucher = this.vouchers.get(i);
        }
        return this.currentHolder;
    }

    /**
     * Cancels the countdown started during binding so it stops ticking once the row leaves the
     * window.
     */
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (((VoucherActiveHolder) holder).expiryTimer != null) {
            ((VoucherActiveHolder) holder).expiryTimer.cancel();
        }
    }
}
