/*
 * Pages through a fixed tutorial, one page per TutorialItem constant in declaration order.
 * instantiateItem inflates a page, fills its icon, text and background from the constant at that
 * position, adds it to the container and returns the view itself as the page key. isViewFromObject
 * compares that key by identity, and destroyItem removes the same view.
 */
package br.com.solrolia.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

public class TutorialPagerAdapter extends PagerAdapter {

    @Override
    public int getCount() {
        // Three pages, one per constant.
        return TutorialItem.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View tutorialView = LayoutInflater
                .from(container.getContext())
                .inflate(R.layout.page_tutorial, container, false);

        TutorialItem item = TutorialItem.values()[position];

        ImageView icon = (ImageView) tutorialView.findViewById(R.id.image_tutorial);
        icon.setImageResource(item.iconRes);
        TextView text = (TextView) tutorialView.findViewById(R.id.text_tutorial);
        text.setText(item.titleRes);
        tutorialView.setBackgroundResource(item.backgroundRes);

        // The index in the container does not set page order; the pager places each page by its
        // position.
        container.addView(tutorialView, 0);

        return tutorialView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /*
     * Model representing a single tutorial page.
     */
    enum TutorialItem {
        /**
         * Arguments are icon, title and background, matching the constructor's order rather than
         * the order the fields are declared in.
         */
        ITEM_1(R.drawable.ic_tutorial_1, R.string.tutorial1, R.drawable.img_tutorial_background_1),
        ITEM_2(R.drawable.ic_tutorial_2, R.string.tutorial2, R.drawable.img_tutorial_background_2),
        ITEM_3(R.drawable.ic_tutorial_3, R.string.tutorial3, R.drawable.img_tutorial_background_3);

        public final int backgroundRes;
        public final int iconRes;
        public final int titleRes;

        TutorialItem(int iconRes, int titleRes, int backgroundRes) {
            this.iconRes = iconRes;
            this.titleRes = titleRes;
            this.backgroundRes = backgroundRes;
        }
    }
}
