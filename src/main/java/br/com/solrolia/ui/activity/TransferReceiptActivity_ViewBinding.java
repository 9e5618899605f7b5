/*
 * Wires a TransferReceiptActivity to its inflated layout. The constructor looks up the four text
 * views and the email field by id, stores them in the activity's fields, and puts a debounced
 * click listener on the finish button that calls onFinishButtonClick. unbind undoes all of this:
 * it nulls the fields, detaches the listener and clears target. It can therefore run only once; a
 * second call throws IllegalStateException.
 */
package br.com.solrolia.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TransferReceiptActivity_ViewBinding<T extends TransferReceiptActivity> implements Unbinder {
  protected T target;

  private View finishButtonView;

  public TransferReceiptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, and the
    // quoted text names the field in that message.
    target.receiverNameTextView = Utils.findRequiredViewAsType(source, R.id.text_receiver_name, "field 'receiverNameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateTextView'", TextView.class);
    target.transferValueTextView = Utils.findRequiredViewAsType(source, R.id.text_transfer_value, "field 'transferValueTextView'", TextView.class);
    target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'balanceTextView'", TextView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'emailEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_finish, "method 'onFinishButtonClick'");
    // Kept only so unbind can remove the listener, since the button itself is not stored on the
    // activity.
    finishButtonView = view;
    view.setOnClickListener(new FinishClickListener(this, target));
  }

  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.receiverNameTextView = null;
    target.dateTextView = null;
    target.transferValueTextView = null;
    target.balanceTextView = null;
    target.emailEditText = null;

    finishButtonView.setOnClickListener(null);
    finishButtonView = null;

    this.target = null;
  }

  static class FinishClickListener extends DebouncingOnClickListener {
    final TransferReceiptActivity_ViewBinding binding;
    final TransferReceiptActivity target;

    FinishClickListener(TransferReceiptActivity_ViewBinding binding, TransferReceiptActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public final void doClick(View view) {
      // The cast holds because this listener is only set on the view found under button_finish,
      // and the debouncing base class drops quick repeated clicks before they reach this call.
      target.onFinishButtonClick((Button) view);
    }
  }
}
