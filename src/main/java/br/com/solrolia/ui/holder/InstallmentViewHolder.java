/*
 * Holds one installment row's views, a schedule status image and text views for value, cashback,
 * date and number. ButterKnife binds them from the item view in the constructor, and they stay
 * public for callers to fill.
 */
package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class InstallmentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_schedule_status)
    public ImageView scheduleStatusImageView;
    @BindView(R.id.text_installment_value)
    public TextView installmentValueTextView;
    @BindView(R.id.text_installment_cashback)
    public TextView installmentCashbackTextView;
    @BindView(R.id.text_installment_date)
    public TextView installmentDateTextView;
    @BindView(R.id.text_installment_number)
    public TextView installmentNumberTextView;

    public InstallmentViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
