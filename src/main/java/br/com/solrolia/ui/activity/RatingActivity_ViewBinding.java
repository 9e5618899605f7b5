/*
 * Connects a RatingActivity's view fields and its send button click to the views of its layout,
 * and undoes that on unbind. The constructor looks up every field by id as a required view of the
 * stated type; unbind nulls the same fields, detaches the click listener and drops the target, so
 * a second unbind throws IllegalStateException.
 */
package br.com.solrolia.ui.activity;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class RatingActivity_ViewBinding<T extends RatingActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View sendButtonView;

  public RatingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing or the view has another type, naming the field in
    // the message.
    target.coverContainer = Utils.findRequiredViewAsType(source, R.id.merchant_cover_container, "field 'coverContainer'", RelativeLayout.class);
    target.detailsContainer = Utils.findRequiredViewAsType(source, R.id.rating_details_container, "field 'detailsContainer'", RelativeLayout.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.merchant_rating_bar, "field 'ratingBar'", RatingBar.class);
    target.imageMerchantCover = Utils.findRequiredViewAsType(source, R.id.image_merchant_cover, "field 'imageMerchantCover'", ImageView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.text_merchant_name, "field 'merchantName'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.text_merchant_address, "field 'merchantAddress'", TextView.class);
    target.ratingTitleText = Utils.findRequiredViewAsType(source, R.id.text_rating_title, "field 'ratingTitleText'", TextView.class);
    target.ratingText = Utils.findRequiredViewAsType(source, R.id.text_rating, "field 'ratingText'", TextView.class);
    target.ratingQuestionText = Utils.findRequiredViewAsType(source, R.id.text_rating_question, "field 'ratingQuestionText'", TextView.class);
    target.ratingTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.rating_tags_recycler_view, "field 'ratingTagsRecyclerView'", RecyclerView.class);
    target.imageMerchantLogo = Utils.findRequiredViewAsType(source, R.id.image_merchant_logo, "field 'imageMerchantLogo'", ImageView.class);
    target.commentTextView = Utils.findRequiredViewAsType(source, R.id.rating_comment_text_view, "field 'commentTextView'", TextView.class);
    View view;
    // Found untyped first because the same view serves both the field and the click handler; the
    // cast to Button follows separately.
    view = Utils.findRequiredView(source, R.id.send_button, "field 'sendButton' and method 'sendRating'");
    target.sendButton = Utils.castView(view, R.id.send_button, "field 'sendButton'", Button.class);
    sendButtonView = view;
    // DebouncingOnClickListener drops repeat clicks arriving in quick succession, so a double tap
    // calls sendRating once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.sendRating();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the layout's views.
    target.coverContainer = null;
    target.detailsContainer = null;
    target.ratingBar = null;
    target.imageMerchantCover = null;
    target.merchantName = null;
    target.merchantAddress = null;
    target.ratingTitleText = null;
    target.ratingText = null;
    target.ratingQuestionText = null;
    target.ratingTagsRecyclerView = null;
    target.imageMerchantLogo = null;
    target.commentTextView = null;
    target.sendButton = null;

    // Detaching the listener removes the view's reference to the target through it.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;

    this.target = null;
  }
}
