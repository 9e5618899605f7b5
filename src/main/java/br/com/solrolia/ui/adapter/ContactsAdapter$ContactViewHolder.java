package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holder for a contact row. The group label is bound on all layouts.
 */
public class ContactsAdapter$ContactViewHolder extends RecyclerView.ViewHolder {

    @BindView
    ImageView contactAvatarImageView;

    @BindView
    TextView contactNameTextView;

    @BindView
    TextView contactSecondaryNameTextView;

    @BindView
    TextView contactPhoneNumberTextView;

    @BindView
    TextView contactGroupLabel;

    final ContactsAdapter adapter;

    public ContactsAdapter$ContactViewHolder(ContactsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }

}
