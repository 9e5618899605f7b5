package br.com.solrolia.ui.adapter;

import br.com.solrolia.model.Contact;

/**
 * Notified when a contact row is tapped.
 */
public interface ContactsAdapter$ContactsAdapterCallback {
    void onContactClick(Contact contact);
}
