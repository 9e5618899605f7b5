/*
 * A payment request as Gson maps it from JSON: amount and currency, the applicable cashback, the
 * user's available balance and the merchant. PaymentInstructions compares userBalance with value
 * to choose how the rest is paid. The empty constructor leaves every field at its default.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Payment implements Serializable {

    private static final long serialVersionUID = -597506124534690761L;

    @SerializedName("id")
    public long id;

    @SerializedName("value")
    public float value;

    @SerializedName("currency")
    public String currency;

    @SerializedName("cashback")
    public CashBack cashback;

    @SerializedName("user_balance")
    public float userBalance;

    @SerializedName("merchant")
    public Merchant merchant;

    public Payment() {

    }

    public Payment(long id, float value, String currency, CashBack cashback, float userBalance, Merchant merchant) {
        this.id = id;
        this.value = value;
        this.currency = currency;
        this.cashback = cashback;
        this.userBalance = userBalance;
        this.merchant = merchant;
    }
}
