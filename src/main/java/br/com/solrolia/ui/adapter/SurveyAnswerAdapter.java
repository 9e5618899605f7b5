/*
 * Shows survey answers as selectable rows, each with an optional icon. Selection is tracked by
 * answer text in selectedAnswers rather than by position, so each bind restores a row's checked
 * state from that list and a click flips it. When an itemSelectedListener is set, each click adds
 * or removes the answer and passes the current selection to the listener.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.ui.holder.AnswerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SurveyAnswerAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<String> items;
    /**
     * Icon names matched to items by position; the list may be shorter than items.
     */
    private List<String> icons;
    public ItemSelectedListener itemSelectedListener;
    /**
     * Texts of the selected answers, in the order they were picked; starts empty.
     */
    List<String> selectedAnswers;

    public SurveyAnswerAdapter(Context context, List<String> items, List<String> icons) {
        this.context = context;
        this.items = items;
        this.icons = icons;
        this.selectedAnswers = new ArrayList<String>();
    }

    @Override
    public int getItemCount() {
        // items must not be null, since its size is read directly.
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AnswerViewHolder viewHolder = (AnswerViewHolder) holder;
        viewHolder.bindAnswer(context, items.get(position), getItemIcon(position));
        // A recycled row shows, and toggles from, whether its own answer is selected.
        viewHolder.checked = selectedAnswers.contains(viewHolder.answer);
        viewHolder.itemView.setSelected(viewHolder.checked);

        // A fresh listener bound to this holder replaces the one from the holder's previous row.
        viewHolder.itemView.setOnClickListener(new AnswerClickListener(this, viewHolder));
    }

    private int getItemIcon(int position) {
        // Positions past the end of icons get 0. Example: with three icons, position 3 returns 0.
        if (icons.size() <= position) {
            return 0;
        }

        final String icon = icons.get(position);
        // Known names map to the drawable of the same name; any other name also gives 0.
        switch(icon) {
            case "ic_great":
                return R.drawable.ic_great;
            case "ic_good":
                return R.drawable.ic_good;
            case "ic_regular":
                return R.drawable.ic_regular;
            case "ic_bad":
                return R.drawable.ic_bad;
            case "ic_yes":
                return R.drawable.ic_yes;
            case "ic_no":
                return R.drawable.ic_no;
            case "ic_maybe":
                return R.drawable.ic_maybe;
            default:
                return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new AnswerViewHolder(inflater.inflate(R.layout.list_item_answer, parent, false));
    }

    /**
     * Holds the holder, not a position, so a click acts on whatever answer that recycled holder
     * shows now.
     */
    static class AnswerClickListener implements View.OnClickListener {
        final SurveyAnswerAdapter adapter;
        final AnswerViewHolder holder;

        AnswerClickListener(SurveyAnswerAdapter adapter, AnswerViewHolder holder) {
            this.adapter = adapter;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // The row's checked flag and selected look flip first, whether or not a listener is
            // set.
            this.holder.checked = !this.holder.checked;
            this.holder.itemView.setSelected(this.holder.checked);
            boolean isChecked = this.holder.checked;
            if (this.adapter.itemSelectedListener != null) {
                // With a listener, the answer text is added on check and removed on uncheck, and
                // the listener receives the adapter's live list, not a copy.
                if (isChecked) {
                    this.adapter.selectedAnswers.add(this.holder.answer);
                } else {
                    this.adapter.selectedAnswers.remove(this.holder.answer);
                }
                this.adapter.itemSelectedListener.onSelectionChanged(this.adapter.selectedAnswers);
            }
        }
    }

    public interface ItemSelectedListener {
        void onSelectionChanged(List<String> selectedItems);
    }
}
