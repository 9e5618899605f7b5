/*
 * Describes one voucher parsed from JSON, with fields bound to snake_case keys. The constructor
 * builds one locally from the same values except status, which it leaves at 0.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class VoucherData {

    @SerializedName(value = "thumbnail")
    public String thumbnail;

    @SerializedName(value = "description")
    public String description;

    @SerializedName(value = "footer_description")
    public String footerDescription;

    @SerializedName(value = "expiration_date")
    public Date expirationDate;

    @SerializedName(value = "value")
    public String value;

    @SerializedName(value = "type")
    public Integer type;

    @SerializedName(value = "active")
    public boolean active;

    @SerializedName(value = "merchant_id")
    public String merchantId;

    @SerializedName(value = "status")
    public int status;

    /**
     * active is unboxed into the primitive field, so passing a null Boolean throws
     * NullPointerException here.
     */
    public VoucherData(String thumbnail, String description, String footerDescription, Date expirationDate, String value, Integer type, Boolean active, String merchantId) {
        this.thumbnail = thumbnail;
        this.description = description;
        this.footerDescription = footerDescription;
        this.expirationDate = expirationDate;
        this.value = value;
        this.type = type;
        this.active = active;
        this.merchantId = merchantId;
    }

}
