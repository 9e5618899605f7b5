/*
 * Connects a TutorialActivity to its layout and keeps what is needed to undo that link. The source
 * view tree must hold the pager, the indicator and the button, because each required lookup throws
 * otherwise. unbind then nulls those fields and may only be called once per binding.
 */
package br.com.solrolia.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Binds the pager, the indicator and the next-or-begin button, and routes button clicks to
 * onNextOrBeginButton.
 */
public class TutorialActivity_ViewBinding<T extends TutorialActivity> implements Unbinder {
  protected T target;

  private View nextOrBeginButtonView;

  public TutorialActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.circle_page_indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
    // One lookup serves both the field and the click method, so the view is fetched untyped here
    // and cast to Button in the next step.
    view = Utils.findRequiredView(source, R.id.button_next_or_begin, "field 'nextOrBeginButton' and method 'onNextOrBeginButton'");
    target.nextOrBeginButton = Utils.castView(view, R.id.button_next_or_begin, "field 'nextOrBeginButton'", Button.class);
    // Stored separately so the listener can still be removed after target.nextOrBeginButton has
    // been nulled.
    nextOrBeginButtonView = view;
    view.setOnClickListener(new NextOrBeginClickListener(this, target));
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewPager = null;
    target.circlePageIndicator = null;
    target.nextOrBeginButton = null;

    // Detaching stops the button from keeping a reference to the activity through the listener.
    nextOrBeginButtonView.setOnClickListener(null);
    nextOrBeginButtonView = null;

    this.target = null;
  }

  static class NextOrBeginClickListener extends DebouncingOnClickListener {
    final TutorialActivity_ViewBinding binding;
    final TutorialActivity target;

    NextOrBeginClickListener(TutorialActivity_ViewBinding binding, TutorialActivity target) {
      this.binding = binding;
      this.target = target;
    }

    @Override
    public final void doClick(View view) {
      // The view is the same button cast in the constructor, so this cast to Button holds.
      target.onNextOrBeginButton((Button) view);
    }
  }
}
