/*
 * Fills the six view fields of a VoucherActiveHolder from a view tree and clears them on unbind.
 * It sets neither expiryTimer nor voucher.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VoucherActiveHolder_ViewBinding<T extends VoucherActiveHolder> implements Unbinder {
	protected T target;

	/**
	 * Any lookup throws if its id is missing from source or the view has the wrong type, which
	 * leaves the holder partly bound.
	 */
	public VoucherActiveHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.voucherMerchantThumb = Utils.findRequiredViewAsType(source, R.id.icon_voucher_thumb, "field 'voucherMerchantThumb'", ImageView.class);
		target.voucherTagType = Utils.findRequiredViewAsType(source, R.id.icon_voucher_tag_type, "field 'voucherTagType'", ImageView.class);
		target.voucherValue = Utils.findRequiredViewAsType(source, R.id.txt_voucher_value, "field 'voucherValue'", TextView.class);
		target.voucherDescription = Utils.findRequiredViewAsType(source, R.id.txt_voucher_description, "field 'voucherDescription'", TextView.class);
		target.voucherExpDate = Utils.findRequiredViewAsType(source, R.id.txt_voucher_expiration_date, "field 'voucherExpDate'", TextView.class);
		target.voucherFooterDescription = Utils.findRequiredViewAsType(source, R.id.txt_voucher_footer_description, "field 'voucherFooterDescription'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Setting target to null at the end of unbind marks the binding as cleared, so a second
		// call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.voucherMerchantThumb = null;
		target.voucherTagType = null;
		target.voucherValue = null;
		target.voucherDescription = null;
		target.voucherExpDate = null;
		target.voucherFooterDescription = null;
		this.target = null;
	}
}
