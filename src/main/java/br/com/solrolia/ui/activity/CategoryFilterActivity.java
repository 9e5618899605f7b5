/*
 * Starts from FilterData's current category, sort and order and lets the user change them over a
 * category list fetched from the API. onCreate sets the radio groups from FilterData and starts
 * the load. The loaded list is shown with the saved selection, and row picks update
 * selectedCategory. Only the apply button writes all three values back.
 */
package br.com.solrolia.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.Category;
import br.com.solrolia.model.FilterData;
import br.com.solrolia.ui.adapter.CategoriesSelectionAdapter;
import br.com.solrolia.util.DialogUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Chooses the category, the sort and the order of the merchant search. Applying stores them in
 * FilterData and returns RESULT_OK, after which the merchant list reads FilterData again.
 */
public class CategoryFilterActivity extends BaseActivity implements CategoriesSelectionAdapter.CategoriesItemClicked {

    /**
     * Values of FilterData's filter, sent as the search's sort; 0 sends none.
     */
    private static final int SORT_NONE = 0;
    /**
     * Each sort value maps to one radio button in both directions: onCreate checks the button for
     * the stored value, and applyFilter stores the value for the checked button, so a new sort
     * needs both switches.
     */
    private static final int SORT_CASH_BACK = 1;
    private static final int SORT_DISTANCE = 2;
    private static final int SORT_NAME = 3;

    ListView categoriesListView;
    View loadingView;
    RadioGroup sortRadioGroup;
    RadioGroup orderRadioGroup;

    /**
     * The category chosen in the list; null is every category.
     */
    Category selectedCategory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_filter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        categoriesListView = (ListView) findViewById(R.id.list_view_categories);
        loadingView = findViewById(R.id.progress_loading);
        sortRadioGroup = (RadioGroup) findViewById(R.id.radio_group_sort);
        orderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_order);

        FilterData filterData = FilterData.getInstance();
        selectedCategory = filterData.getCategory();

        // Any stored value outside 1 to 3 shows the none button, so applying afterwards stores
        // SORT_NONE.
        switch (filterData.getFilter()) {
            case SORT_CASH_BACK:
                sortRadioGroup.check(R.id.radio_sort_cash_back);
                break;
            case SORT_DISTANCE:
                sortRadioGroup.check(R.id.radio_sort_distance);
                break;
            case SORT_NAME:
                sortRadioGroup.check(R.id.radio_sort_name);
                break;
            default:
                sortRadioGroup.check(R.id.radio_sort_none);
                break;
        }

        // Anything other than ORDER_BY_DESC, null included, shows as ascending.
        orderRadioGroup.check(FilterData.ORDER_BY_DESC.equals(filterData.getOrderBy())
                ? R.id.radio_order_desc : R.id.radio_order_asc);

        findViewById(R.id.button_apply_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
            }
        });

        // The radio groups are set before the list loads, so they already show the stored filter
        // while the categories are being fetched.
        loadCategories();
    }

    final void loadCategories() {
        loadingView.setVisibility(View.VISIBLE);

        ApiClient.getCategories(new Callback<ArrayList<Category>>() {
            @Override
            public void success(ArrayList<Category> categories, Response response) {
                // The answer can arrive after the screen has closed; in that case the views are
                // left alone.
                if (!isFinishing()) {
                    loadingView.setVisibility(View.GONE);
                    showCategories(categories);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    loadingView.setVisibility(View.GONE);
                    DialogUtils.showLoadErrorDialog(CategoryFilterActivity.this, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retrying restarts the whole load, which shows the progress view
                            // again.
                            loadCategories();
                        }
                    });
                }
            }
        });
    }

    /**
     * "Every category" heads the list; the category in FilterData is shown selected.
     */
    final void showCategories(ArrayList<Category> categories) {
        ArrayList<Category> items = new ArrayList<>();
        // This placeholder has a null id, which onItemSelected turns back into a null
        // selectedCategory.
        items.add(new Category(null, getString(R.string.activity_category_filter_all_categories)));
        items.addAll(categories);

        CategoriesSelectionAdapter adapter = new CategoriesSelectionAdapter(categoriesListView, this, items, this);
        if (selectedCategory != null) {
            // A negative index falls back to row 0, the every-category row.
            int index = adapter.indexOfCategory(selectedCategory);
            adapter.selectedPosition = index < 0 ? 0 : index;
        }
        categoriesListView.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(Category category) {
        // Picking the every-category row stores null, so applyFilter saves no category.
        selectedCategory = category.id == null ? null : category;
    }

    final void applyFilter() {
        FilterData filterData = FilterData.getInstance();
        // selectedCategory keeps the saved category until the user picks a row, so applying before
        // the list loads keeps the old category.
        filterData.setCategory(selectedCategory);

        switch (sortRadioGroup.getCheckedRadioButtonId()) {
            case R.id.radio_sort_cash_back:
                filterData.setFilter(SORT_CASH_BACK);
                break;
            case R.id.radio_sort_distance:
                filterData.setFilter(SORT_DISTANCE);
                break;
            case R.id.radio_sort_name:
                filterData.setFilter(SORT_NAME);
                break;
            default:
                filterData.setFilter(SORT_NONE);
                break;
        }

        // Only the descending button stores ORDER_BY_DESC; any other checked state stores
        // ascending.
        filterData.setOrderBy(orderRadioGroup.getCheckedRadioButtonId() == R.id.radio_order_desc
                ? FilterData.ORDER_BY_DESC : FilterData.ORDER_BY_ASC);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up only finishes: nothing is written to FilterData and no result is set, so the
            // caller gets RESULT_CANCELED.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
