package br.com.solrolia.ui.adapter;

import android.view.View;

import br.com.solrolia.ui.holder.AnswerViewHolder;

/**
 * Toggles an answer row and reports the updated selection.
 */
class SurveyAnswerAdapter$1 implements View.OnClickListener {
    final SurveyAnswerAdapter adapter;
    final AnswerViewHolder holder;

    SurveyAnswerAdapter$1(SurveyAnswerAdapter adapter, AnswerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The checked state lives on the holder, so it is kept by the holder object, not the
        // answer.
        this.holder.checked = !this.holder.checked;
        this.holder.itemView.setSelected(this.holder.checked);
        boolean isChecked = this.holder.checked;
        // While no listener is set the view still toggles but selectedAnswers is not updated.
        if (this.adapter.itemSelectedListener != null) {
            if (isChecked) {
                this.adapter.selectedAnswers.add(this.holder.answer);
            } else {
                // remove(Object) drops the first equal string only.
                this.adapter.selectedAnswers.remove(this.holder.answer);
            }
            // The listener receives the adapter's own live list.
            this.adapter.itemSelectedListener.onSelectionChanged(this.adapter.selectedAnswers);
        }
    }
}
