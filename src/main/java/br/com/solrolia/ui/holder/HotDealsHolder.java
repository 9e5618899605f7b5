package br.com.solrolia.ui.holder;

import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class HotDealsHolder extends RecyclerView.ViewHolder {
    public ImageView coverImageView;
    public TextView cashBackTextView;
    public TextView merchantNameTextView;
    public TextView counterTextView;
    /**
     * The pattern "##" prints no leading zero, so it does not give two digits.
     */
    public NumberFormat numberFormat = new DecimalFormat("##");
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Volatile makes a write from one thread visible to reads on another.
     */
    public volatile long lastTickMillis = 0;
    public CountDownTimer countDownTimer;

    public HotDealsHolder(View itemView) {
        super(itemView);

        // Lookups are done by hand with casts; a missing id leaves the field null instead of
        // throwing.
        coverImageView = (ImageView) itemView.findViewById(R.id.img_hot_deals_cover);
        cashBackTextView = (TextView) itemView.findViewById(R.id.text_cash_back);
        merchantNameTextView = (TextView) itemView.findViewById(R.id.txt_hotdeals_merchant_name);
        counterTextView = (TextView) itemView.findViewById(R.id.txt_hotdeals_counter);
    }

    /**
     * Pads to two digits: 0 gives "00", 7 gives "07", 42 gives "42". A negative single digit such
     * as -3 gives "0-3".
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

}
