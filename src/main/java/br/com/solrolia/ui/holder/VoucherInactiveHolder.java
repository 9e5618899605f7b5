/*
 * Holds the seven views of a voucher row that is no longer active, bound from the item view in the
 * constructor, plus int codes for value types and statuses.
 */
package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class VoucherInactiveHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon_voucher_thumb) public ImageView voucherMerchantThumb;
    @BindView(R.id.icon_voucher_tag_type) public ImageView voucherTagType;
    @BindView(R.id.txt_voucher_value) public TextView voucherValue;
    @BindView(R.id.txt_voucher_description) public TextView voucherDescription;
    @BindView(R.id.img_voucher_status) public ImageView imgVoucherStatus;
    @BindView(R.id.layout_line_color) public LinearLayout layoutLineColor;
    @BindView(R.id.txt_voucher_footer_description) public TextView voucherFooterDescription;
    /**
     * Formats without padding or fraction digits, so 7 gives "7" and 3.6 gives "4".
     */
    public NumberFormat twoDigitFormat = new DecimalFormat("##");

    private static int counter = 0;

    private volatile long lastUpdateMillis = 0;

    /**
     * typePercentage and typeMoney are value-type codes, while statusExpired and statusUsed are
     * status codes.
     */
    public static int typePercentage = 0;
    public static int typeMoney = 1;
    public static int statusExpired = 2;
    /**
     * statusUsed has the same value as typeMoney, so a check against one also matches the other.
     */
    public static int statusUsed = 1;

    public VoucherInactiveHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

}
