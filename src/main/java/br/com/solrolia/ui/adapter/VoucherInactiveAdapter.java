/*
 * Binds expired and used vouchers to read-only list rows. onCreateViewHolder inflates the inactive
 * row layout. onBindViewHolder picks text colors, tag icon, status icon and border by voucher
 * status, then sets the descriptions and loads the merchant thumbnail through Picasso with a
 * circular transform. These rows have no click handling.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.VoucherData;
import br.com.solrolia.ui.holder.VoucherInactiveHolder;
import br.com.solrolia.util.CircleTransform;

import com.squareup.picasso.Picasso;

import java.util.List;

public class VoucherInactiveAdapter extends RecyclerView.Adapter {
    private VoucherInactiveHolder currentHolder;
    private List<VoucherData> vouchers;

    public VoucherInactiveAdapter(List<VoucherData> vouchers) {
        this.vouchers = vouchers;
    }

    public int getItemCount() {
        return this.vouchers == null ? 0 : this.vouchers == null ? 1 : this.vouchers.size();
    }

    /**
     * As in the active list, each position is its own view type, so a holder is only reused for
     * its own position.
     */
    public int getItemViewType(int position) {
        return position;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VoucherInactiveHolder holder = (VoucherInactiveHolder) viewHolder;
        VoucherData voucher = this.vouchers.get(position);
        Context context = holder.itemView.getContext();
        holder.voucherValue.setText(voucher.value);
        // The formatted value is computed before the status check, so every bound voucher's value
        // must parse as a float, or the bind throws NumberFormatException.
        String voucherTagValue = holder.twoDigitFormat.format(Float.parseFloat(holder.voucherValue.getText().toString()));
        // Expired rows get the muted text color, the expired tag and status icons and the
        // border_line_grey background, and their thumbnail is drawn without color.
        if (voucher.status == VoucherInactiveHolder.statusExpired) {
            holder.voucherValue.setTextColor(Color.parseColor("#FFCBCBCB"));
            holder.voucherDescription.setTextColor(Color.parseColor("#FFCBCBCB"));
            // typePercentage gets a percent suffix and typeMoney an "R$" prefix. Any other type
            // keeps the raw value text.
            if (voucher.type.intValue() == VoucherInactiveHolder.typePercentage) {
                holder.voucherValue.setText(voucherTagValue + "%");
                holder.voucherTagType.setImageResource(R.drawable.ic_tag_porcentage_expired);
            } else if (voucher.type.intValue() == VoucherInactiveHolder.typeMoney) {
                holder.voucherValue.setText("R$" + voucherTagValue);
                holder.voucherTagType.setImageResource(R.drawable.ic_tag_money_expired);
            }
            holder.layoutLineColor.setBackgroundResource(R.drawable.border_line_grey);
            holder.imgVoucherStatus.setImageResource(R.drawable.ic_expired);
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 0 removes all color, so the color filter renders the thumbnail in
            // grayscale.
            matrix.setSaturation(0.0f);
            holder.voucherMerchantThumb.setColorFilter(new ColorMatrixColorFilter(matrix));
        } else if (voucher.status == VoucherInactiveHolder.statusUsed) {
            holder.voucherValue.setTextColor(Color.parseColor("#55BD1C"));
            holder.voucherDescription.setTextColor(Color.parseColor("#55BD1C"));
            if (voucher.type.intValue() == VoucherInactiveHolder.typePercentage) {
                holder.voucherValue.setText(voucherTagValue + "%");
                holder.voucherTagType.setImageResource(R.drawable.ic_tag_porcentage_used);
            } else if (voucher.type.intValue() == VoucherInactiveHolder.typeMoney) {
                holder.voucherValue.setText("R$" + voucherTagValue);
                holder.voucherTagType.setImageResource(R.drawable.ic_tag_money_used);
            }
            holder.layoutLineColor.setBackgroundResource(R.drawable.border_line_green);
            holder.imgVoucherStatus.setImageResource(R.drawable.ic_used);
        }
        holder.voucherDescription.setText(voucher.description);
        holder.voucherFooterDescription.setText(voucher.footerDescription);
        // The thumbnail is loaded only for a non-empty URL; the grayscale filter set above stays
        // on the ImageView when Picasso later sets the bitmap.
        if (!voucher.thumbnail.equals("")) {
            Picasso.with(context).load(voucher.thumbnail).transform(new CircleTransform()).into(holder.voucherMerchantThumb, null);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        this.currentHolder = new VoucherInactiveHolder(inflater.inflate(R.layout.list_item_voucher_inactive, parent, false));
        return this.currentHolder;
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
