/*
 * Wraps a phone-book contact (id, name, raw number, optional thumbnail) as a Contact that is never
 * verified or registered and has no API name. Equality matches another UserContact by phone number
 * or contact id, and a RegisteredCustomer by phone number, so the same person found in both lists
 * compares equal.
 */
package br.com.solrolia.model;

import android.net.Uri;
import android.text.TextUtils;

import br.com.solrolia.util.ApplicationUtils;

public class UserContact implements Contact {


    private static final long serialVersionUID = 6677890734014593743L;
    private final PhoneNumber phoneNumber;
    private final String name;
    private final long id;
    private final String thumbnailUri;

    public UserContact(long contactId, String contactName, String contactNumber, Uri thumbnailUri) {
        id = contactId;
        name = contactName;
        phoneNumber = new PhoneNumber();
        phoneNumber.userContactPhoneNumber = contactNumber;
        // The thumbnail is kept in its String form and parsed back to a Uri in getPictureUri; a
        // null Uri stays null both ways.
        this.thumbnailUri = thumbnailUri == null ? null : thumbnailUri.toString();
    }

    @Override
    public boolean equals(Object object) {
        final boolean equals = super.equals(object);

        return (equals
                || (object instanceof UserContact && (((UserContact) object).hasPhoneNumber(phoneNumber.userContactPhoneNumber) || this.id == ((UserContact) object).id))
                || (object instanceof RegisteredCustomer && ((RegisteredCustomer) object).hasPhoneNumber(phoneNumber.userContactPhoneNumber))
        );
    }

    @Override
    public boolean isVerified() {
        return false;
    }

    @Override
    public boolean isRegistered() {
        return false;
    }

    @Override
    public PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Uri getPictureUri() {
        return thumbnailUri == null ? null : Uri.parse(thumbnailUri);
    }

    @Override
    public boolean hasDDD() {
        // True when phoneDDD is already non-empty or when the raw number passes the length check
        // in ApplicationUtils.
        return !TextUtils.isEmpty(phoneNumber.phoneDDD) || ApplicationUtils.isPhoneLengthValid(phoneNumber.userContactPhoneNumber);
    }

    /**
     * Compares the given number with both the raw and the formatted form; a null number never
     * matches.
     */
    public boolean hasPhoneNumber(final String number) {
        return phoneNumber != null && (number != null) &&
                ((number.equals(phoneNumber.userContactPhoneNumber) || number.equals(phoneNumber.formattedPhoneNumber)));
    }

}
