/*
 * ButterKnife binding for RatingTagsAdapter.ViewHolder: the constructor finds the required
 * toggle_button view as a ToggleButton and stores it in tagToggleButton, and unbind clears that
 * field and the target. A second unbind throws IllegalStateException because the target is already
 * null.
 */
package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ToggleButton;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RatingTagsAdapter$ViewHolder_ViewBinding<T extends RatingTagsAdapter.ViewHolder> implements Unbinder {
    protected T target;

    public RatingTagsAdapter$ViewHolder_ViewBinding(T target, View view) {
        this.target = target;

        target.tagToggleButton = Utils.findRequiredViewAsType(view, R.id.toggle_button, "field 'tagToggleButton'", ToggleButton.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target.tagToggleButton = null;
        this.target = null;
    }
}
