package br.com.solrolia.ui.holder;

import br.com.solrolia.model.InvitesData;

/**
 * Receives the invites data for the header that was tapped.
 */
public interface HeaderViewHolder$HeaderViewCallback {
    void onInviteSelected(InvitesData invitesData);
}
