/*
 * Ties each navigation menu entry, identified by an R.id action id, to the fragment shown for it.
 * fromActionId turns a menu id back into an entry. getFragmentInstance first looks for a fragment
 * already held by the FragmentManager under the entry's tag, which is its enum name, and builds a
 * new one only when none is found. Reuse therefore works only if callers add fragments with
 * getFragmentTag.
 */
package br.com.solrolia.model;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import br.com.solrolia.R;
import br.com.solrolia.ui.fragment.AboutFragment;
import br.com.solrolia.ui.fragment.AccountStatementFragment;
import br.com.solrolia.ui.fragment.CreditCardsFragment;
import br.com.solrolia.ui.fragment.InviteFriendsFragment;
import br.com.solrolia.ui.fragment.MerchantsFragment;
import br.com.solrolia.ui.fragment.SuggestMerchantFragment;
import br.com.solrolia.ui.fragment.TransferFragment;
import br.com.solrolia.ui.fragment.UserProfileFragment;
import br.com.solrolia.ui.fragment.VoucherTabFragment;

public enum NavigationItem {

    MAIN(R.id.nav_main),
    STATEMENT(R.id.nav_balance),
    VOUCHER(R.id.nav_voucher),
    TRANSFER(R.id.nav_transfer),
    CARDS(R.id.nav_cards),
    ACCOUNT(R.id.nav_account),
    INVITE(R.id.nav_invite),
    SUGGEST_PLACE(R.id.nav_suggest_place),
    CONTACT(R.id.nav_contact),
    ABOUT(R.id.nav_about),
    FORGOT_PASS(R.id.nav_forgot_pass);

    public final int actionId;

    NavigationItem(int actionId) {
        this.actionId = actionId;
    }

    /**
     * Scans the entries in declaration order. An unknown id returns null, so callers must check
     * the result.
     */
    public static NavigationItem fromActionId(int actionId) {

        for(NavigationItem item : values()) {
            if(item.actionId == actionId) {
                return item;
            }
        }

        return null;
    }

    /**
     * The tag is the constant's name, so renaming a constant stops lookups of fragments already
     * saved under the old tag.
     */
    public final String getFragmentTag() {
        return name();
    }

    public final Fragment getCurrentInstance(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentByTag(getFragmentTag());
    }

    /**
     * A new fragment is created but not added to the manager; the caller must add it under
     * getFragmentTag. CONTACT and FORGOT_PASS have no case, so they return null unless a fragment
     * with their tag already exists.
     */
    public final Fragment getFragmentInstance(FragmentManager fragmentManager) {

        Fragment fragment = getCurrentInstance(fragmentManager);

        if(fragment == null) {
            switch (this) {
                case MAIN:
                    fragment = new MerchantsFragment();
                    break;
                case ABOUT:
                    fragment = new AboutFragment();
                    break;
                case ACCOUNT:
                    fragment = new UserProfileFragment();
                    break;
                case CARDS:
                    fragment = new CreditCardsFragment();
                    break;
                case INVITE:
                    fragment = new InviteFriendsFragment();
                    break;
                case STATEMENT:
                    fragment = new AccountStatementFragment();
                    break;
                case SUGGEST_PLACE:
                    fragment = new SuggestMerchantFragment();
                    break;
                case TRANSFER:
                    fragment = new TransferFragment();
                    break;
                case VOUCHER:
                    fragment = new VoucherTabFragment();
                    break;
            }
        }

        return fragment;
    }
}
