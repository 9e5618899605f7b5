package br.com.solrolia.ui.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v4.content.res.ResourcesCompat;

import br.com.solrolia.R;

import java.util.concurrent.TimeUnit;

public class HotDealsHolder$1 extends CountDownTimer {
    final HotDealsHolder holder;
    final Context context;

    public HotDealsHolder$1(HotDealsHolder hotDealsHolder, long millisInFuture, Context context) {
        // Ticks about once a second.
        super(millisInFuture, 1000);
        this.holder = hotDealsHolder;
        this.context = context;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Under one hour left, the counter turns red with the last-hour icon. Nothing sets these
        // back, so a recycled row keeps them.
        if (((int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished)) <= 0) {
            this.holder.counterTextView.setTextColor(Color.parseColor("#e81123"));
            this.holder.counterTextView.setCompoundDrawablesWithIntrinsicBounds(ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.ic_time_remaining_1h, null), null, null, null);
        }
        String hoursText = HotDealsHolder.padTwoDigits((int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
        // Minutes within the hour, for example 3,725,000 ms gives 62 minutes, and 62 % 60 = 2,
        // shown as "02".
        String minutesText = HotDealsHolder.padTwoDigits((int) (millisUntilFinished / 60000L % 60L));
        // Seconds within the minute: 3,725,000 / 1000 = 3725, and 3725 % 60 = 5, shown as "05".
        // Hours are not capped, so 100 hours shows "100".
        String secondsText = HotDealsHolder.padTwoDigits((int) (millisUntilFinished / 1000L) % 60);
        this.holder.counterTextView.setText(hoursText + ':' + minutesText + ':' + secondsText);
    }

    @Override
    public void onFinish() {
        // Forces the final text, because the last tick may have shown a nonzero second.
        this.holder.counterTextView.setText("00:00:00");
    }
}
