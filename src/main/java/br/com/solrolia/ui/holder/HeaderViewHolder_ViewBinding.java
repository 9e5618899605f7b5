/*
 * Fills and clears the six view fields of a HeaderViewHolder. Each is looked up by id in the
 * source view and must exist and match its declared type: shareButton is checked as a Button and
 * the rest as TextView. The callback field is not touched here; the holder's constructor sets it.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HeaderViewHolder_ViewBinding<T extends HeaderViewHolder> implements Unbinder {
    protected T target;

    public HeaderViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.inviteInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_invite_info, "field 'inviteInfoTextView'", TextView.class);
        target.shareButton = Utils.findRequiredViewAsType(source, R.id.button_share, "field 'shareButton'", Button.class);
        target.invitesLeftTextView = Utils.findRequiredViewAsType(source, R.id.text_invites_left, "field 'invitesLeftTextView'", TextView.class);
        target.registeredFriendsLabelTextView = Utils.findRequiredViewAsType(source, R.id.text_registered_friends_label, "field 'registeredFriendsLabelTextView'", TextView.class);
        target.inviteFriendMessage = Utils.findRequiredViewAsType(source, R.id.invite_header_message, "field 'inviteFriendMessage'", TextView.class);
        target.inviteFriendTitle = Utils.findRequiredViewAsType(source, R.id.invite_header_title, "field 'inviteFriendTitle'", TextView.class);
    }

    /**
     * Nulls the six view fields and then the target, so calling unbind twice throws
     * IllegalStateException.
     */
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.inviteInfoTextView = null;
        target.shareButton = null;
        target.invitesLeftTextView = null;
        target.registeredFriendsLabelTextView = null;
        target.inviteFriendMessage = null;
        target.inviteFriendTitle = null;
        this.target = null;
    }
}
