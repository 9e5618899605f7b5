package br.com.solrolia.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import br.com.solrolia.R;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.adapter.TutorialPagerAdapter;
import br.com.solrolia.util.PreferenceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Activity that holds the tutorial.
 * It is shown only until the tutorial has been completed once.
 */
public class TutorialActivity extends BaseActivity {

	/** View Pager containing the tutorial. */
	@BindView(R.id.viewpager)
	ViewPager viewPager;

	/** Page indicator. */
	@BindView(R.id.circle_page_indicator)
	CirclePageIndicator circlePageIndicator;

	/** Button to show next tutorial or begin. */
	@BindView(R.id.button_next_or_begin)
	Button nextOrBeginButton;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing preference reads as null and counts as not shown, so the tutorial runs on a
		// first install.
		Boolean isShown = (Boolean) PreferenceUtils.getObject(this, "TUTORIAL_SHOWN_KEY", Boolean.class);

		// Once the tutorial has been seen, go straight to login or main depending on whether a
		// current user exists, and never inflate the tutorial layout.
		if (isShown != null && isShown) {
			if (User.getCurrent(this) == null) {
				LoginActivity.startLogin(this);
			} else {
				MainActivity.startMain(this);
			}
			// finish and return come before setContentView and bind, so no views are created for
			// an activity that is leaving.
			finish();
			return;
		}

		setContentView(R.layout.activity_tutorial);
		ButterKnife.bind(this);

		// Set the View Pager
		viewPager.setAdapter(new TutorialPagerAdapter());

		// Link viewpager with indicator
		circlePageIndicator.setViewPager(viewPager);
		// The listener is set on the indicator, which takes over the pager's page change events,
		// so setting it on the pager would not be called.
		circlePageIndicator.setOnPageChangeListener(new TutorialPageChangeListener(this));
	}

	@OnClick(R.id.button_next_or_begin)
	public void onNextOrBeginButton(final Button button) {
		int currentPage = viewPager.getCurrentItem();
		// Index of the last page; with 3 pages this is 2.
		int lastPage = viewPager.getAdapter().getCount() - 1;

		// On the last page the button ends the tutorial, stores the flag so it is skipped next
		// time, and always opens login.
		if (currentPage >= lastPage) {
			// End of tutorial!
			PreferenceUtils.saveObject(this, "TUTORIAL_SHOWN_KEY", true);
			LoginActivity.startLogin(this);
			finish();
		} else {
			// Show next page
			currentPage++;
			viewPager.setCurrentItem(currentPage);
		}
	}

	/** Page change listener for the View Pager. */
	static class TutorialPageChangeListener implements ViewPager.OnPageChangeListener {

		final TutorialActivity activity;

		TutorialPageChangeListener(TutorialActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
			// Nothing to do
		}

		@Override
		public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			// Nothing to do
		}

		@Override
		public void onPageSelected(final int position) {
			// Same last-page index the button handler uses, so the label shows "begin" exactly on the
			// page where a click ends the tutorial.
			int lastPage = activity.viewPager.getAdapter().getCount() - 1;

			if (position >= lastPage)
				activity.nextOrBeginButton.setText(R.string.activity_tutorial_begin);
			else
				activity.nextOrBeginButton.setText(R.string.activity_tutorial_next);
		}
	}
}
