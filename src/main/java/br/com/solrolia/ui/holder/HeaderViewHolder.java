/*
 * Holds a header row with text views for invite info, invites left, registered friends, a title
 * and a message, a share button, and a callback given at construction. ShareClickListener ties one
 * InvitesData to the holder. On click it hands that data to the holder's callback.
 */
package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.InvitesData;

import butterknife.BindView;
import butterknife.ButterKnife;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * May be null; ShareClickListener checks it before calling, so a holder made without a
     * callback ignores share clicks.
     */
    final HeaderViewCallback callback;
    @BindView(R.id.text_invite_info)
    public TextView inviteInfoTextView;
    @BindView(R.id.button_share)
    public Button shareButton;
    @BindView(R.id.text_invites_left)
    public TextView invitesLeftTextView;
    @BindView(R.id.text_registered_friends_label)
    public TextView registeredFriendsLabelTextView;
    @BindView(R.id.invite_header_message)
    public TextView inviteFriendMessage;
    @BindView(R.id.invite_header_title)
    public TextView inviteFriendTitle;

    public HeaderViewHolder(View itemView, HeaderViewCallback callback) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.callback = callback;
    }

    public static class ShareClickListener implements View.OnClickListener {
        final HeaderViewHolder holder;
        final InvitesData data;

        public ShareClickListener(HeaderViewHolder headerViewHolder, InvitesData invitesData) {
            this.holder = headerViewHolder;
            this.data = invitesData;
        }

        @Override
        public void onClick(View v) {
            if (this.holder.callback != null) {
                this.holder.callback.onInviteSelected(this.data);
            }
        }
    }

    /**
     * Receives the InvitesData captured by the ShareClickListener that was clicked.
     */
    public interface HeaderViewCallback {
        void onInviteSelected(InvitesData invitesData);
    }
}
