/*
 * Serializable, Gson-mapped stored card with number, id and brand strings; id is a string here.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditCard implements Serializable {

    private static final long serialVersionUID = -3804269032326893677L;

    @SerializedName("number")
    public String number;

    @SerializedName("id")
    public String id;

    @SerializedName("brand")
    public String brand;
}
