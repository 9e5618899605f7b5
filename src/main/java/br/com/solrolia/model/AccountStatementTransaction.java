/*
 * Gson-mapped account statement entry: the counterpart's name, amount, labels, date, currency, id,
 * optional cashback and running balance.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Transaction data from API.
 */
public class AccountStatementTransaction {

    @SerializedName("name")
    public String entityName;
    /**
     * value is a boxed Float and may be null when the API omits it. balance is a primitive float,
     * so an omitted balance reads as 0.
     */
    @SerializedName("value")
    public Float value;
    @SerializedName("transaction_label")
    public String transactionLabel;
    @SerializedName("cashback_transaction_label")
    public String cashBackTransactionLabel;
    @SerializedName("date")
    public Date date;
    @SerializedName("operation_code")
    public String operationCode;
    @SerializedName("currency")
    public String currency;
    @SerializedName("transaction_id")
    public long transactionId;
    @SerializedName("has_details")
    public boolean hasDetails;
    @SerializedName("cashback")
    public CashBack cashback;
    @SerializedName("balance")
    public float balance;

}
