package br.com.solrolia.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.ui.fragment.MerchantListFragment;
import br.com.solrolia.util.ApplicationUtils;

public class FilteredCategoryActivity extends LocationAwareActivity
{
	/* ******************************************************************************************************** */
	/* ATTRIBUTES */
	/* ******************************************************************************************************** */
	/* << CONSTANTS >> */
	/** The {@link Bundle} <code>key</code> for {@link #categoryId}. */
	private static String categoryIdKey = "KEY_CATEGORY_ID";
	/** The {@link Bundle} <code>key</code> for {@link #categoryName}. */
	private static String categoryNameKey = "KEY_CATEGORY_NAME";
	/** The {@link Bundle} <code>key</code> for the fragment flag. */
	private static String fragmentKeyExtra = "KEY_FRAGMENT_KEY";


	/* << ATTRIBUTES >> */
	/** The {@link RecyclerView} of the layout. */
	private RecyclerView recyclerView;
	/** The {@link MerchantListFragment} instance. */
	private MerchantListFragment merchantListFragment;
	/** The ID of the category for Merchant filters. Optionally used by {@link MerchantListFragment}. */
	private Long categoryId = null;
	/** The category name. */
	private String categoryName = "";


	/* ******************************************************************************************************** */
	/* METHODS */
	/* ******************************************************************************************************** */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Calling the superclass
		super.onCreate(savedInstanceState);

		// Showing the layout
		setContentView(R.layout.activity_filtered_category);
		this.recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);

		// Reading the data from the bundle
		Bundle extras = this.getIntent().getExtras();
		if (extras != null)
		{
			// Getting the category from the bundle
			this.categoryId = extras.getLong(FilteredCategoryActivity.categoryIdKey);
			this.categoryName = extras.getString(FilteredCategoryActivity.categoryNameKey);

			// Getting the toolbar views
			String title = this.categoryName;
			LinearLayout mainLinearLayout = (LinearLayout) this.findViewById(R.id.main_linear_layout);
			LinearLayout toolbarInternalLinearLayout = (LinearLayout) mainLinearLayout.findViewById(R.id.toolbar_linear_layout_internal);
			LinearLayout cityLinearLayout = (LinearLayout) mainLinearLayout.findViewById(R.id.linear_city);
			TextView titleTextView = (TextView) mainLinearLayout.findViewById(R.id.txt_bar_title);
			ImageView logoImageView = (ImageView) mainLinearLayout.findViewById(R.id.img_solrolia_logo);

			// Showing the logo as a back button
			logoImageView.setVisibility(View.VISIBLE);
			logoImageView.setImageResource(R.drawable.ic_back);

			// Setting the title
			cityLinearLayout.setVisibility(View.GONE);
			titleTextView.setText(title);
			titleTextView.setTextSize(22f);
			toolbarInternalLinearLayout.setWeightSum(110f);

			// Setting its listeners
			logoImageView.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View view)
						{
							FilteredCategoryActivity.this.finish();
						}
					});
		}

		// Creating the Merchants Fragment
		ApplicationUtils.logContentView("Categorias Filtradas", "", "");
		this.merchantListFragment = new MerchantListFragment();
		if (this.categoryId != null)
		{
			Bundle bundle = new Bundle();
			bundle.putLong(FilteredCategoryActivity.categoryIdKey, this.categoryId);
			bundle.putString(FilteredCategoryActivity.categoryNameKey, this.categoryName);
			bundle.putBoolean(fragmentKeyExtra, true);
			this.merchantListFragment.setArguments(bundle);
		}

		// Placing the merchant list fragment
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.merchant_container, this.merchantListFragment);
		transaction.commit();
	}


}
