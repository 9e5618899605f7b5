/*
 * Gson-mapped account balance split into transferred, available and waiting funds, all floats in
 * one currency.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

public class Balance {
    @SerializedName("transferred")
    public float transferred;
    @SerializedName("currency")
    public String currency;
    @SerializedName("available")
    public float available;
    @SerializedName("waiting_funds")
    public float waitingFunds;
}
