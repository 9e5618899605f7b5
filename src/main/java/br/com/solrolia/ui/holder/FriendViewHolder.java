/*
 * Holds the name text and avatar image of one friend row; the constructor has ButterKnife fill
 * both public fields from the item view for callers to set.
 */
package br.com.solrolia.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class FriendViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.text_name)
    public TextView nameTextView;
    @BindView(R.id.image_avatar)
    public ImageView avatarImageView;

    public FriendViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
