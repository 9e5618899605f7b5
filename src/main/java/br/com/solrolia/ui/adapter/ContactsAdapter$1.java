package br.com.solrolia.ui.adapter;

import android.view.View;

import br.com.solrolia.model.Contact;

/**
 * Row click listener. It forwards the contact that was bound, and does nothing when the adapter
 * has no callback.
 */
class ContactsAdapter$1 implements View.OnClickListener {

    ContactsAdapter$1(ContactsAdapter contactsAdapter, Contact contact) {
        this.adapter = contactsAdapter;

        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        if (adapter.callback != null) adapter.callback.onContactClick(contact);
    }

    final ContactsAdapter adapter;


    final Contact contact;
}
