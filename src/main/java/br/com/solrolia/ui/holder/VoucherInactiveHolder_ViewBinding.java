/*
 * Fills the seven view fields of a VoucherInactiveHolder from a view tree, including the status
 * image and the colour-line layout, and clears them all on unbind. The type parameter lets
 * subclasses of the holder reuse this binding.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class VoucherInactiveHolder_ViewBinding<T extends VoucherInactiveHolder> implements Unbinder {
	protected T target;

	public VoucherInactiveHolder_ViewBinding(T target, View source) {
		this.target = target;

		// Lookups run in order and each one throws if its id is absent or the view has another
		// type, so a failure leaves the earlier fields set.
		target.voucherMerchantThumb = Utils.findRequiredViewAsType(source, R.id.icon_voucher_thumb, "field 'voucherMerchantThumb'", ImageView.class);
		target.voucherTagType = Utils.findRequiredViewAsType(source, R.id.icon_voucher_tag_type, "field 'voucherTagType'", ImageView.class);
		target.voucherValue = Utils.findRequiredViewAsType(source, R.id.txt_voucher_value, "field 'voucherValue'", TextView.class);
		target.voucherDescription = Utils.findRequiredViewAsType(source, R.id.txt_voucher_description, "field 'voucherDescription'", TextView.class);
		target.imgVoucherStatus = Utils.findRequiredViewAsType(source, R.id.img_voucher_status, "field 'imgVoucherStatus'", ImageView.class);
		target.layoutLineColor = Utils.findRequiredViewAsType(source, R.id.layout_line_color, "field 'layoutLineColor'", LinearLayout.class);
		target.voucherFooterDescription = Utils.findRequiredViewAsType(source, R.id.txt_voucher_footer_description, "field 'voucherFooterDescription'", TextView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second call throws because the first one ends by setting target to null; the holder's
		// fields that are not views are left as they are.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.voucherMerchantThumb = null;
		target.voucherTagType = null;
		target.voucherValue = null;
		target.voucherDescription = null;
		target.imgVoucherStatus = null;
		target.layoutLineColor = null;
		target.voucherFooterDescription = null;
		this.target = null;
	}
}
