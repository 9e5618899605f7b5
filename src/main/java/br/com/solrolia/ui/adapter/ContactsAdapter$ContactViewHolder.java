package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Holder for a contact row. The group label is bound on all layouts.
 */
public class ContactsAdapter$ContactViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_contact_avatar)
    ImageView contactAvatarImageView;

    @BindView(R.id.text_contact_name)
    TextView contactNameTextView;

    @BindView(R.id.text_contact_secondary_name)
    TextView contactSecondaryNameTextView;

    @BindView(R.id.text_contact_phone_number)
    TextView contactPhoneNumberTextView;

    @BindView(R.id.text_contact_group_label)
    TextView contactGroupLabel;

    final ContactsAdapter adapter;

    public ContactsAdapter$ContactViewHolder(ContactsAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        ButterKnife.bind(this, view);
    }

}
