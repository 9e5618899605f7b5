/*
 * Shows the about screen. It binds views with ButterKnife, fills in the version label, opens the
 * rating dialog when its text is tapped, and opens WebViewActivity with WebViewUrl.JERA when
 * view_jera is tapped.
 */
package br.com.solrolia.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.ui.activity.WebViewActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import hotchemi.android.rate.AppRate;

public class AboutFragment extends BaseFragment {
    @BindView(R.id.text_version)
    TextView versionTextView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        ButterKnife.bind(this, view);
        // The version is fixed text passed as the format argument of fragment_about_version; it is
        // not read from package info.
        this.versionTextView.setText(getString(R.string.fragment_about_version, "1.6.1"));
        return view;
    }

    @OnClick(R.id.text_rate_app)
    public void onRateAppTextViewClick(TextView textView) {
        // Calls showRateDialog directly, so the dialog appears on every tap regardless of any
        // usage conditions.
        AppRate.with(getActivity()).showRateDialog(getActivity());
    }

    @OnClick(R.id.view_jera)
    public void onJeraViewClick(View view) {
        WebViewActivity.launch(getActivity(), WebViewActivity.WebViewUrl.JERA);
    }
}
