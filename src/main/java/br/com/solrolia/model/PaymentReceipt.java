/*
 * A finished payment's receipt as Gson maps it from JSON, splitting the total value into the part
 * paid by credit card and the part paid from the balance, together with the merchant and card
 * used.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class PaymentReceipt implements Serializable {

    private static final long serialVersionUID = -4617174902024685054L;

    @SerializedName("id")
    public long id;

    /**
     * Parsed with the Gson instance's date format; JSON date text in any other form fails to
     * parse.
     */
    @SerializedName("date")
    public Date date;

    @SerializedName("value")
    public float value;

    @SerializedName("paid_with_credit_card")
    public float valuePaidWithCreditCard;

    @SerializedName("paid_with_balance")
    public float valuePaidWithUserBalance;

    @SerializedName("currency")
    public String currency;

    @SerializedName("merchant")
    public Merchant merchant;

    @SerializedName("credit_card")
    public CreditCard creditCard;
}
