/*
 * Fills and clears the five view fields of an InstallmentViewHolder. The constructor looks each up
 * by id in the source view, checking scheduleStatusImageView as an ImageView and the other four as
 * TextView. A lookup fails if the view is missing or of another type. unbind nulls the five fields
 * and then the target, and its opening null check uses that to reject a second call.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class InstallmentViewHolder_ViewBinding<T extends InstallmentViewHolder> implements Unbinder {
    protected T target;

    public InstallmentViewHolder_ViewBinding(T target, View source) {
        this.target = target;
        target.scheduleStatusImageView = Utils.findRequiredViewAsType(source, R.id.image_schedule_status, "field 'scheduleStatusImageView'", ImageView.class);
        target.installmentValueTextView = Utils.findRequiredViewAsType(source, R.id.text_installment_value, "field 'installmentValueTextView'", TextView.class);
        target.installmentCashbackTextView = Utils.findRequiredViewAsType(source, R.id.text_installment_cashback, "field 'installmentCashbackTextView'", TextView.class);
        target.installmentDateTextView = Utils.findRequiredViewAsType(source, R.id.text_installment_date, "field 'installmentDateTextView'", TextView.class);
        target.installmentNumberTextView = Utils.findRequiredViewAsType(source, R.id.text_installment_number, "field 'installmentNumberTextView'", TextView.class);
    }

    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.scheduleStatusImageView = null;
        target.installmentValueTextView = null;
        target.installmentCashbackTextView = null;
        target.installmentDateTextView = null;
        target.installmentNumberTextView = null;
        this.target = null;
    }
}
