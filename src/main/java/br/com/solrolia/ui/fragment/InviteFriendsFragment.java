/*
 * Lists invite data from ApiClient.getInvites and shares an invite when the adapter reports a
 * selection through HeaderViewCallback, since the fragment passes itself to InviteFriendsAdapter.
 * onCreateView builds the placeholder views, then loadInviteData shows loading and hands the
 * response to InviteDataRequestCallback. On API 22 and above, sharing goes through a chooser that
 * reports to ShareBroadcastReceiver. Below that, an activity picker returns the choice to
 * onActivityResult, which reports the chosen package and starts the share.
 */
package br.com.solrolia.ui.fragment;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.InvitesData;
import br.com.solrolia.receiver.ShareBroadcastReceiver;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.adapter.InviteFriendsAdapter;
import br.com.solrolia.ui.holder.HeaderViewHolder;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InviteFriendsFragment extends BaseFragment implements HeaderViewHolder.HeaderViewCallback {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    PlaceholderViewsManager placeholderViews;

    /**
     * Links the picker request made in onInviteSelected to its result in onActivityResult.
     */
    static final int PICK_ACTIVITY_REQUEST_CODE = 132;

    class InviteDataRequestCallback implements Callback {
        private InviteDataRequestCallback() { }

        @Override
        public void success(Object inviteData, Response response) {
            // Guards against the response arriving after the fragment has left its activity, when
            // the views must not be touched.
            if(getActivity() != null) {
                placeholderViews.hideLoading();

                // The fragment also serves as the adapter's callback, so a selection comes back to
                // onInviteSelected.
                recyclerView.setAdapter(new InviteFriendsAdapter(
                        (InvitesData)inviteData,
                        InviteFriendsFragment.this));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if(getActivity() != null) {
                // The retry button runs loadInviteData again, which shows loading and sends a new
                // request.
                placeholderViews.showRetrofitError(error, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadInviteData();
                    }
                });
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear(); // Clears all menu items.
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_friends, container, false);
        ButterKnife.bind(this, view);
        // Must exist before loadInviteData, which calls showLoading on it.
        placeholderViews = PlaceholderViewsManager.builder(view)
                .withLoadingView()
                .withEmptyAction(R.id.button_redirect_login)
                .build();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                                                                 R.color.divider_primary));

        loadInviteData();

        ApplicationUtils.showLogoHideToolbar(getActivity());
        ApplicationUtils.logContentView("Invite Friends Fragment", "", "");

        return view;
    }

    /**
     * Starts the invite process
     */
    @Override
    public final void onInviteSelected(InvitesData invitesData) {
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, invitesData.inviteSubject);
        // The shared text is the invite link, a newline, then the invite text.
        share.putExtra(Intent.EXTRA_TEXT, invitesData.inviteLink + '\n'
                                          + invitesData.inviteText);
        share.setType("text/plain");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Intent receiver = new Intent(getActivity(), ShareBroadcastReceiver.class);
            // FLAG_CANCEL_CURRENT drops any earlier pending intent for the same receiver, so only
            // the latest share reports back.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 0, receiver,
                                                                 PendingIntent.FLAG_CANCEL_CURRENT);

            // The three-argument createChooser, which sends the chosen component through the
            // IntentSender, exists only from API 22.
            startActivity(Intent.createChooser(share,
                                               getResources().getText(R.string.fragment_invite_friends_share)
                                               + " via",
                                               pendingIntent.getIntentSender()));
        } else {
            // Below API 22 the chooser can't report the chosen app, so a picker is used
            // and its result is handled in onActivityResult.

            Intent pickIntent = new Intent();
            pickIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            pickIntent.putExtra(Intent.EXTRA_TITLE,
                                getResources().getText(R.string.fragment_invite_friends_share)
                                + " via");
            pickIntent.putExtra(Intent.EXTRA_INTENT, share);
            // onActivityResult reads the chosen app from the returned intent and starts it.
            startActivityForResult(pickIntent, PICK_ACTIVITY_REQUEST_CODE);
        }

        // Answers Tracking - Invite a Friends Button
        Answers.getInstance().logInvite((new InviteEvent()).putMethod("Clicou em convidar amigo."));
    }

    final void loadInviteData() {
        placeholderViews.showLoading();
        ApiClient.getInvites(new InviteDataRequestCallback());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are not handled here, but every result still
        // reaches the superclass.
        if(requestCode == PICK_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Reports the chosen package name before the share starts in that app.
            ApiClient.inviteByMethod(data.getComponent().getPackageName(), 1);
            startActivity(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
