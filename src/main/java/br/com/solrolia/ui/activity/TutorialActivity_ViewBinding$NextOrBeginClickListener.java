package br.com.solrolia.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Debounced click handler that passes the clicked view, cast to Button, to the tutorial's
 * next-or-begin handler.
 */
class TutorialActivity_ViewBinding$NextOrBeginClickListener extends DebouncingOnClickListener {
  final TutorialActivity_ViewBinding binding;
  final TutorialActivity target;

  TutorialActivity_ViewBinding$NextOrBeginClickListener(TutorialActivity_ViewBinding binding, TutorialActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public final void doClick(View view) {
    // Throws ClassCastException if the bound view is not a Button.
    target.onNextOrOrBeginButton((Button) view);
  }
}
