/*
 * Connects AboutFragment to its inflated layout. The constructor assigns versionTextView and
 * attaches debounced click listeners that forward to the fragment's two click methods, and unbind
 * reverses each of these steps. The clickable views are kept in fields so that unbind can detach
 * their listeners.
 */
package br.com.solrolia.ui.fragment;

import android.view.View;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
    protected T target;
    private View rateAppView;
    private View jeraView;

    public AboutFragment_ViewBinding(final T target, View source) {
        this.target = target;
        // findRequiredView and findRequiredViewAsType throw when the id is missing from the source
        // view, naming the field or method in the message.
        target.versionTextView = Utils.findRequiredViewAsType(source, R.id.text_version, "field 'versionTextView'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.text_rate_app, "method 'onRateAppTextViewClick'");
        this.rateAppView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                // The cast matches onRateAppTextViewClick's TextView parameter, so text_rate_app
                // must be a TextView.
                target.onRateAppTextViewClick((TextView) v);
            }
        });
        view = Utils.findRequiredView(source, R.id.view_jera, "method 'onJeraViewClick'");
        this.jeraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onJeraViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind fails here because the first one clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.versionTextView = null;
        rateAppView.setOnClickListener(null);
        rateAppView = null;
        jeraView.setOnClickListener(null);
        jeraView = null;
        this.target = null;
    }
}
