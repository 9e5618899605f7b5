/*
 * Looks up the avatar image and name text by id in the source view and stores them on a
 * FriendViewHolder, failing if either is missing or of another type. unbind nulls both fields and
 * then the target, so a second call finds the target null and throws IllegalStateException.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FriendViewHolder_ViewBinding<T extends FriendViewHolder> implements Unbinder {
    protected T target;

    public FriendViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.image_avatar, "field 'avatarImageView'", ImageView.class);
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'nameTextView'", TextView.class);
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.avatarImageView = null;
        target.nameTextView = null;
        this.target = null;
    }
}
