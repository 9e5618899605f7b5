package br.com.solrolia.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Debounced click handler for the finish button; doClick casts the clicked view to Button, so the
 * view bound to button_finish must be a Button.
 */
class TransferReceiptActivity_ViewBinding$FinishClickListener extends DebouncingOnClickListener {
  final TransferReceiptActivity_ViewBinding binding;
  final TransferReceiptActivity target;

  TransferReceiptActivity_ViewBinding$FinishClickListener(TransferReceiptActivity_ViewBinding binding, TransferReceiptActivity target) {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public final void doClick(View view) {
    // Throws ClassCastException if the finish view is not a Button.
    target.onFinishButtonClick((Button) view);
  }
}
