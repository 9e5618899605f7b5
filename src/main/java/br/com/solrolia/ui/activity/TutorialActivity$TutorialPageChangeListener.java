package br.com.solrolia.ui.activity;

import android.support.v4.view.ViewPager;

import br.com.solrolia.R;

/** Page change listener for the View Pager. */
class TutorialActivity$TutorialPageChangeListener implements ViewPager.OnPageChangeListener {

	final TutorialActivity activity;

	TutorialActivity$TutorialPageChangeListener(TutorialActivity activity) {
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
		int water = activity.viewPager.getAdapter().getCount() - 1;

		if (position >= water)
			activity.nextOrOrBeginButton.setText(R.string.activity_tutorial_begin);
		else
			activity.nextOrOrBeginButton.setText(R.string.activity_tutorial_next);
	}
}
