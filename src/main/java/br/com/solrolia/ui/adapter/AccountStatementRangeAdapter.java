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
import br.com.solrolia.model.CalendarRange;
import br.com.solrolia.ui.holder.BaseViewHolder;
import br.com.solrolia.util.ApplicationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Offers a "past 12 months" entry followed by each of the last 12 months, newest first.
 */
public class AccountStatementRangeAdapter extends BaseSelectArrayAdapter<CalendarRange> {

	/**
	 * Builds the array of month ranges.
	 *
	 * @param context The context.
	 *
	 * @return The month ranges.
	 */
	private static ArrayList<CalendarRange> buildMonthRanges(Context context) {

		// Initialize month ranges
		ArrayList<CalendarRange> monthRanges = new ArrayList<CalendarRange>();

		// First item - last 12 months
		Calendar twelveMonthsAgo = Calendar.getInstance();
		// Starts on day 1 of the current month so the range covers whole months, 12 from this one.
		twelveMonthsAgo.set(Calendar.DATE, 1);
		String name = context.getString(R.string.fragment_account_statement_past_months, 12);
		monthRanges.add(new CalendarRange(twelveMonthsAgo, 12, name));

		// Other items
		SimpleDateFormat format = new SimpleDateFormat("MMMM", ApplicationUtils.getCapitalizedMonthSymbols());
		// i = 0 is the current month. Setting day 1 before subtracting months avoids end-of-month
		// rollover; for example March 31 minus one month would otherwise become March 3.
		for(int i = 0; i < 12; i++) {
			Calendar month = Calendar.getInstance();
			month.set(Calendar.DATE, 1);
			month.add(Calendar.MONTH, -i);
			name = format.format(month.getTime());
			monthRanges.add(new CalendarRange(month, 1, name));
		}

		return monthRanges;
	}

	/**
	 * Creates the adapter.
	 * @param listView The list to which the adapter is bound.
	 * @param callback The callback.
	 */
	public AccountStatementRangeAdapter(ListView listView, StatementMonthRangeCallback callback) {
		// The list holds 13 entries and, with the default selectedPosition 0, the past 12 months
		// is selected at first.
		super(listView, buildMonthRanges(listView.getContext()));
		this.callback = callback;
	}

	@Override
	protected final View createItemView(ViewGroup container) {
		LayoutInflater inflater = LayoutInflater.from(container.getContext());
		return inflater.inflate(R.layout.list_item_statement_month_range, container, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected final void bindItemView(View container, int position, boolean selected) {
		// A new holder is created on each bind, so the views are looked up again every time.
		StatementMonthViewHolder holder = new StatementMonthViewHolder(this, container);
		CalendarRange range = getItem(position);

		Resources resources = holder.itemView.getContext().getResources();

		int color = selected ? R.color.accent_primary : R.color.checkmark_unselected;
		// Only the check icon's tint marks the selection; the row itself is not changed.
		holder.rangeCheckImageView.setColorFilter(resources.getColor(color));

		// Loads the title
		holder.rangeNameTextView.setText(range.name);
	}

	/**
	 * Callback to notify a item was selected by the user.
	 */
	public interface StatementMonthRangeCallback extends BaseSelectArrayAdapter.AdapterItemsCallback<CalendarRange> {
		// Nothing to add
	}

	/**
	 * View Holder for the each item of the month range adapter.
	 */
	public static class StatementMonthViewHolder extends BaseViewHolder<CalendarRange> {

		/**
		 * Both ids must exist in the row layout or binding throws.
		 */
		@BindView(R.id.text_statement_range_name)
		TextView rangeNameTextView;

		@BindView(R.id.image_statement_range_checked)
		ImageView rangeCheckImageView;

		/**
		 * Keeps a reference to the adapter that created this holder.
		 */
		final AccountStatementRangeAdapter adapter;

		public StatementMonthViewHolder(AccountStatementRangeAdapter adapter, View itemView) {
			super(itemView);
			this.adapter = adapter;
			ButterKnife.bind(this, itemView);
		}
	}
}
