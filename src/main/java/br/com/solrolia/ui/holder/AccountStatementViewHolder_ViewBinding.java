/*
 * Fills and clears the eight view fields of an AccountStatementViewHolder. The constructor looks
 * up each view by id in the source view and stores it straight into the target's field. A lookup
 * fails if the view is missing, or, for the typed lookups, if it is of another type, and the
 * quoted field name goes into the error. unbind nulls those same eight fields and then drops the
 * target.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AccountStatementViewHolder_ViewBinding<T extends AccountStatementViewHolder> implements Unbinder {
    protected T target;

    public AccountStatementViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.text_date, "field 'dateTextView'", TextView.class);
        target.transactionTypeTextView = Utils.findRequiredViewAsType(source, R.id.text_transaction_type, "field 'transactionTypeTextView'", TextView.class);
        target.transactionValueTextView = Utils.findRequiredViewAsType(source, R.id.text_transaction_value, "field 'transactionValueTextView'", TextView.class);
        target.entityNameTextView = Utils.findRequiredViewAsType(source, R.id.text_entity_name, "field 'entityNameTextView'", TextView.class);
        target.creditValueTextView = Utils.findRequiredViewAsType(source, R.id.text_credit_value, "field 'creditValueTextView'", TextView.class);
        target.cashbackTransactionLabel = Utils.findRequiredViewAsType(source, R.id.text_cash_back_transaction_label, "field 'cashbackTransactionLabel'", TextView.class);
        // creditContainer and imageArrow are stored as plain View, so these two lookups only
        // require the view to exist.
        target.creditContainer = Utils.findRequiredView(source, R.id.container_credit, "field 'creditContainer'");
        target.imageArrow = Utils.findRequiredView(source, R.id.image_arrow, "field 'imageArrow'");
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.dateTextView = null;
        target.transactionTypeTextView = null;
        target.transactionValueTextView = null;
        target.entityNameTextView = null;
        target.creditValueTextView = null;
        target.cashbackTransactionLabel = null;
        target.creditContainer = null;
        target.imageArrow = null;
        // Clearing target last makes it the marker for the already-cleared check above, so a
        // second unbind throws IllegalStateException.
        this.target = null;
    }
}
