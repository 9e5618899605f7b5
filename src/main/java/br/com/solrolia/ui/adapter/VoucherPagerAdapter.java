/*
 * Supplies the two voucher tabs to a ViewPager: position 0 builds the active-voucher fragment and
 * position 1 the inactive one, with the page count given by the caller.
 */
package br.com.solrolia.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import br.com.solrolia.ui.fragment.VoucherActiveFragment;
import br.com.solrolia.ui.fragment.VoucherInactiveFragment;

public class VoucherPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count reported to the pager; getItem only has fragments for positions 0 and 1 and
     * returns null for any higher position.
     */
    int pageCount;

    public VoucherPagerAdapter(FragmentManager fm, int pageCount) {
        super(fm);
        this.pageCount = pageCount;
    }

    public int getCount() {
        return this.pageCount;
    }

    public Fragment getItem(int item) {
        switch (item) {
            case 0:
                return new VoucherActiveFragment();
            case 1:
                return new VoucherInactiveFragment();
            default:
                return null;
        }
    }
}
