/*
 * Binds VoucherTabFragment's tab layout and pager fields to the layout views and routes clicks on
 * the add-voucher button to onAddVoucherClick. Each lookup fails if the view is missing or of
 * another type.
 */
package br.com.solrolia.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VoucherTabFragment_ViewBinding<T extends VoucherTabFragment> implements Unbinder {
  protected T target;

  private View addVoucherView;

  public VoucherTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.linear_btn_add_voucher, "method 'onAddVoucherClick'");
    addVoucherView = view;
    // Debounced, so a quick double tap starts AddVoucherActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onAddVoucherClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, and clearing target first is what makes that check hold. Removing
    // the click listener drops the button's reference to the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;

    addVoucherView.setOnClickListener(null);
    addVoucherView = null;
  }
}
