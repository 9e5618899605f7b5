/*
 * Carries the user's choice of how to pay a Payment: whether to draw on the balance, which card to
 * use, the password and the location, all written under Gson keys. Its methods read a Payment to
 * decide whether a card is still needed and which title and message the confirmation dialog shows.
 * All three apply one rule: the balance covers the payment only when userBalance is at least
 * value.
 */
package br.com.solrolia.model;

import android.content.Context;

import br.com.solrolia.R;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentInstructions implements Serializable {

    private static final long serialVersionUID = 266468301780880674L;

    public long id;

    @SerializedName("use_balance")
    public boolean useBalance = false;

    @SerializedName("use_credit_card_id")
    public String creditCardId;

    @SerializedName("password")
    public String password;

    /**
     * Boxed so that latitude and longitude can be null when no location is sent.
     */
    @SerializedName("latitude")
    public Double latitude;

    @SerializedName("longitude")
    public Double longitude;

    public PaymentInstructions() {

    }

    public PaymentInstructions(long id, boolean useBalance, String creditCardId,
                               String password, Double latitude, Double longitude) {
        this.id = id;
        this.useBalance = useBalance;
        this.creditCardId = creditCardId;
        this.password = password;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * With useBalance on, a balance of 30 against a value of 50 returns true, and a balance of 50
     * against 50 returns false. With useBalance off it is always true.
     */
    public boolean willNeedCreditCard(Payment payment) {
        return !useBalance || payment.userBalance < payment.value;
    }

    public int getConfirmationDialogTitle(Payment payment) {
        if(useBalance && payment.userBalance >= payment.value) {
            return R.string.activity_payment_confirm_password_title;
        } else {
            return R.string.activity_payment_credit_card_payment_title;
        }
    }

    public String getConfirmationDialogMessage(Context context, Payment payment) {
        String message;

        if(useBalance) {
            if(payment.userBalance >= payment.value) {
                message = context.getString(
                        R.string.activity_payment_payment_with_user_balance_message,
                        payment.currency, payment.value
                );
            } else {
                // Cashback is earned only on the part not covered by the balance. For value 50,
                // balance 30 and percentage 10, this gives (50 − 30) × 0.10 = 2.0.
                // payment.cashback must be non-null here.
                float cashBackValue = (payment.value - payment.userBalance)
                        * (payment.cashback.percentage / 100f);

                // Arguments go in currency and amount pairs: the remainder to pay, the total, then
                // the cashback.
                message = context.getString(R.string.activity_payment_remaining_payment_method_selection_message,
                        payment.currency, payment.value - payment.userBalance,
                        payment.currency, payment.value,
                        payment.currency, cashBackValue);
            }
        } else {
            message = context.getString(R.string.activity_payment_payment_method_selection,
                    payment.currency, payment.value);
        }

        return message;
    }
}
