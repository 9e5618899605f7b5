/*
 * Hosts two voucher tabs in a ViewPager and lets the user add a voucher by code. onCreateView
 * binds the views, creates two tabs, gives the pager a VoucherPagerAdapter sized to that count and
 * links tabs and pager in both directions. If the arguments carry a code, it also opens the add
 * screen with that code. The add button and openAddVoucherWithCode both start AddVoucherActivity
 * with the same request code. An OK result replaces this fragment in container_fragments with a
 * new instance, so the tabs and their lists are rebuilt and reload.
 */
package br.com.solrolia.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.ui.activity.AddVoucherActivity;
import br.com.solrolia.ui.adapter.VoucherPagerAdapter;
import br.com.solrolia.util.ApplicationUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class VoucherTabFragment extends BaseFragment {

    private static String firstTimeKey = "FIRST_TIME";
    /**
     * Request code shared by both ways of opening AddVoucherActivity and checked again in
     * onActivityResult.
     */
    private static int addVoucherRequestCode = 23;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    public VoucherTabFragment() {
        // Required empty public constructor
    }

    /**
     * The code is passed to the add screen as EXTRA_CODE. The result comes back to
     * onActivityResult under addVoucherRequestCode.
     */
    public final void openAddVoucherWithCode(String code) {
        Intent intent = new Intent(getContext(), AddVoucherActivity.class);
        intent.putExtra("EXTRA_CODE", code);
        startActivityForResult(intent, addVoucherRequestCode);
    }

    @Override
    public final boolean shouldHandleBack() {
        return super.shouldHandleBack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or that are not OK, are ignored, and super is not
        // called for them.
        if (requestCode == addVoucherRequestCode
                && resultCode == Activity.RESULT_OK) {
            // The new instance has no arguments, so it does not reopen the add screen with a code.
            VoucherTabFragment voucherTabFragment= new VoucherTabFragment();
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container_fragments,voucherTabFragment);
            fragmentTransaction.commit();
        }
    }


    @OnClick(R.id.linear_btn_add_voucher)
    public void onAddVoucherClick() {
        startActivityForResult(new Intent(getContext(), AddVoucherActivity.class), addVoucherRequestCode);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items left by the activity or by earlier fragments. This fragment inflates no
        // menu of its own.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher_tab, container, false);
        ButterKnife.bind(this, view);
        ApplicationUtils.showLogoHideToolbar(getActivity());

            tabLayout.addTab(tabLayout.newTab());
            tabLayout.addTab(tabLayout.newTab());
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

            // The adapter is built with the tab count from the two tabs just added, so it is given
            // two pages. It uses the activity's fragment manager.
            final VoucherPagerAdapter adapter = new VoucherPagerAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount());

            viewPager.setAdapter(adapter);
            // Posted so that it runs after the tab layout is attached. setupWithViewPager rebuilds
            // the tabs from the adapter, so the titles must be set after it: index 0 gets the
            // active label and index 1 the inactive label.
            tabLayout.post(new Runnable() {
                @Override
                public void run() {
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.getTabAt(0).setText(getActivity().getResources().getString(R.string.fragment_voucher_tab_active));
                    tabLayout.getTabAt(1).setText(getActivity().getResources().getString(R.string.fragment_voucher_tab_inactive));
                }
            });

            // Pager swipes move the tab indicator, and the tab listener below moves the pager when
            // a tab is tapped, keeping the two in step.
            viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

        ApplicationUtils.logContentView("Promo Code", "", "");

        // A non-empty TAG_CODE argument opens the add screen straight away, with that code
        // prefilled, once.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String code = arguments.getString("TAG_CODE", null);
            arguments.remove("TAG_CODE");
            if (!TextUtils.isEmpty(code)) {
                openAddVoucherWithCode(code);
            }
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
