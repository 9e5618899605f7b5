/*
 * Connects button_ok of FingerprintConfirmedActivity to onOkButtonClick through a debouncing
 * listener. unbind detaches that listener and clears the view and target references, and it throws
 * if it is called again.
 */
package br.com.solrolia.ui.activity;

import android.view.View;

import br.com.solrolia.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FingerprintConfirmedActivity_ViewBinding<T extends FingerprintConfirmedActivity> implements Unbinder {
  protected T target;

  private View okButtonView;

  public FingerprintConfirmedActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.button_ok, "method 'onOkButtonClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target becomes null after the first unbind, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    okButtonView.setOnClickListener(null);
    okButtonView = null;

    this.target = null;
  }
}
