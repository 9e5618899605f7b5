package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder for the loading row of a ProgressAdapter; keeps a reference to its adapter.
 */
class ProgressAdapter$LoadingViewHolder extends RecyclerView.ViewHolder {
    final ProgressAdapter adapter;

    public ProgressAdapter$LoadingViewHolder(ProgressAdapter progressAdapter, View itemView) {
        super(itemView);
        this.adapter = progressAdapter;
    }
}
