package br.com.solrolia.ui.adapter;

/**
 * Called when the list nears its end, so more items can be loaded.
 */
public interface ProgressAdapter$LastItemShownCallback {
    void onLastItemShown();
}
