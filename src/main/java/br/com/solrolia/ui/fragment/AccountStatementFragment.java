/*
 * Shows a paginated account statement for a selectable month range, alongside a child balance
 * fragment. The filter list reports a CalendarRange, and applyRange turns it into startDate and
 * endDate. A RecyclerViewPaginationHandler then calls back into createAdapter and fetchPage, which
 * query ApiClient with those dates and a page number. Changing the range or swiping to refresh
 * discards the handler and builds a new one. The dates must be set before the first loadMore, so
 * applyRange runs before the handler is built, and the first page is requested only in
 * onActivityCreated.
 */
package br.com.solrolia.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.AccountStatementTransaction;
import br.com.solrolia.model.CalendarRange;
import br.com.solrolia.ui.FilterSelectManager;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.adapter.AccountStatementAdapter;
import br.com.solrolia.ui.adapter.AccountStatementRangeAdapter;
import br.com.solrolia.ui.adapter.BaseSelectArrayAdapter;
import br.com.solrolia.ui.adapter.ProgressAdapter;
import br.com.solrolia.ui.holder.AccountStatementViewHolder;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.RecyclerViewPaginationHandler;
import br.com.solrolia.util.RecyclerViewPaginationHandler.RecyclerViewPaginationCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;
import java.util.List;

import retrofit.Callback;

public class AccountStatementFragment extends BaseFragment implements AccountStatementRangeAdapter.StatementMonthRangeCallback, RecyclerViewPaginationCallback<List<AccountStatementTransaction>, AccountStatementViewHolder> {
    BalanceFragment balanceFragment;
    /**
     * Last applied range; onItemSelected compares against it by reference, and a refresh applies
     * it again.
     */
    CalendarRange currentRange;
    /**
     * startDate and endDate are read on every fetchPage call, so each page request uses the most
     * recently applied range.
     */
    String endDate;
    @BindView(R.id.list_view_filter)
    ListView filterListView;
    FilterSelectManager filterSelectManager;
    PlaceholderViewsManager placeholderViews;
    RecyclerViewPaginationHandler<List<AccountStatementTransaction>, AccountStatementViewHolder> paginationHandler;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    String startDate;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeContainer;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_account_statement, container, false);
        ButterKnife.bind(this, view);
        ApplicationUtils.setupLinearList(getContext(), this.recyclerView);
        // Loading, empty and error placeholders live in this one object, which every pagination
        // handler shares; the error state carries button_redirect_login.
        this.placeholderViews = PlaceholderViewsManager.builder(view).withLoading().withEmpty().withError(R.id.button_redirect_login).build();
        BaseSelectArrayAdapter rangeAdapter = new AccountStatementRangeAdapter(this.filterListView, this);
        this.filterListView.setAdapter(rangeAdapter);
        this.filterSelectManager = new FilterSelectManager(view);
        // Looked up by layout id in the child fragment manager; the refresh listener reads its
        // progress bar and reloads its balance.
        this.balanceFragment = (BalanceFragment) getChildFragmentManager().findFragmentById(R.id.fragment_balance);
        // The first range shown is whichever one the range adapter has preselected.
        applyRange((CalendarRange) rangeAdapter.getItem(rangeAdapter.selectedPosition));
        // The fragment itself is the callback, so its own createAdapter and fetchPage supply the
        // rows and pages.
        this.paginationHandler = new RecyclerViewPaginationHandler<>(this.recyclerView, this.placeholderViews, R.string.fragment_account_statement_empty, this);
        this.swipeContainer.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh() {
                // Applying the current range again recomputes the dates from the same
                // CalendarRange. The list is then emptied and the old handler destroyed before a
                // new one starts from the first page.
                AccountStatementFragment.this.applyRange(AccountStatementFragment.this.currentRange);
                AccountStatementFragment.this.recyclerView.setAdapter(null);
                AccountStatementFragment.this.paginationHandler.destroy();
                // This callback builds the same adapter and makes the same request as the
                // fragment's own methods, reading the outer fragment's dates at fetch time.
                AccountStatementFragment.this.paginationHandler = new RecyclerViewPaginationHandler<>(AccountStatementFragment.this.recyclerView, AccountStatementFragment.this.placeholderViews, R.string.fragment_account_statement_empty, new RecyclerViewPaginationCallback<List<AccountStatementTransaction>, AccountStatementViewHolder>() {
                    public final ProgressAdapter<List<AccountStatementTransaction>, AccountStatementViewHolder> createAdapter(List<AccountStatementTransaction> data, boolean canLoadMore) {
                        return new AccountStatementAdapter(data, canLoadMore);
                    }

                    public final void fetchPage(int page, Callback<List<AccountStatementTransaction>> callback) {
                        ApiClient.getAccountStatement(AccountStatementFragment.this.startDate, AccountStatementFragment.this.endDate, page, callback);
                    }
                });
                AccountStatementFragment.this.paginationHandler.loadMore();
                // The filter selector is updated and collapsed, so refreshing while the filter is
                // open also closes it.
                AccountStatementFragment.this.filterSelectManager.toggleAndUpdate();
                AccountStatementFragment.this.filterSelectManager.collapseIfOpen();
                BalanceFragment balanceFragment = AccountStatementFragment.this.balanceFragment;
                // The balance is reloaded only when its progress bar is not showing.
                if (balanceFragment.progressBar.getVisibility() != View.VISIBLE) {
                    balanceFragment.loadBalance();
                }
                // The swipe spinner is cleared right away, without waiting for the page request's
                // callback.
                AccountStatementFragment.this.swipeContainer.setRefreshing(false);
            }
        });
        this.swipeContainer.setColorSchemeResources(R.color.primary);
        // Records a content-view event for this screen each time its view is created.
        ApplicationUtils.logContentView("Extrato (AccountStatementFragment)", "", "");
        return view;
    }

    public final ProgressAdapter<List<AccountStatementTransaction>, AccountStatementViewHolder> createAdapter(List<AccountStatementTransaction> data, boolean canLoadMore) {
        return new AccountStatementAdapter(data, canLoadMore);
    }

    /**
     * Called by the pagination handler with a page number; the response is delivered to the
     * handler's callback.
     */
    public final void fetchPage(int page, Callback<List<AccountStatementTransaction>> callback) {
        ApiClient.getAccountStatement(this.startDate, this.endDate, page, callback);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first page is requested here, after onCreateView has set the dates and built the
        // handler.
        this.paginationHandler.loadMore();
    }

    public void onDestroy() {
        super.onDestroy();
        // The handler is released with the fragment, not with its view.
        this.paginationHandler.destroy();
    }

    /**
     * Derives the query period. startDate is the first day of the month (range - 1) months before
     * range.calendar, and endDate is the last day of range.calendar's month. Months are 0-based,
     * hence the +1, and they are not zero-padded. Example: range 3 ending in May gives a start of
     * "-3-01" and an end of "-5-31".
     */
    private void applyRange(CalendarRange range) {
        this.currentRange = range;
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(range.calendar.getTime());
        endCalendar.add(Calendar.MONTH, -(range.range - 1));
        this.startDate = endCalendar.get(Calendar.YEAR) + "-" + (endCalendar.get(Calendar.MONTH) + 1) + "-01";
        this.endDate = range.calendar.get(Calendar.YEAR) + "-" + (range.calendar.get(Calendar.MONTH) + 1) + "-" + range.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public final void onItemSelected(CalendarRange range) {
        // Reference comparison: selecting the range that is already applied does nothing, so no
        // request is repeated.
        if (this.currentRange != range) {
            applyRange(range);
            // The adapter is cleared first so rows from the previous range are gone before the new
            // handler fills the list.
            this.recyclerView.setAdapter(null);
            this.paginationHandler.destroy();
            this.paginationHandler = new RecyclerViewPaginationHandler<>(this.recyclerView, this.placeholderViews, R.string.fragment_account_statement_empty, this);
            this.paginationHandler.loadMore();
            this.filterSelectManager.toggleAndUpdate();
        }
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before the base class handles it; the activity
        // then shows the logo and hides the toolbar.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
        ApplicationUtils.showLogoHideToolbar(getActivity());
    }

    /**
     * A back press goes first to the filter selector, and collapseIfOpen's result decides whether
     * it is consumed here.
     */
    public final boolean shouldHandleBack() {
        return this.filterSelectManager.collapseIfOpen();
    }
}
