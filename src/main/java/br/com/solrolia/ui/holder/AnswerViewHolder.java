/*
 * Holds one answer row. bindAnswer resets the checked flag, stores and shows the answer text, and
 * shows a tinted icon only when a nonzero drawable id is passed.
 */
package br.com.solrolia.ui.holder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AnswerViewHolder extends RecyclerView.ViewHolder {

  public String answer;

  public boolean checked;

  @BindView(R.id.answer_icon) protected ImageView icon;

  @BindView(R.id.answer_text) protected TextView text;

  public AnswerViewHolder(View itemView) {
    super(itemView);
    ButterKnife.bind(this, itemView);
  }

  public final void bindAnswer(Context context, String answer, int icon) {
    // Reset on every bind so a recycled holder does not carry the previous answer's checked state.
    this.checked = false;
    this.answer = answer;
    text.setText(answer);
    // Zero means no icon: the view is set GONE so it takes no space. Otherwise the view is shown,
    // given the drawable and tinted with the survey_icon color.
    if (icon != 0) {
      this.icon.setVisibility(View.VISIBLE);
      this.icon.setImageResource(icon);
      this.icon.setColorFilter(ContextCompat.getColor(context, R.color.survey_icon));
    } else {
      this.icon.setVisibility(View.GONE);
    }
  }
}
