/*
 * Connects SurveyActivity's view fields and click handlers to the views of its inflated layout.
 * The constructor looks up each view by resource ID, assigns it into the target's package-visible
 * fields, and registers click listeners that call the target's sendButtonClick and skipQuestion.
 * ButterKnife.bind in onCreate creates it after the layout is set.
 */
package br.com.solrolia.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SurveyActivity_ViewBinding<T extends SurveyActivity> implements Unbinder {
  protected T target;
  private View skipButtonView;
  private View sendButtonView;

  public SurveyActivity_ViewBinding(final T target, View view) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the ID is absent from the layout
    // or the view has another type, so the layout and the fields must stay in step.
    target.coverContainer = Utils.findRequiredViewAsType(view, R.id.survey_cover_container, "field 'coverContainer'", RelativeLayout.class);
    target.imageMerchantCover = Utils.findRequiredViewAsType(view, R.id.image_merchant_cover, "field 'imageMerchantCover'", ImageView.class);
    target.merchantName = Utils.findRequiredViewAsType(view, R.id.text_merchant_name, "field 'merchantName'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(view, R.id.text_merchant_address, "field 'merchantAddress'", TextView.class);
    target.surveyTitleText = Utils.findRequiredViewAsType(view, R.id.text_survey_title, "field 'surveyTitleText'", TextView.class);
    target.surveyQuestionText = Utils.findRequiredViewAsType(view, R.id.text_survey_question, "field 'surveyQuestionText'", TextView.class);
    target.imageMerchantLogo = Utils.findRequiredViewAsType(view, R.id.image_merchant_logo, "field 'imageMerchantLogo'", ImageView.class);
    target.surveyRecyclerView = Utils.findRequiredViewAsType(view, R.id.survey_recycler_view, "field 'surveyRecyclerView'", RecyclerView.class);
    target.surveyEditText = Utils.findRequiredViewAsType(view, R.id.survey_edit_text, "field 'surveyEditText'", EditText.class);
    // The send button is looked up once and serves as both the sendButton field and the click
    // target, so one ID change affects both.
    View sendView = Utils.findRequiredView(view, R.id.send_button, "field 'sendButton' and method 'sendButtonClick'");
    target.sendButton = Utils.castView(sendView, R.id.send_button, "field 'sendButton'", Button.class);
    sendButtonView = sendView;
    // The debouncing listener drops a click that follows closely after one already handled, so a
    // double tap cannot call sendButtonClick twice in quick succession.
    sendButtonView.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View v) {
        target.sendButtonClick();
      }
    });

    // The skip button has no field in SurveyActivity; only its click is wired, to skipQuestion.
    skipButtonView = Utils.findRequiredView(view, R.id.skip_button, "method 'skipQuestion'");
    skipButtonView.setOnClickListener(new DebouncingOnClickListener() {
      public final void doClick(View v) {
        target.skipQuestion();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coverContainer = null;
    target.imageMerchantCover = null;
    target.merchantName = null;
    target.merchantAddress = null;
    target.surveyTitleText = null;
    target.surveyQuestionText = null;
    target.imageMerchantLogo = null;
    target.surveyRecyclerView = null;
    target.surveyEditText = null;
    target.sendButton = null;

    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    skipButtonView.setOnClickListener(null);
    skipButtonView = null;

    this.target = null;
  }
}
