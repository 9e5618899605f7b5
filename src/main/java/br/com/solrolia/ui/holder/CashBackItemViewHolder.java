/*
 * Shows a cashback's name and formatted percentage in two text views, hiding whichever is absent.
 * bindCashBack hides both views for a null cashback. Otherwise it decides each view on its own, so
 * a cashback with a name but no percentage shows only the name.
 */
package br.com.solrolia.ui.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.CashBack;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CashBackItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.text_cash_back_name)
    TextView cashBackNameTextView;
    @BindView(R.id.text_cash_back_percentage)
    TextView cashBackPercentageTextView;

    public CashBackItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public final void bindCashBack(CashBack cashBack) {
        Context context = itemView.getContext();
        if (cashBack == null) {
            cashBackNameTextView.setVisibility(View.GONE);
            cashBackPercentageTextView.setVisibility(View.GONE);
        } else {
            // TextUtils.isEmpty treats null and the empty string alike, so both hide the name.
            if (TextUtils.isEmpty(cashBack.name)) {
                cashBackNameTextView.setVisibility(View.GONE);
            } else {
                cashBackNameTextView.setText(cashBack.name);
                cashBackNameTextView.setVisibility(View.VISIBLE);
            }

            if (cashBack.percentage == null) {
                cashBackPercentageTextView.setVisibility(View.GONE);
            } else {
                // Visibility is set again on each bind because a recycled holder may have hidden
                // this view for an earlier item.
                cashBackPercentageTextView.setVisibility(View.VISIBLE);
                // Formatting needs a Context, taken from the item view at the top of the method.
                cashBackPercentageTextView.setText(cashBack.getPercentageFormatted(context));
            }
        }
    }

}
