package br.com.solrolia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.PushMessage;
import br.com.solrolia.model.Survey;
import br.com.solrolia.model.SurveyAnswer;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.fragment.BaseFragment;
import br.com.solrolia.ui.fragment.VoucherTabFragment;
import br.com.solrolia.util.AccountConfirmationHelper;
import br.com.solrolia.util.CircleTransform;

import com.squareup.picasso.Picasso;

import hotchemi.android.rate.AppRate;
import io.intercom.android.sdk.Intercom;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Main screen: a drawer built from NavigationItem whose sections are shown in container_fragments.
 * It also opens the rating and the survey of a transaction when started from a push.
 */
public class MainActivity extends LocationAwareActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final String EXTRA_NAVIGATION_ITEM = "EXTRA_NAVIGATION_ITEM";

    private static final int REQUEST_RATING = 101;
    private static final int REQUEST_SURVEY = 102;

    /**
     * Posts of a survey answer are tried this many extra times before giving up.
     */
    private static final int SURVEY_ANSWER_RETRIES = 2;

    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ImageView headerPhotoImageView;
    TextView headerNameTextView;

    /**
     * Survey whose questions are being answered; kept across recreation so the answers of the
     * remaining questions go to the same survey.
     */
    int surveyId = -1;

    /**
     * Opens the main screen on the given section.
     */
    public static Intent newIntent(Context context, NavigationItem item) {
        return new Intent(context, MainActivity.class).putExtra(EXTRA_NAVIGATION_ITEM, item);
    }

    /**
     * Opens the main screen on MAIN in a new task, so any older main screen is replaced.
     */
    public static void startMain(Context context) {
        Intent intent = newIntent(context, NavigationItem.MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        headerPhotoImageView = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.image_header_photo);
        headerNameTextView = (TextView) navigationView.getHeaderView(0).findViewById(R.id.text_header_name);
        updateProfileHeader();

        if (savedInstanceState == null) {
            navigateTo(getNavigationItem(getIntent()));
            openRating(getIntent());

            AccountConfirmationHelper.checkAppVersion(this);
            AppRate.showRateDialogIfMeetsConditions(this);

            User user = User.getCurrent(this);
            if (user != null && user.customerData != null && !user.customerData.phoneNumberConfirmed) {
                AccountConfirmationHelper.askPhoneNumberConfirmation(this);
            }
        } else {
            surveyId = savedInstanceState.getInt("survey_id_extra", -1);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        navigateTo(getNavigationItem(intent));
        openRating(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("survey_id_extra", surveyId);
        super.onSaveInstanceState(outState);
    }

    /**
     * The section named by the intent; the promo code link opens the vouchers, anything else MAIN.
     */
    private NavigationItem getNavigationItem(Intent intent) {
        NavigationItem item = (NavigationItem) intent.getSerializableExtra(EXTRA_NAVIGATION_ITEM);
        Uri data = intent.getData();
        if (data != null && "promocode".equals(data.getHost())) {
            item = NavigationItem.VOUCHER;
        }
        return item == null ? NavigationItem.MAIN : item;
    }

    /**
     * Shows the section of the item. CONTACT and FORGOT_PASS have no fragment: they open the
     * Intercom messenger and the password recovery.
     */
    public void navigateTo(NavigationItem item) {
        Fragment fragment = item.getFragmentInstance(getSupportFragmentManager());

        if (fragment == null) {
            if (item == NavigationItem.CONTACT) {
                Intercom.client().displayMessenger();
            } else if (item == NavigationItem.FORGOT_PASS) {
                RecoverPasswordActivity.start(this);
            }
            return;
        }

        // A promo code in the link goes to the vouchers, which open the add screen with it once.
        Uri data = getIntent().getData();
        if (item == NavigationItem.VOUCHER && data != null && data.getQueryParameter("code") != null) {
            getIntent().setData(null);
            if (fragment.isAdded()) {
                ((VoucherTabFragment) fragment).openAddVoucherWithCode(data.getQueryParameter("code"));
            } else {
                Bundle arguments = new Bundle();
                arguments.putString("TAG_CODE", data.getQueryParameter("code"));
                fragment.setArguments(arguments);
            }
        }

        navigationView.setCheckedItem(item.actionId);
        // The balance in the drawer's header also leads here, so the drawer closes on the way.
        drawerLayout.closeDrawer(GravityCompat.START);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container_fragments, fragment, item.getFragmentTag())
                .commit();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        drawerLayout.closeDrawer(GravityCompat.START);
        navigateTo(NavigationItem.fromActionId(menuItem.getItemId()));
        return true;
    }

    /**
     * Shows the stored user's name and photo in the drawer header.
     */
    public void updateProfileHeader() {
        User user = User.getCurrent(this);
        if (user == null || user.customerData == null) {
            headerNameTextView.setText(null);
            headerPhotoImageView.setImageDrawable(null);
            return;
        }

        headerNameTextView.setText(user.customerData.name);
        if (TextUtils.isEmpty(user.customerData.profilePhotoUrl)) {
            headerPhotoImageView.setImageDrawable(null);
        } else {
            Picasso.with(this).load(user.customerData.profilePhotoUrl)
                    .transform(new CircleTransform())
                    .into(headerPhotoImageView, null);
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container_fragments);
        if (fragment instanceof BaseFragment && ((BaseFragment) fragment).shouldHandleBack()) {
            return;
        }

        super.onBackPressed();
    }

    /**
     * A push about a finished transaction carries its id, merchant and survey: the rating screen
     * gets them as they came.
     */
    private void openRating(Intent intent) {
        String transactionId = intent.getStringExtra(PushMessage.UserData.TRANSACTION_ID_EXTRA);
        if (!TextUtils.isEmpty(transactionId)) {
            Intent ratingIntent = new Intent(this, RatingActivity.class);
            ratingIntent.putExtra(PushMessage.UserData.TRANSACTION_ID_EXTRA, transactionId);
            ratingIntent.putExtra(PushMessage.UserData.MERCHANT_ID_EXTRA,
                    intent.getStringExtra(PushMessage.UserData.MERCHANT_ID_EXTRA));
            ratingIntent.putExtra(PushMessage.UserData.SURVEY_ID_EXTRA,
                    intent.getIntExtra(PushMessage.UserData.SURVEY_ID_EXTRA, -1));
            startActivityForResult(ratingIntent, REQUEST_RATING);
        }
    }

    final void loadSurvey(final int surveyId) {
        this.surveyId = surveyId;
        ApiClient.getSurvey(surveyId, new Callback<Survey>() {
            @Override
            public void success(Survey survey, Response response) {
                if (!isFinishing()) {
                    showSurvey(survey);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Without the survey there is nothing to answer.
            }
        });
    }

    /**
     * SurveyActivity shows the first question left in the survey.
     */
    final void showSurvey(Survey survey) {
        Intent intent = new Intent(this, SurveyActivity.class);
        intent.putExtra("TAG_SURVEY", survey);
        startActivityForResult(intent, REQUEST_SURVEY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super hands the results of the fragments' requests to them.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_RATING && resultCode == RESULT_OK && data != null) {
            int ratedSurveyId = data.getIntExtra(PushMessage.UserData.SURVEY_ID_EXTRA, -1);
            if (ratedSurveyId != -1) {
                loadSurvey(ratedSurveyId);
            }
        } else if (requestCode == REQUEST_SURVEY && resultCode == RESULT_OK && data != null) {
            Survey survey = data.getParcelableExtra("TAG_SURVEY");
            SurveyAnswer answer = (SurveyAnswer) data.getExtras().get("TAG_ANSWER");

            ApiClient.answerSurvey(surveyId, answer, new Callback<Response>() {
                @Override
                public void success(Response response, Response response2) {
                }

                @Override
                public void failure(RetrofitError error) {
                    // The retries are spent; the answer is dropped.
                }
            }, SURVEY_ANSWER_RETRIES);

            if (survey != null && survey.getQuestions() != null && !survey.getQuestions().isEmpty()) {
                showSurvey(survey);
            }
        }
    }
}
