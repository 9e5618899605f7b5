/*
 * Fills and clears the name and percentage text fields of a CashBackItemViewHolder. The
 * constructor looks each up by id in the source view and fails if it is missing or not a TextView.
 * unbind nulls both fields and then the target, so it can run only once per binding.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CashBackItemViewHolder_ViewBinding<T extends CashBackItemViewHolder> implements Unbinder {
    protected T target;

    public CashBackItemViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.cashBackNameTextView = Utils.findRequiredViewAsType(source, R.id.text_cash_back_name, "field 'cashBackNameTextView'", TextView.class);
        target.cashBackPercentageTextView = Utils.findRequiredViewAsType(source, R.id.text_cash_back_percentage, "field 'cashBackPercentageTextView'", TextView.class);
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.cashBackNameTextView = null;
        target.cashBackPercentageTextView = null;
        this.target = null;
    }
}
