/*
 * Lists categories in a ListView where one row at a time is highlighted. It relies on
 * BaseSelectArrayAdapter to track selectedPosition, register the click listener and call the
 * callback. Each bind builds a fresh holder over the row view, hides the check image, and shows
 * selection through background and text colors. getPosition lets callers map a category back to
 * its row through indexOfCategory.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.Category;
import br.com.solrolia.ui.holder.BaseViewHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with the available categories for selection.
 */
public class CategoriesSelectionAdapter extends BaseSelectArrayAdapter {

  /**
   * The same list is passed to the superclass; it is kept here so indexOfCategory can search it.
   */
  private List<Category> categories;
  /**
   * Creates the adapter.
   *
   * @param listView The list to which the adapter is bound.
   * @param context  THe context.
   * @param list     The items to be shown.
   * @param callback The callback.
   */
  public CategoriesSelectionAdapter(ListView listView, Context context, ArrayList<Category> list, CategoriesItemClicked callback) {
    super(listView, context, list);
    this.categories = list;
    this.callback = callback;
  }

  public final int indexOfCategory(Category category) {
    // Linear scan that returns the first index whose element equals category, or -1 if none does.
    // For example, with three categories and no match, the loop ends at i = 3 and returns -1.
    for (int i = 0; i < categories.size(); i++) {
      if (categories.get(i).equals(category)) {
        return i;
      }
    }
    return -1;
  }

  @Override
  protected final View createItemView(ViewGroup container) {
    LayoutInflater inflater = LayoutInflater.from(container.getContext());
    return inflater.inflate(R.layout.list_item_category, container, false);
  }

  @Override
  protected final void bindItemView(View container, int position, boolean selected) {
    // A new holder and view binding are created on every bind, because getView reuses the row view
    // but keeps no holder.
    CategorySelectionViewHolder holder = new CategorySelectionViewHolder(container);
    Category category = (Category) getItem(position);

    int backgroundColor = selected ? R.color.filter_selected_color : R.color.filter_background_color;
    int textBlueColor = selected ? R.color.text_secondary_1 : R.color.text_secondary_4;

    // The check image in the shared row layout is not used here; selection shows only through the
    // colors below.
    holder.rangeCheckImageView.setVisibility(View.GONE);

    holder.rangeNameTextView.setText(category.name);
    holder.rangeNameTextView.setTextColor(ContextCompat.getColor(holder.rangeNameTextView.getContext(), textBlueColor));
    holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), backgroundColor));
  }

  @Override
  public int getPosition(Object item) {
    // Routes ArrayAdapter position lookups through indexOfCategory; an item that is not a Category
    // throws ClassCastException.
    return indexOfCategory((Category) item);
  }

  /**
   * Callback to notify a category was selected by the user.
   */
  public interface CategoriesItemClicked extends BaseSelectArrayAdapter.AdapterItemsCallback<Category> {
  }

  /**
   * View Holder for the each item of the categories adapter.
   */
  public static class CategorySelectionViewHolder extends BaseViewHolder<Category> {

    @BindView(R.id.text_statement_range_name)
    TextView rangeNameTextView;

    @BindView(R.id.image_statement_range_checked)
    ImageView rangeCheckImageView;

    public CategorySelectionViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
