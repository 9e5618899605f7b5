package br.com.solrolia.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced so quick repeated taps on the filter button do not start the filter screen twice.
 */
class MerchantsFragment_ViewBinding$1 extends DebouncingOnClickListener {
	final MerchantsFragment_ViewBinding binding;
	final MerchantsFragment fragment;

	MerchantsFragment_ViewBinding$1(MerchantsFragment_ViewBinding binding, MerchantsFragment fragment) {
		super();
		this.binding = binding;
		this.fragment = fragment;
	}

	@Override
	public final void doClick(View view) {
		this.fragment.onClickFabFilter();
	}
}
