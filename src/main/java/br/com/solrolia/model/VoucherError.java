/*
 * Holds a single message string parsed from the JSON key message, read through getMessage.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

public class VoucherError {

    @SerializedName(value = "message")
    public String message;

    public String getMessage() {
        return message;
    }

}
