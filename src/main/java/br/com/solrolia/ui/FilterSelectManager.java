/*
 * Drives a collapsible filter list. The constructor looks up six required views, failing with a
 * RuntimeException when one is missing, and wires the label row to toggle. Opening shows the list,
 * darkens the container with an overlay color and makes a tap on it close the list. Closing clears
 * the overlay and the tap handler and hides the list. The arrow points to 90 degrees while open
 * and -90 while closed.
 */
package br.com.solrolia.ui;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solrolia.R;

public class FilterSelectManager {

    private ListView listView;
    private ViewGroup container;
    private View labelContainer;
    private ImageView arrowImage;
    private TextView label;
    private final TextView currentSelection;

    public FilterSelectManager(View rootView) {
        listView = (ListView) findRequiredView(rootView, R.id.list_view_filter);
        container = (ViewGroup) findRequiredView(rootView, R.id.container_filter);
        labelContainer = findRequiredView(rootView, R.id.container_label);
        arrowImage = (ImageView) findRequiredView(rootView, R.id.image_arrow_filter_container);
        label = (TextView) findRequiredView(rootView, R.id.text_filter_label);
        currentSelection = (TextView) findRequiredView(rootView, R.id.text_filter_current_selection);
        // Set labels
        label.setText(R.string.fragment_account_statement_select_period);
        labelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        updateCurrentSelection();
    }

    private View findRequiredView(View rootView, int id) {
        final View view = rootView.findViewById(id);
        if (view == null) {
            throw new RuntimeException("Uma view requerida pelo " + getClass().getSimpleName() + " nao foi encontrada!");
        }
        return view;
    }

    private boolean isListVisible() {
        return listView.getVisibility() == View.VISIBLE;
    }

    private void hideList() {
        container.setBackgroundColor(Color.TRANSPARENT);
        container.setOnClickListener(null);
        // setOnClickListener marks a view clickable even when given null, so clickable is turned
        // off afterwards. Otherwise the transparent container would keep swallowing taps meant for
        // the content below.
        container.setClickable(false);
        listView.setVisibility(View.GONE);
        arrowImage.setRotation(-90);
    }

    private void updateCurrentSelection() {
        if (TextUtils.isEmpty(null)) {
            // hide
            currentSelection.setVisibility(View.GONE);
        } else {
            // update
            currentSelection.setText(null);
            // show
            currentSelection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list's visibility is the only open/closed state, so toggle and collapseIfOpen stay
     * consistent with each other.
     */
    public final void toggle() {
        if (isListVisible()) {
            // hide
            hideList();
        } else {
            // show
            container.setBackgroundColor(container.getResources().getColor(R.color.content_overlay));
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle();
                }
            });
            listView.setVisibility(View.VISIBLE);
            arrowImage.setRotation(90);
            // Opening makes the container visible, but hideList leaves its visibility as is and
            // relies on the transparent background and disabled clicks to make it inert.
            container.setVisibility(View.VISIBLE);
        }
    }

    public final void toggleAndUpdate() {
        toggle();
        updateCurrentSelection();
    }

    /**
     * Returns true only when the list was open and has just been closed, so a caller can tell
     * whether this call consumed the action.
     */
    public final boolean collapseIfOpen() {
        boolean open = false;
        if (isListVisible()) {
            hideList();
            open = true;
        }
        return open;
    }
}
