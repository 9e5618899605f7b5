package br.com.solrolia.ui.holder;

import android.view.View;

import br.com.solrolia.model.InvitesData;

public class HeaderViewHolder$1 implements View.OnClickListener {
    final HeaderViewHolder holder;
    final InvitesData data;

    public HeaderViewHolder$1(HeaderViewHolder headerViewHolder, InvitesData invitesData) {
        this.holder = headerViewHolder;
        this.data = invitesData;
    }

    @Override
    public void onClick(View v) {
        // With no callback set, a click does nothing.
        if (this.holder.callback != null) {
            this.holder.callback.onInviteSelected(this.data);
        }
    }
}
