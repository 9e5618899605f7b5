/*
 * Shows the signed-in user's profile and offers edit, preferences and logout. onCreateView binds
 * the views, fills them through showUserData, flattens the action bar and logs the view, and
 * onDetach restores the elevation. The edit menu item starts the edit screen for a result. An OK
 * result with request code 12 redraws the data, refreshes the MainActivity header and, if the
 * phone number is still unconfirmed, shows a notice whose dismissal starts phone confirmation. The
 * fragment casts its activity to MainActivity in several places, so it only works when hosted
 * there.
 */
package br.com.solrolia.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.activity.EditUserProfileActivity;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.PreferencesActivity;
import br.com.solrolia.util.AccountConfirmationHelper;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CircleTransform;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.validation.MaskTextChangedListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

public class UserProfileFragment extends BaseFragment {

    @BindView(R.id.image_user_profile)
    ImageView userProfileImageView;
    @BindView(R.id.text_user_name)
    TextView userNameTextView;
    @BindView(R.id.txt_app_version)
    TextView txtAppVersion;
    @BindView(R.id.text_user_tax_id)
    TextView userTaxIdTextView;
    @BindView(R.id.text_user_email)
    TextView userEmailTextView;
    @BindView(R.id.text_user_mobile_number)
    TextView userMobileNumberTextView;

    public UserProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Reads the current user on each call, so it serves both for the first fill and for the
     * refresh after editing. With no current user the views keep their layout text. The phone
     * number is normalized before the mask is applied, while the tax id is masked as stored.
     */
    private void showUserData() {
        User user = User.getCurrent(getActivity());

        if (user != null) {
            String normalizedPhone =
                    ApplicationUtils.normalizePhone(user.customerData.phoneNumber);

            userNameTextView.setText(user.customerData.name);
            // The version shown is a fixed string formatted into the resource template, not a
            // value read from the installed package.
            txtAppVersion.setText(getString(R.string.fragment_about_version, "1.6.1"));

            // Picasso loads the photo asynchronously and crops it to a circle. No callback is
            // passed, so this method is not told whether the load succeeds.
            Picasso.with(getActivity())
                    .load(user.customerData.profilePhotoUrl)
                    .transform(new CircleTransform())
                    .into(userProfileImageView, null);

            String maskCpf = getString(R.string.mask_tax_id);
            userTaxIdTextView.setText(MaskTextChangedListener.applyMask(maskCpf, user.customerData.taxId));
            userEmailTextView.setText(user.customerData.email);
            String maskPhone = getString(R.string.mask_edit_cellphone_9_digits);
            userMobileNumberTextView.setText(MaskTextChangedListener.applyMask(maskPhone, normalizedPhone));
        }

    }

    /**
     * Asks for confirmation first, and the only listener passed is the one that calls
     * ApplicationUtils.logout. The button labels are given in the order logout, cancel.
     */
    @OnClick(R.id.button_user_logout)
    void logoutUser() {
        DialogUtils.showDialogWithMessageResource(getActivity(), R.string.fragment_user_profile_text_disconnect, R.string.fragment_user_profile_confirm_logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApplicationUtils.logout(getActivity());
            }
        }, new int[]{R.string.global_logout, R.string.global_cancel});
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 12 triggers the refresh. Any other result is passed
        // to super and then ignored here.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == 12) {
            showUserData();
            ((MainActivity)getActivity()).updateProfileHeader();

            Activity activity = getActivity();
            // The notice is shown only to a live activity, because a finishing activity cannot
            // host a new dialog window.
            if (activity != null && !activity.isFinishing()) {
                User user = User.getCurrent(getActivity());
                if (user != null && user.customerData != null && !user.customerData.phoneNumberConfirmed) {
                    // The notice has no button listener. Phone confirmation starts when the dialog
                    // is dismissed, however it is closed.
                    DialogUtils.showDialogWithMessageResource(
                            getActivity(),
                            R.string.fragment_user_profile_confirm_phone_number_label,
                            R.string.fragment_user_profile_confirm_phone_number_message,
                            null).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AccountConfirmationHelper.askPhoneNumberConfirmation(getActivity());
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves only this fragment's items in the menu and drops any items added
        // earlier by the activity or another fragment.
        menu.clear();
        inflater.inflate(R.menu.user_profile, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            // Started for a result, so the return lands in onActivityResult and refreshes the
            // screen.
            EditUserProfileActivity.startForResult(this);
        } else if(item.getItemId() == R.id.action_preferences) {
            startActivity(new Intent(getContext(), PreferencesActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        // Without this call the framework never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        // Binding must come before showUserData, which writes to the bound fields.
        ButterKnife.bind(this, view);

        showUserData();

        ActionBar actionBar = ((MainActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Elevation is set to zero while this screen is shown and is put back in onDetach.
            actionBar.setElevation(0);
        }

        ApplicationUtils.showLogoHideToolbar(getActivity());
        ApplicationUtils.logContentView("User Profile Fragment", "", "");

        return view;
    }

    @Override
    public void onDetach() {
        // Restores the action bar elevation from the dimension resource, undoing the zero set in
        // onCreateView.
        MainActivity activity = (MainActivity)getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(activity.getResources().getDimension(R.dimen.activity_main_actionbar_elevation));
        }
        super.onDetach();
    }
}
