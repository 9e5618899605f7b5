/*
 * Carries the result of a transfer as parsed from JSON, each field bound to its snake_case key
 * through SerializedName so the Java names can differ from the wire names. It implements
 * Serializable with a fixed serialVersionUID, so instances can be written and read back while the
 * field set stays compatible.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class TransferReceipt implements Serializable {


    private static final long serialVersionUID = 2607966457470805813L;

    @SerializedName(value = "customer_destination")
    public String customerDestination;

    @SerializedName(value = "operation_code")
    public String operationCode;

    @SerializedName(value = "phone_number")
    public PhoneNumber phoneNumber;

    @SerializedName(value = "registered")
    public boolean destinationRegistered;

    @SerializedName(value = "transfer_date")
    public Date transferDate;

    @SerializedName(value = "transfer_link")
    public String transferLink;

    @SerializedName(value = "transfer_subject")
    public String transferSubject;

    @SerializedName(value = "transfer_text")
    public String transferText;

    @SerializedName(value = "value")
    public float value;

    @SerializedName(value = "cashback_balance")
    public float cashBackBalance;

}
