/*
 * Binds AddVoucherActivity's views in the ButterKnife style. It assigns the code EditText and
 * wires the back arrow, QR and add-voucher buttons to the activity's handler methods. Each lookup
 * fails at bind time if the layout lacks the id. unbind() reverses every assignment and throws if
 * called a second time.
 */
package br.com.solrolia.ui.activity;

import android.view.View;
import android.widget.EditText;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddVoucherActivity_ViewBinding<T extends AddVoucherActivity> implements Unbinder {

    protected T target;
    private View backArrowView;
    private View btnAddQrCodeView;
    private View btnAddVoucherView;

    public AddVoucherActivity_ViewBinding(final T target, View view) {
        this.target = target;
        // The description string appears in the exception thrown when the id is missing or the
        // view is not an EditText.
        target.voucherEditText = Utils.findRequiredViewAsType(view, R.id.edt_voucher_code, "field 'voucherEditText'", EditText.class);
        backArrowView = Utils.findRequiredView(view, R.id.back_arrow_image_view, "method 'onBackArrowImageViewClick'");
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // runs the handler once.
        backArrowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.onBackArrowImageViewClick();
            }


        });
        btnAddQrCodeView = Utils.findRequiredView(view, R.id.btn_add_qr_code, "method 'onBtnAddQRCode'");
        btnAddQrCodeView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public final void doClick(View view) {
                target.onBtnAddQRCode();
            }


        });
        btnAddVoucherView = Utils.findRequiredView(view, R.id.btn_add_voucher, "method 'onAddVoucher'");
        btnAddVoucherView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public final void doClick(View view) {
                target.onAddVoucher();
            }


        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind. target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.voucherEditText = null;

        // Removing listeners releases the anonymous classes, which hold the activity.
        backArrowView.setOnClickListener(null);
        backArrowView = null;
        btnAddQrCodeView.setOnClickListener(null);
        btnAddQrCodeView = null;
        btnAddVoucherView.setOnClickListener(null);
        btnAddVoucherView = null;

        this.target = null;
    }
}
