package br.com.solrolia.model;

import android.net.Uri;

import java.io.Serializable;

/**
 * Phone contact data.
 */
public interface Contact extends Serializable {
    /**
     * Implementations are Serializable, so contacts can be passed in Intents or Bundles.
     */
    PhoneNumber getPhoneNumber();

    String getApiName();

    Uri getPictureUri();

    String getName();

    /**
     * @return true if this contact is registered.
     */
    boolean isRegistered();

    boolean isVerified();

    boolean hasDDD();
}
