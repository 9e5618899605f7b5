/*
 * Shows cities as a selectable list, using the same name-and-check row ids as the category picker
 * with its own holder. The constructor passes the list view, items and initially selected index to
 * the base adapter and keeps the index and the click callback. The base adapter then drives
 * createItemView and bindItemView for each row.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.City;
import br.com.solrolia.ui.holder.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class CitiesSelectionAdapter extends BaseSelectArrayAdapter<City> {

    private int selectedIndex;

    public CitiesSelectionAdapter(ListView listView, Context context, ArrayList<City> items, int selectedIndex,
                                  CityItemClicked cb) {
        super(listView, context, items, selectedIndex);
        // The initial selection is also kept in this class's own field, separate from what the
        // base adapter received.
        this.selectedIndex = selectedIndex;
        callback = cb;
    }

    @Override
    protected final View createItemView(ViewGroup parent) {
        // The inflated layout has to contain the ids bound by CitySelectionViewHolder, or binding
        // fails.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_category, parent, false);
    }

    @Override
    protected final void bindItemView(View itemView, int position, boolean selected) {
        CitySelectionViewHolder holder = new CitySelectionViewHolder(itemView);
        City city = getItem(position);

        Resources resources = holder.itemView.getContext().getResources();
        // Selected rows tint the check with the accent color and all others with the unselected
        // color.
        int checkColor = selected ? R.color.accent_primary : R.color.checkmark_unselected;

        holder.rangeCheckImageView.setColorFilter(resources.getColor(checkColor));
        holder.rangeNameTextView.setText(city.name);
    }

    public interface CityItemClicked extends BaseSelectArrayAdapter.AdapterItemsCallback<City> {
    }

    public static class CitySelectionViewHolder extends BaseViewHolder<City> {
        @BindView(R.id.text_statement_range_name)
        TextView rangeNameTextView;

        @BindView(R.id.image_statement_range_checked)
        ImageView rangeCheckImageView;

        public CitySelectionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }
}
