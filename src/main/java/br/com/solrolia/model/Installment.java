/*
 * Serializable, Gson-mapped payment installment: its number, date, charged flag, value, cashback
 * value and highlight flag. Omitted primitive fields read as 0 or false.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

public class Installment implements Serializable {
    private static final long serialVersionUID = 8499151756165555285L;

    @SerializedName("installment_number")
    public int installmentNumber;
    @SerializedName("date")
    public Date date;
    @SerializedName("charged")
    public boolean charged;
    @SerializedName("value")
    public float value;
    @SerializedName("cashback_value")
    public float cashbackValue;
    @SerializedName("has_highlight")
    public boolean hasHighlight;
}
