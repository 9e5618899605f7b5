package br.com.solrolia.ui.adapter;

import br.com.solrolia.R;

/*
 * Model representing a single tutorial page.
 */
enum TutorialPagerAdapter$TutorialItem {
    ITEM_1(R.drawable.ic_tutorial_1, R.string.tutorial1, R.drawable.img_tutorial_background_1),
    ITEM_2(R.drawable.ic_tutorial_2, R.string.tutorial2, R.drawable.img_tutorial_background_2),
    ITEM_3(R.drawable.ic_tutorial_3, R.string.tutorial3, R.drawable.img_tutorial_background_3);

    public final int backgroundRes;
    public final int iconRes;
    public final int titleRes;

    /**
     * Arguments run icon, title, background, unlike the order of the field declarations.
     */
    TutorialPagerAdapter$TutorialItem(int iconRes, int titleRes, int backgroundRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.backgroundRes = backgroundRes;
    }
}
