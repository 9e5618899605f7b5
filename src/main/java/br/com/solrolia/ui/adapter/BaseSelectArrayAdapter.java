package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Abstract adapter that works similar to a checkbox.
 * One item can be active at a time.
 */
public abstract class BaseSelectArrayAdapter<T> extends ArrayAdapter<T> implements AdapterView.OnItemClickListener {

	/**
	 * Callback to notify a item was selected by the user.
	 */
	AdapterItemsCallback callback;

	/**
	 * Position of the selected item.
	 */
	public int selectedPosition = 0;

	/**
	 * Creates the adapter.
	 * @param listView The list to which the adapter is bound.
	 * @param list The items to be shown.
	 */
	public BaseSelectArrayAdapter(ListView listView, ArrayList<T> list) {
		// Resource id 0 is fine because getView always inflates through createItemView and never
		// uses ArrayAdapter's default layout.
		super(listView.getContext(), 0, list);
		// Each constructor registers this adapter as the list's click listener, replacing any
		// listener set earlier.
		listView.setOnItemClickListener(this);
	}

	/**
	 * Creates the adapter.
	 * @param listView The list to which the adapter is bound.
	 * @param context THe context.
	 * @param list The items to be shown.
	 * @param selectedPosition The position of the selected item.
	 */
	public BaseSelectArrayAdapter(ListView listView, Context context, ArrayList<T> list, int selectedPosition) {
		super(context, 0, list);
		this.selectedPosition = selectedPosition;
		listView.setOnItemClickListener(this);
	}

	/**
	 * Creates the adapter.
	 * @param listView The list to which the adapter is bound.
	 * @param context THe context.
	 * @param list The items to be shown.
	 */
	public BaseSelectArrayAdapter(ListView listView, Context context, ArrayList<T> list) {
		super(context, 0, list);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Creates a view which the item will be bound.
	 * @param parent The parent view.
	 * @return The created view.
	 */
	protected abstract View createItemView(final ViewGroup parent);

	/**
	 * Binds the item data to the view.
	 * @param view The view to which the item will be bound.
	 * @param position The position of the item.
	 * @param selected True if the item is selected.
	 */
	protected abstract void bindItemView(final View view, final int position, final boolean selected);

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		View view = convertView;

		// Recycled rows are reused as they are, so bindItemView must set every selection-dependent
		// attribute each time.
		if(view == null) {
			view = createItemView(parent);
		}

		// Exactly one row shows as selected; at first it is position 0 unless another was passed
		// in.
		bindItemView(view, position, position == selectedPosition);

		return view;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View row, final int position, long id) {
		selectedPosition = position;
		// Rebinds all rows so the old selection is drawn as unselected.
		notifyDataSetChanged();

		// The selection changes even with no callback; the callback is told only afterwards.
		if(callback != null)
			callback.onItemSelected(getItem(position));
	}

	/**
	 * Notifies which item the user selected from a BaseSelectArrayAdapter.
	 */
	public interface AdapterItemsCallback<T> {

		/**
		 * Called when an item was selected.
		 * @param item The item that was selected.
		 */
		void onItemSelected(T item);
	}
}
