/*
 * Phone number data under Gson keys: an area code entered by hand, the number as the user gave it,
 * and a formatted version. PhoneNumberTypeConverter stores it as JSON.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhoneNumber implements Serializable{

    private static final long serialVersionUID = 2193277302536334725L;

    @SerializedName("manual_ddd")
    public String phoneDDD;

    @SerializedName("original_phone_number")
    public String userContactPhoneNumber;

    @SerializedName("formatted_phone_number")
    public String formattedPhoneNumber;

}
