/*
 * Wires the two buttons of FingerprintConfigurationActivity to their handlers. The constructor
 * finds each required view in source, keeps a reference to it, and attaches a debouncing listener
 * that calls onCancelFingerprint or onAddFingerprint. unbind removes both listeners and clears all
 * references. Calling it a second time throws, because target is null by then.
 */
package br.com.solrolia.ui.activity;

import android.view.View;

import br.com.solrolia.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FingerprintConfigurationActivity_ViewBinding<T extends FingerprintConfigurationActivity> implements Unbinder {
  protected T target;

  private View notNowButtonView;

  private View addButtonView;

  public FingerprintConfigurationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The message names the handler method, so the error that is raised when the view is missing
    // points to it.
    view = Utils.findRequiredView(source, R.id.button_not_now, "method 'onCancelFingerprint'");
    notNowButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelFingerprint();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_add, "method 'onAddFingerprint'");
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFingerprint();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeated calls fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    notNowButtonView.setOnClickListener(null);
    notNowButtonView = null;
    addButtonView.setOnClickListener(null);
    addButtonView = null;

    this.target = null;
  }
}
