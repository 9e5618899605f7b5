/*
 * Connects BalanceFragment's annotated view fields to the views of its inflated layout and later
 * clears them. The constructor looks up each id in source, and if a view is missing or of the
 * wrong type ButterKnife reports the quoted field description. unbind nulls every field and the
 * target.
 */
package br.com.solrolia.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BalanceFragment_ViewBinding<T extends BalanceFragment> implements Unbinder {
    protected T target;

    public BalanceFragment_ViewBinding(T target, View source) {
        this.target = target;
        target.balanceLabelTextView = Utils.findRequiredViewAsType(source, R.id.text_balance_label, "field 'balanceLabelTextView'", TextView.class);
        target.balanceTextView = Utils.findRequiredViewAsType(source, R.id.text_balance, "field 'balanceTextView'", TextView.class);
        target.pendingBalanceTextView = Utils.findRequiredViewAsType(source, R.id.text_pending_balance, "field 'pendingBalanceTextView'", TextView.class);
        // The pending container is kept as a plain View, so no type check applies to it.
        target.pendingBalanceContainer = Utils.findRequiredView(source, R.id.container_pending_balance, "field 'pendingBalanceContainer'");
        target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.image_arrow, "field 'arrowImageView'", ImageView.class);
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.text_error, "field 'errorTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target marks the bindings as already cleared, so a second unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.balanceLabelTextView = null;
        target.balanceTextView = null;
        target.pendingBalanceTextView = null;
        target.pendingBalanceContainer = null;
        target.arrowImageView = null;
        target.errorTextView = null;
        target.progressBar = null;
        this.target = null;
    }
}
