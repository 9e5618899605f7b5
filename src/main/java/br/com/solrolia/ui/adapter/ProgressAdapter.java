/*
 * Base for paged lists that show a loading row after the data while more pages may follow.
 * Subclasses supply the data count, the item holders and their binding, and receive new pages
 * through addItems; this class counts the extra row, gives it view type 1 and its own layout, and
 * skips binding it. Binding a row near the end calls lastItemShownCallback, which a caller can use
 * to fetch the next page and hand it to setItems.
 */
package br.com.solrolia.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;

import java.util.List;

public abstract class ProgressAdapter<T extends List, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {

    /**
     * When true, one loading row is counted after the data.
     */
    public boolean hasMore = true;

    public ProgressAdapter(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Stays null unless a caller sets it; onBindViewHolder checks for null before calling it.
     */
    public LastItemShownCallback lastItemShownCallback = null;

    /**
     * Sets the flag before adding items so the count reported after the notify includes or
     * drops the loading row.
     */
    public final void setItems(T ts, boolean hasMore) {
        this.hasMore = hasMore;
        addItems(ts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = getDataCount();
        if (hasMore) {
            count++;
        }
        return count;
    }

    private boolean isLoadingItem(int position) {
        // Only the last position qualifies, and only while hasMore is true. Example: 10 data rows
        // with hasMore give 11 rows, and position 10 is the loading row.
        return hasMore && position == getItemCount() - 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadingItem(position) ? 1 : 0;
    }

    protected abstract V createItemViewHolder(LayoutInflater inflater, ViewGroup parent);

    protected abstract void bindItemViewHolder(V holder, int position);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loading row has nothing to bind.
        if (!isLoadingItem(position)) {
            // The cast relies on every non-loading row having been built by createItemViewHolder.
            bindItemViewHolder((V) holder, position);
        }
        // Fires when the row eight from the end is bound, or the first row when there are fewer.
        // With 20 rows, binding position 12 triggers it.
        if (position == Math.max(getItemCount() - 8, 0) && lastItemShownCallback != null) {
            lastItemShownCallback.onLastItemShown();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            return new LoadingViewHolder(this, inflater.inflate(R.layout.list_item_loading, parent, false));
        }
        return createItemViewHolder(inflater, parent);
    }

    protected abstract int getDataCount();

    /**
     * Called by setItems to take in the new page; the base class keeps no data itself.
     */
    protected abstract void addItems(T t);

    public interface LastItemShownCallback {
        void onLastItemShown();
    }

    static class LoadingViewHolder extends RecyclerView.ViewHolder {
        final ProgressAdapter adapter;

        public LoadingViewHolder(ProgressAdapter progressAdapter, View itemView) {
            super(itemView);
            this.adapter = progressAdapter;
        }
    }
}
