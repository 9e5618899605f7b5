/*
 * Connects SuggestMerchantFragment's fields to the views of its layout and routes view events to
 * its methods. The constructor looks up each required view by id, stores it in the target,
 * forwards state-spinner selections to onStateSpinnerItemSelected, and forwards submit-button
 * clicks to onSubmitButtonClick. unbind sets those fields to null, removes both listeners and
 * drops the target, so it works only once: a second call throws IllegalStateException.
 */
package br.com.solrolia.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SuggestMerchantFragment_ViewBinding<T extends SuggestMerchantFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the selection listener.
   */
  private View stateSpinnerView;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View submitButtonView;

  public SuggestMerchantFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the text names the
    // field in that error.
    target.merchantNameEditText = Utils.findRequiredViewAsType(source, R.id.field_merchant_name, "field 'merchantNameEditText'", EditText.class);
    target.categorySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_category, "field 'categorySpinner'", Spinner.class);
    // Looked up once and then cast, because the same view serves both the field and the selection
    // listener.
    view = Utils.findRequiredView(source, R.id.spinner_state, "field 'stateSpinner' and method 'onStateSpinnerItemSelected'");
    target.stateSpinner = Utils.castView(view, R.id.spinner_state, "field 'stateSpinner'", Spinner.class);
    stateSpinnerView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
        target.onStateSpinnerItemSelected((Spinner) parent, itemView, position, id);
      }

      // Nothing is done here, so the city spinner keeps its last adapter.
      @Override
      public void onNothingSelected(AdapterView<?> parent) {
      }
    });
    target.citySpinner = Utils.findRequiredViewAsType(source, R.id.spinner_city, "field 'citySpinner'", Spinner.class);
    target.additionalInfoEditText = Utils.findRequiredViewAsType(source, R.id.field_additional_info, "field 'additionalInfoEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_submit, "method 'onSubmitButtonClick'");
    submitButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, which keeps a double tap from
    // starting validation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onSubmitButtonClick((Button) clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing this.target below makes this check reject a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.merchantNameEditText = null;
    target.categorySpinner = null;
    target.stateSpinner = null;
    target.citySpinner = null;
    target.additionalInfoEditText = null;

    ((AdapterView<?>) stateSpinnerView).setOnItemSelectedListener(null);
    stateSpinnerView = null;

    submitButtonView.setOnClickListener(null);
    submitButtonView = null;

    this.target = null;
  }
}
