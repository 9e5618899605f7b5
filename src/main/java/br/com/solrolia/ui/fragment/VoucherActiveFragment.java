/*
 * Loads the user's active vouchers into a list and opens the merchant of a tapped voucher.
 * onCreateView builds placeholder views for the loading, empty and login states, gives the
 * RecyclerView a vertical layout and starts loadVouchers. On success the callback fills the list.
 * It shows the empty placeholder when nothing came back, or, for a non-empty list, schedules the
 * daily promo alarm the first time. On failure it shows the error with a retry that calls
 * loadVouchers again.
 */
package br.com.solrolia.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.VoucherData;
import br.com.solrolia.receiver.AlarmReceiver;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.activity.MerchantDetailsActivity;
import br.com.solrolia.ui.adapter.VoucherActiveAdapter;
import br.com.solrolia.util.PreferenceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * List of vouchers from getActiveVouchers. Tapping an item opens that voucher's merchant.
 */
public class VoucherActiveFragment extends BaseFragment implements VoucherActiveAdapter.VoucherListItemClickListener {

    /**
     * Built in onCreateView from the inflated view, and loadVouchers uses it immediately, so
     * loadVouchers cannot run before onCreateView.
     */
    PlaceholderViewsManager placeholderViews;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public VoucherActiveFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher_active, container, false);
        ButterKnife.bind(this, view);

        // Must come after binding and before loadVouchers, which shows the loading view straight
        // away.
        placeholderViews = PlaceholderViewsManager
                .builder(view)
                .withLoadingView()
                .withEmptyView()
                .withLoginButton(R.id.button_redirect_login)
                .build();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadVouchers();

        return view;
    }

    final void loadVouchers() {
        placeholderViews.showLoading();

        ApiClient.getActiveVouchers(new Callback() {
            @Override
            public void success(Object vouchers, Response response) {
                // The unchecked cast checks only that the result is an ArrayList. The element
                // types are not checked at this point.
                ArrayList<VoucherData> voucherList = (ArrayList<VoucherData>)vouchers;

                // The response can arrive after the fragment has left its activity. In that case
                // the UI is not touched.
                if (getActivity() != null) {
                    placeholderViews.hideLoading();

                    if (voucherList.isEmpty()) {
                        placeholderViews.showEmpty();
                    } else {
                        // The stored flag limits the alarm scheduling to the first non-empty
                        // response, for as long as the flag stays set.
                        if (!PreferenceUtils.isPromoWarningConfigured(getContext())) {
                            AlarmReceiver.scheduleDailyAlarm(getContext());
                            PreferenceUtils.setPromoWarningConfigured(getContext(), true);
                        }
                    }

                    // An adapter is set even for an empty list, so items from an earlier load are
                    // cleared.
                    recyclerView.setAdapter(new VoucherActiveAdapter(voucherList, VoucherActiveFragment.this));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    // The retry click calls loadVouchers again, which shows the loading view and
                    // repeats the request.
                    placeholderViews.showRetrofitError(error, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadVouchers();
                        }
                    });
                }
            }
        });
    }

    /**
     * Passes the voucher's merchantId under KEY_MERCHANT_ID to the merchant details screen.
     */
    @Override
    public final void onItemClick(VoucherData data) {
        startActivity(new Intent(getContext(), MerchantDetailsActivity.class)
                .putExtra("KEY_MERCHANT_ID", data.merchantId));
    }
}
