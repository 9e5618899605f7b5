/*
 * Serializable, Gson-mapped customer profile. GcmRegistrationIntentService reads its name, taxId,
 * phoneNumber, id and email to register the user with Intercom.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CustomerData implements Serializable {

    private static final long serialVersionUID = 6566013084153946319L;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("tax_id")
    public String taxId;

    @SerializedName("id")
    public String id;

    @SerializedName("profile_photo")
    public String profilePhotoUrl;

    /**
     * This is a primitive boolean, so an omitted field reads as false.
     */
    @SerializedName("phone_number_confirmed")
    public boolean phoneNumberConfirmed;

    @SerializedName("phone_number")
    public String phoneNumber;
}
