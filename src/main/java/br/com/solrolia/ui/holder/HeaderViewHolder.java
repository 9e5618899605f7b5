package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    /**
     * May be null; the click listener checks it before using it.
     */
    final HeaderViewHolder$HeaderViewCallback callback;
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

    public HeaderViewHolder(View itemView, HeaderViewHolder$HeaderViewCallback callback) {
        super(itemView);
        // Views are bound before the callback is stored; neither step reads the other.
        ButterKnife.bind(this, itemView);
        this.callback = callback;
    }
}
