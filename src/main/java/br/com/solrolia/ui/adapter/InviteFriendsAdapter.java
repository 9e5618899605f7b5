/*
 * Builds an invite-friends list from one InvitesData: a header row, then one row per invited
 * friend. The row count is 0 with no data and otherwise 1 plus the number of friends. Position 0
 * is always the header type, so friend rows read invitedFriends at position - 1. The header shows
 * the title, an HTML message, the invite text with its link, and a pluralized count of registered
 * friends styled with colour and bold spans. It also wires the share button to
 * HeaderViewHolder.ShareClickListener. Friend rows show a name and a circle-cropped avatar loaded
 * with Picasso.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.model.CustomerData;
import br.com.solrolia.model.InvitesData;
import br.com.solrolia.ui.holder.FriendViewHolder;
import br.com.solrolia.ui.holder.HeaderViewHolder;
import br.com.solrolia.util.CircleTransform;

import com.squareup.picasso.Picasso;

public class InviteFriendsAdapter extends RecyclerView.Adapter {
    private InvitesData invitesData;
    /**
     * Handed to every HeaderViewHolder created in onCreateViewHolder.
     */
    private HeaderViewHolder.HeaderViewCallback headerCallback;

    public InviteFriendsAdapter(InvitesData invitesData, HeaderViewHolder.HeaderViewCallback headerViewCallback) {
        this.invitesData = invitesData;
        this.headerCallback = headerViewCallback;
    }

    @Override
    public int getItemCount() {
        // Null data gives no rows, so the header bind never sees a null invitesData. A null friend
        // list gives the header alone, and 3 friends give 4 rows.
        return invitesData == null ? 0 : invitesData.invitedFriends == null ? 1 : invitesData.invitedFriends.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position != 0 ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        if (position == 0) {
            HeaderViewHolder holder = (HeaderViewHolder) rawHolder;
            InvitesData data = this.invitesData;
            Context context = holder.itemView.getContext();
            // The title and message are set only when both are present; otherwise the views keep
            // their layout text and the message gets bottom padding instead.
            if (data.inviteHeaderTitle != null && data.inviteHeaderMessage != null) {
                holder.inviteFriendTitle.setText(data.inviteHeaderTitle);
                // The message is parsed as HTML markup, not shown as plain text.
                holder.inviteFriendMessage.setText(Html.fromHtml(data.inviteHeaderMessage));
            } else {
                // 12dp converted to pixels
                int bottomPadding = (int) (context.getResources().getDisplayMetrics().density * 12.0F + 0.5F);
                holder.inviteFriendMessage.setPadding(0, 0, 0, bottomPadding);
            }
            // The invite text and link are joined with a single space.
            holder.inviteInfoTextView.setText(data.inviteText + " " + data.inviteLink);
            String invitesCount;
            if (data.invitedFriends != null && !data.invitedFriends.isEmpty()) {
                holder.registeredFriendsLabelTextView.setVisibility(View.VISIBLE);
                // registeredFriends picks the plural form and is also the format argument; it is a
                // separate field from the size of invitedFriends.
                invitesCount = context.getResources()
                        .getQuantityString(R.plurals.fragment_invite_friends_invites_count, data.registeredFriends,
                        data.registeredFriends);
            } else {
                holder.registeredFriendsLabelTextView.setVisibility(View.GONE);
                // With no invited friends the label is hidden and a fixed zero-count string is
                // used instead of the plural.
                invitesCount = context.getResources().getString(R.string.fragment_invite_friends_invites_count_0);
            }
            String[] words = TextUtils.split(invitesCount, " ");
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Colors the third, fourth and last words of the count text
            for (int i = 0; i < words.length; i++) {
                SpannableString word = new SpannableString(words[i]);
                // The indexes can overlap: a five-word text colours words 2, 3 and 4, while a
                // three-word text colours only word 2, since it is also the last.
                if (i == 2 || i == 3 || i == words.length - 1) {
                    word.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary)), 0,
                            words[i].length(), 0);
                }
                builder.append(word);
                // Spaces go only between words, so the rebuilt text is exactly as long as
                // invitesCount, which the bold span below relies on.
                if (i != words.length - 1) {
                    builder.append(" ");
                }
            }
            // Bold covers the whole text, on top of the colour spans.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, invitesCount.length(), 0);
            holder.invitesLeftTextView.setText(builder);
            // A new listener is made on each bind with the current holder and data.
            holder.shareButton.setOnClickListener(new HeaderViewHolder.ShareClickListener(holder, data));
            holder.shareButton.setBackgroundResource(R.drawable.layer_list_share_button);
        } else {
            FriendViewHolder holder = (FriendViewHolder) rawHolder;
            // The header takes position 0, so the first friend is at index 0 of the list.
            CustomerData friend = invitesData.invitedFriends.get(position-1);
            Context context = holder.itemView.getContext();
            holder.nameTextView.setText(friend.name);
            if (TextUtils.isEmpty(friend.profilePhotoUrl)) {
                // INVISIBLE keeps the avatar's space in the layout; the else branch makes it
                // visible again, because recycled holders may arrive hidden.
                holder.avatarImageView.setVisibility(View.INVISIBLE);
            } else {
                Picasso.with(context).load(friend.profilePhotoUrl).transform(new CircleTransform()).into(holder.avatarImageView, null);
                holder.avatarImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is the header, which also receives the header callback.
        return viewType == 0 ?
                new HeaderViewHolder(inflater.inflate(R.layout.fragment_invite_friends_header, parent, false), headerCallback) :
                new FriendViewHolder(inflater.inflate(R.layout.list_item_friend, parent, false));
    }
}
