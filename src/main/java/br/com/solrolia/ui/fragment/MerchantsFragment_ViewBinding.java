/*
 * Attaches the filter button to MerchantsFragment. The constructor finds the view, casts it into
 * the fragment's filterButton field and routes its clicks to onClickFabFilter; unbind clears both
 * the field and the listener.
 */
package br.com.solrolia.ui.fragment;

import android.support.design.widget.FloatingActionButton;
import android.view.View;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MerchantsFragment_ViewBinding<T extends MerchantsFragment> implements Unbinder {
	protected T target;
	private View filterButtonView;

	public MerchantsFragment_ViewBinding(T target, View source) {
		this.target = target;
		// findRequiredView fails with this description when the layout has no filter_button.
		View view = Utils.findRequiredView(source, R.id.filter_button, "field \'filterButton\' and method \'onClickFabFilter\'");
		target.filterButton = Utils.castView(view, R.id.filter_button, "field \'filterButton\'", FloatingActionButton.class);
		this.filterButtonView = view;
		view.setOnClickListener(new FilterButtonClickListener(this, target));
	}

	@Override
	public void unbind() {
		// A second unbind finds target null and throws.
		T target = this.target;
		if(target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		} else {
			target.filterButton = null;
			this.filterButtonView.setOnClickListener(null);
			this.filterButtonView = null;
			this.target = null;
		}
	}

	/**
	 * The debouncing base class drops rapid repeat clicks before doClick forwards to the fragment.
	 */
	static class FilterButtonClickListener extends DebouncingOnClickListener {
		final MerchantsFragment_ViewBinding binding;
		final MerchantsFragment fragment;

		FilterButtonClickListener(MerchantsFragment_ViewBinding binding, MerchantsFragment fragment) {
			super();
			this.binding = binding;
			this.fragment = fragment;
		}

		@Override
		public final void doClick(View view) {
			this.fragment.onClickFabFilter();
		}
	}
}
