/*
 * Holds the views of an active voucher row together with a per-row countdown. ExpiryCountDownTimer
 * writes the remaining time into voucherExpDate once a second, and writes zeros when it ends.
 * padTimeUnit supplies the two-digit pieces of that text. The static ints are codes for voucher
 * states and value types.
 */
package br.com.solrolia.ui.holder;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.VoucherData;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class VoucherActiveHolder extends RecyclerView.ViewHolder {


    public CountDownTimer expiryTimer;
    public VoucherData     voucher;

    @BindView(R.id.icon_voucher_thumb) public ImageView voucherMerchantThumb;
    @BindView(R.id.icon_voucher_tag_type) public ImageView voucherTagType;
    @BindView(R.id.txt_voucher_value) public TextView voucherValue;
    @BindView(R.id.txt_voucher_description) public TextView voucherDescription;
    @BindView(R.id.txt_voucher_expiration_date) public TextView voucherExpDate;
    @BindView(R.id.txt_voucher_footer_description) public TextView voucherFooterDescription;
    /**
     * Does not pad: 7 formats as "7", and fractions are rounded off, so 3.6 gives "4".
     */
    public NumberFormat twoDigitFormat = new DecimalFormat("##");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * volatile makes a write from one thread visible to reads from other threads.
     */
    public volatile long remainingMillis = 0;

    public static int stateNone = 0;
    public static int stateActive = 1;
    public static int stateExpired = 0;
    public static int typePercentage = 0;
    public static int typeMoney = 1;

    public VoucherActiveHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    // Pads a time value to two digits
    static String padTimeUnit(long timeUnitValue){
        String paddedValue = "00";

        // Values below 10 get one leading zero, so 5 becomes "05". 12 stays "12", and hours of 100
        // or more keep all their digits.
        if(timeUnitValue == 0){
            paddedValue =  "00";
        }else if(timeUnitValue / 10 == 0){
            paddedValue =  "0" + timeUnitValue;
        }else{
            paddedValue = String.valueOf(timeUnitValue);
        }


        return paddedValue;
    }

    // Shows the time left as HH:mm:ss, ticking every second
    public static class ExpiryCountDownTimer extends CountDownTimer {
        final VoucherActiveHolder holder;

        public ExpiryCountDownTimer(VoucherActiveHolder holder, long millisInFuture) {
            // Ticks every 1000 ms; like any CountDownTimer, it does nothing until start() is
            // called.
            super(millisInFuture, 1000);
            this.holder = holder;
        }

        @Override public void onFinish() {
            // The last onTick can still show about a second remaining, so onFinish replaces it
            // with zeros.
            holder.voucherExpDate.setText("00:00:00");
        }

        @Override public void onTick(long millisUntilFinished) {
            long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
            // Example: 3,725,000 ms gives 1 hour, (3,725,000 / 60,000) % 60 = 2 minutes and 3,725
            // % 60 = 5 seconds, shown as "01:02:05".
            int seconds = (int) (millisUntilFinished / 1000) % 60 ;
            int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);
            String timeUnitHours = VoucherActiveHolder.padTimeUnit((int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
            String timeUnitMinutes = VoucherActiveHolder.padTimeUnit(minutes);
            String timeUnitSeconds = VoucherActiveHolder.padTimeUnit(seconds);

            holder.voucherExpDate.setText(timeUnitHours + ":"+timeUnitMinutes+":"+timeUnitSeconds);
        }
    }

}
