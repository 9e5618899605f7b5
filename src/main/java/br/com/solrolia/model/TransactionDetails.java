/*
 * A plain Gson model with public fields, filled through the names in the SerializedName
 * annotations.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Details of one statement line: the purchase, the cashback received and its installments.
 */
public class TransactionDetails {

    @SerializedName("merchant")
    public Merchant merchant;

    @SerializedName("currency")
    public String currency;

    @SerializedName("value")
    public Float value;

    @SerializedName("cashback_received")
    public Float cashbackReceived;

    /**
     * This field is an int, so a missing count reads as 0, while the Float amounts stay null when
     * absent.
     */
    @SerializedName("number_of_installments")
    public int numberOfInstallments;

    @SerializedName("cashback")
    public CashBack cashback;

    @SerializedName("installments_value")
    public Float installmentsValue;

    @SerializedName("installments")
    public ArrayList<Installment> installments;
}
