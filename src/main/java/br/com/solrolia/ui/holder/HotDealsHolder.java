/*
 * Holds a deal card's cover image, cashback text, merchant name and countdown text, found with
 * findViewById in the constructor. DealCountDownTimer drives the countdown. It ticks once a
 * second, splits the remaining milliseconds into hours, minutes and seconds padded by
 * padTwoDigits, and writes them as HH:MM:SS into the holder's counter view. When under one hour
 * remains it also turns the text red and puts the ic_time_remaining_1h drawable on its left.
 * onFinish shows 00:00:00.
 */
package br.com.solrolia.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class HotDealsHolder extends RecyclerView.ViewHolder {
    public ImageView coverImageView;
    public TextView cashBackTextView;
    public TextView merchantNameTextView;
    public TextView counterTextView;
    public NumberFormat numberFormat = new DecimalFormat("##");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    public volatile long remainingMillis = 0;
    public CountDownTimer countDownTimer;

    public HotDealsHolder(View itemView) {
        super(itemView);

        coverImageView = (ImageView) itemView.findViewById(R.id.img_hot_deals_cover);
        cashBackTextView = (TextView) itemView.findViewById(R.id.text_cash_back);
        merchantNameTextView = (TextView) itemView.findViewById(R.id.txt_hotdeals_merchant_name);
        counterTextView = (TextView) itemView.findViewById(R.id.txt_hotdeals_counter);
    }

    /**
     * Pads to two digits: 0 gives 00, 7 gives 07 because 7 / 10 is 0, and 42 gives 42. Values of
     * 100 or more come back with all their digits.
     */
    static String padTwoDigits(long value) {
        if (value == 0) {
            return "00";
        } else if (value / 10 == 0) {
            return "0" + value;
        } else {
            return String.valueOf(value);
        }
    }

    public static class DealCountDownTimer extends CountDownTimer {
        final HotDealsHolder holder;
        final Context context;

        public DealCountDownTimer(HotDealsHolder hotDealsHolder, long millisInFuture, Context context) {
            // The 1000 ms tick interval makes onTick run about once a second.
            super(millisInFuture, 1000);
            this.holder = hotDealsHolder;
            this.context = context;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // toHours truncates, so 59 min 59 s gives 0 and switches on the red, one-hour styling.
            if (((int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished)) <= 0) {
                this.holder.counterTextView.setTextColor(Color.parseColor("#e81123"));
                this.holder.counterTextView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_time_remaining_1h, null), null, null, null);
            }
            // Hours are not wrapped at 24, so 30 hours left shows as 30.
            String hoursText = HotDealsHolder.padTwoDigits((int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
            // Example for 3,725,000 ms: hours 1; minutes 3725000 / 60000 = 62, and 62 % 60 = 2;
            // seconds 3725 % 60 = 5; shown as 01:02:05.
            String minutesText = HotDealsHolder.padTwoDigits((int) (millisUntilFinished / 60000L % 60L));
            String secondsText = HotDealsHolder.padTwoDigits((int) (millisUntilFinished / 1000L) % 60);
            this.holder.counterTextView.setText(hoursText + ':' + minutesText + ':' + secondsText);
        }

        @Override
        public void onFinish() {
            this.holder.counterTextView.setText("00:00:00");
        }
    }

}
