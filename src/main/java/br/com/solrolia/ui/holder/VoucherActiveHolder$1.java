package br.com.solrolia.ui.holder;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

// Shows the time left as HH:mm:ss, ticking every second
public class VoucherActiveHolder$1 extends CountDownTimer {
	 /**
	  * Counts down to the voucher's expiry and writes the remaining time into
	  * holder.voucherExpDate once a second.
	  */
	 final VoucherActiveHolder holder;

	public VoucherActiveHolder$1(VoucherActiveHolder holder, long millisInFuture) {
		super(millisInFuture, 1000);
		this.holder = holder;
	}

	@Override public void onFinish() {
		// At the end the field is set to all zeros, since the final tick may not land exactly on
		// zero.
		holder.voucherExpDate.setText("00:00:00");
	}

	@Override public void onTick(long millisUntilFinished) {
		// Hours are not wrapped at 24, so 90000000 ms shows as "25:00:00"; minutes and seconds are
		// taken modulo 60.
		long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
		int seconds = (int) (millisUntilFinished / 1000) % 60 ;
		int minutes = (int) ((millisUntilFinished / (1000*60)) % 60);
		String timeUnitHours = VoucherActiveHolder.padTimeUnit((int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
		String timeUnitMinutes = VoucherActiveHolder.padTimeUnit(minutes);
		String timeUnitSeconds = VoucherActiveHolder.padTimeUnit(seconds);

		String timeElapsedFormatted = timeUnitHours + ":"+timeUnitMinutes+":"+timeUnitSeconds;
		holder.voucherExpDate.setText(timeElapsedFormatted);
	}
}
