/*
 * Sets the icon and text fields of an AnswerViewHolder by looking each up by id in the source
 * view, failing if a view is absent or of another type, and clears them again in unbind.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnswerViewHolder_ViewBinding<T extends AnswerViewHolder> implements Unbinder {
  protected T target;

  public AnswerViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.answer_icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.answer_text, "field 'text'", TextView.class);
  }

  public void unbind() {
    AnswerViewHolder target = this.target;
    // target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon = null;
    target.text = null;

    this.target = null;
  }
}
