package br.com.solrolia.model;

import br.com.solrolia.util.ApplicationUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A customer of the app found by phone number among the user's contacts.
 */
public class RegisteredCustomer {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("profile_photo")
    public String profilePhotoUrl;

    @SerializedName("phone_number_confirmed")
    public boolean phoneNumberConfirmed;

    @SerializedName("phone_number")
    public String phoneNumber;

    /**
     * Numbers are compared without DDI, leading zeros and punctuation, so "(11) 98765-4321"
     * matches "+5511987654321". A null argument never matches.
     */
    public boolean hasPhoneNumber(String number) {
        return phoneNumber != null && number != null
                && ApplicationUtils.normalizePhone(number).equals(ApplicationUtils.normalizePhone(phoneNumber));
    }
}
