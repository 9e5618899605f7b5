/*
 * Loads the user's inactive vouchers into a list that has no item click handling. onCreateView
 * binds the views, sets up the loading, empty and login placeholders, gives the RecyclerView a
 * vertical layout and calls loadVouchers. The request callback either fills the list, showing the
 * empty placeholder when nothing came back, or shows the request error with a retry.
 */
package br.com.solrolia.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.VoucherData;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.adapter.VoucherInactiveAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * List of vouchers from getInactiveVouchers, shown without click handling.
 */
public class VoucherInactiveFragment extends BaseFragment {

    PlaceholderViewsManager placeholderViews;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voucher_inactive, container, false);

        // A binding failure is printed and not rethrown, so the method continues with whatever
        // fields were set.
        try {
            ButterKnife.bind(this, view);
        } catch (Exception e) {
            e.printStackTrace();
        }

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
        ApiClient.getInactiveVouchers(new Callback() {
            @Override
            public void success(Object vouchers, Response response) {
                // The unchecked cast checks only that the result is an ArrayList. The element
                // types are not checked here.
                ArrayList<VoucherData> voucherList = (ArrayList<VoucherData>) vouchers;

                // Skips all UI work when the response arrives after the fragment has lost its
                // activity.
                if (getActivity() != null) {
                    placeholderViews.hideLoading();

                    if (voucherList.isEmpty()) {
                        placeholderViews.showEmpty();
                    }

                    // Set even when the list is empty, which replaces any adapter left from an
                    // earlier load.
                    recyclerView.setAdapter(new VoucherInactiveAdapter(voucherList));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (getActivity() != null) {
                    // Retry reruns the whole request and shows the loading view again.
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
}
