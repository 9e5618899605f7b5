/*
 * Shows one merchant's details. On first creation it reads a merchant id from the launching intent
 * and fetches the merchant through ApiClient. After recreation it restores the merchant saved in
 * the instance state instead of fetching it again. showMerchant is the single place that fills the
 * views and stores the current merchant, which sharing, rating, location updates and favorite
 * results all read afterwards. Cash-back tiles are laid out only once the grid has a width, either
 * at once or from a one-shot global layout listener, and the static network callbacks skip all UI
 * work when the activity is finishing.
 */
package br.com.solrolia.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.CashBack;
import br.com.solrolia.model.Merchant;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.holder.CashBackItemViewHolder;
import br.com.solrolia.ui.holder.MerchantItemViewHolder;
import br.com.solrolia.ui.holder.MerchantItemViewHolder.MerchantItemCallback;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.RatingEvent;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MerchantDetailsActivity extends LocationAwareActivity
        implements MerchantItemCallback {

    /**
     * Bundle key under which onSaveInstanceState stores the current merchant, so onCreate can skip
     * the network fetch.
     */
    private static final String KEY_MERCHANT = "KEY_MERCHANT";
    /**
     * Intent extra holding the merchant id; getMerchantId reads it and onFavoriteChanged also
     * writes it into the result intent.
     */
    private static final String KEY_MERCHANT_ID = "KEY_MERCHANT_ID";
    /**
     * Package-visible result extra carrying the favorite state back to the caller alongside the
     * merchant id.
     */
    static final String KEY_MERCHANT_FAVORITE = "KEY_MERCHANT_FAVORITE";

    /**
     * Passes only the id; the merchant itself is fetched in onCreate.
     */
    public static void start(Context context, String merchantId) {
        Intent intent = new Intent(context, MerchantDetailsActivity.class)
                .putExtra(MerchantDetailsActivity.KEY_MERCHANT_ID, merchantId);
        context.startActivity(intent);
    }

    @BindView(R.id.container_content)
    ViewGroup contentContainer;
    @BindView(R.id.image_merchant_cover)
    ImageView merchantCoverImageView;
    @BindView(R.id.container_list_item_merchant)
    View merchantListItemContainer;
    @BindView(R.id.grid_layout_cash_back)
    GridLayout cashBacksGridLayout;
    @BindView(R.id.text_cash_back_label)
    TextView cashBackLabelTextView;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.text_description)
    TextView descriptionTextView;
    @BindView(R.id.payment_methods_container)
    LinearLayout paymentMethodsContainer;
    @BindView(R.id.image_view_payment_solrolia)
    ImageView paymentSolrolia;
    @BindView(R.id.image_view_payment_visa)
    ImageView paymentVisa;
    @BindView(R.id.image_view_payment_master)
    ImageView paymentMaster;
    @BindView(R.id.image_view_payment_cash)
    ImageView paymentCash;
    /**
     * Switches between loading, error and content states; built in onCreate and driven by
     * MerchantRequestCallback.
     */
    PlaceholderViewsManager placeholderViews;

    /**
     * Current merchant, null until showMerchant runs; the share action, the rating dialog and
     * onFavoriteChanged all read it.
     */
    private Merchant merchant;
    private MerchantItemViewHolder merchantItemViewHolder;
    /**
     * Created lazily by getProgressDialog and reused for every rating submission.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_details);
        // Binding must come before the steps below, which all use the bound views.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        ApplicationUtils.showLogoHideToolbar(this);

        ApplicationUtils.enableLayoutTransitions(contentContainer);

        MerchantDetailsActivity.initRatingBar(ratingBar);

        // The holder gets this activity as its callback, so favorite toggles reach
        // onFavoriteChanged.
        merchantItemViewHolder = new MerchantItemViewHolder(merchantListItemContainer, this);

        placeholderViews = PlaceholderViewsManager.builder(this).withDefaults()
                .withLoginButton(R.id.button_redirect_login).build();

        // A saved merchant wins over the intent id, so a rotation does not repeat the request;
        // with neither, nothing is loaded.
        Serializable merchantVO = savedInstanceState == null ? null :
                savedInstanceState.getSerializable(KEY_MERCHANT);
        if (merchantVO != null) {
            showMerchant((Merchant) merchantVO);
        } else if (getMerchantId() != null) {
            // Starts the fetch of the merchant named by the intent extra; the result arrives in
            // MerchantRequestCallback.
            loadMerchant();
        }

        ApplicationUtils.logContentView("Detalhes do EC's", "", "");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_share:
                // This local shadows the field; while no merchant has loaded, sharing does nothing
                // but the item is still reported as handled.
                Merchant merchant = this.merchant;
                if (merchant != null) {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType("text/plain");

                    // The shared link is assembled from string resources for the scheme,
                    // authority, path and query key.
                    String uri = merchant.getMerchantUriAsString(
                            getString(R.string.https_scheme),
                            getString(R.string.solrolia_authority),
                            getString(R.string.share_merchant_path),
                            getString(R.string.share_merchant_param_key));

                    String text = getString(R.string.share_merchant_text, uri, merchant.name,
                            merchant.address);
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    startActivity(Intent.createChooser(intent, getString(R.string.share_via_text)));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a dialog prefilled with the user's own previous rating and submits the new value on
     * confirm.
     */
    @OnClick(R.id.text_rate_merchant)
    public void onRateMerchantTextViewClick(TextView textView) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View rateMerchantView = layoutInflater.inflate(R.layout.view_rate_merchant, null);
        final RatingBar ratingBar = (RatingBar) rateMerchantView.findViewById(R.id.rating_bar);
        initRatingBar(ratingBar);
        ratingBar.setRating(merchant.userRating);

        DialogUtils.showViewDialog(rateMerchantView, R.string.activity_merchant_rate_title,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Math.round rounds halves up, so 2.5 stars sends 3 and 3.4 sends 3.
                        int rating = Math.round(ratingBar.getRating());
                        submitRating(rating);
                    }
                }, R.string.global_confirm, R.string.global_cancel);
    }

    /**
     * Fills every detail view from the given merchant and makes it the current one. It is called
     * on restore, after a fetch and after a rating succeeds, so each step must tolerate running
     * again on the same views.
     */
    private void showMerchant(Merchant merchant) {
        this.merchant = merchant;
        this.merchantItemViewHolder.bind(merchant, getLastLocation(), false, true);
        ratingBar.setRating(merchant.averageRating);

        // A null or empty description shows a fallback string instead.
        descriptionTextView.setText(TextUtils.isEmpty(merchant.description) ?
                getString(R.string.activity_merchant_description_unavalilable) : merchant.description);

        // Removing the old tiles first keeps repeated calls from duplicating them.
        cashBacksGridLayout.removeAllViews();
        if (merchant == null ||
                merchant.cashBacks == null || merchant.cashBacks.isEmpty()) {
            cashBacksGridLayout.setVisibility(View.GONE);
            cashBackLabelTextView.setVisibility(View.GONE);
        } else {
            cashBacksGridLayout.setVisibility(View.VISIBLE);
            cashBackLabelTextView.setVisibility(View.VISIBLE);
            // addCashBackTiles divides by the grid width, so tiles are added now only if layout has
            // already happened; otherwise a listener waits for the first layout pass.
            if (cashBacksGridLayout.getWidth() > 0) {
                addCashBackTiles();
            } else {
                cashBacksGridLayout.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new AddCashBacksOnGlobalLayoutListener());
            }
        }

        if (merchant.getMainCover() != null) {
            Picasso.with(this)
                    .load(merchant.getMainCover().url)
                    .into(merchantCoverImageView, null);
        }

        // Tapping the description dials the number with spaces stripped, e.g. "12 3456" becomes
        // tel:123456; with no phone number no listener is set here.
        if (!TextUtils.isEmpty(merchant.phoneNumber)) {
            descriptionTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Uri number = Uri.parse("tel:" + merchant.phoneNumber.replaceAll(" ",""));
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
                    startActivity(callIntent);
                }
            });
        }

        // Each known method string toggles one icon and unknown strings are ignored; a null or
        // empty list hides the whole row.
        List<String> paymentMethods = merchant.paymentMethods;

        if (paymentMethods != null && !paymentMethods.isEmpty()) {
            paymentMethodsContainer.setVisibility(View.VISIBLE);
            paymentSolrolia.setVisibility(paymentMethods.contains("cashback") ? View.VISIBLE : View.GONE);
            paymentVisa.setVisibility(paymentMethods.contains("visa") ? View.VISIBLE : View.GONE);
            paymentMaster.setVisibility(paymentMethods.contains("master") ? View.VISIBLE : View.GONE);
            paymentCash.setVisibility(paymentMethods.contains("cash") ? View.VISIBLE : View.GONE);
        } else {
            paymentMethodsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress dialog, sends the rating for the intent's merchant id and logs a rating
     * event; UpdateUserRatingRequestCallback dismisses the dialog on either outcome.
     */
    private void submitRating(int rating) {
        getProgressDialog().show();

        String id = getMerchantId();
        ApiClient.rateMerchant(id, rating,
                new UpdateUserRatingRequestCallback(this, rating));

        Answers.getInstance().logRating(new RatingEvent()
                .putRating(rating)
                .putContentName("Avaliou estabelecimento")
                .putContentId(getMerchantId() + " com nota: " + rating));
    }
    
    /**
     * Shows the loading placeholder and fetches the merchant for the intent id; it is also the
     * retry action after a fetch error.
     */
    final void loadMerchant() {
        placeholderViews.showLoading();
        ApiClient.getMerchant(getMerchantId(),
                new MerchantRequestCallback(MerchantDetailsActivity.this));
    }

    /**
     * Inflates one tile per cash-back and places it in the grid by row and column; it needs
     * merchant.cashBacks to be non-empty and the grid to be laid out with a positive width.
     */
    final void addCashBackTiles() {
        LayoutInflater inflater = LayoutInflater.from(cashBacksGridLayout.getContext());

        int column = 0;
        for (int i = 0; i < merchant.cashBacks.size(); i++) {
            CashBack cashBack = this.merchant.cashBacks.get(i);
            View child = inflater.inflate(R.layout.grid_item_cash_back, this.cashBacksGridLayout, false);
            new CashBackItemViewHolder(child).bindCashBack(cashBack);

            /* Calculates the column number. Once the width of the items
             * is defined in one of the children, it is possible to set
             * the number of columns and rows that will be used
             * to arrange the children. */
            if (i == 0) {
                // UNSPECIFIED lets the tile report its natural width, independent of the grid's
                // constraints.
                child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int childWidth = child.getMeasuredWidth();
                int containerWidth = cashBacksGridLayout.getWidth();
                // Worked example: 4 tiles, grid 300 px, tile 100 px gives 3 per row and 2 rows, so
                // the columns become ceil(4 / 2) = 2 and the rows hold 2 and 2 instead of 3 and 1;
                // with only 2 tiles, 3 per row exceeds the count and the columns stay 2.
                column = merchant.cashBacks.size();
                int childrenPerRow = containerWidth / childWidth;
                int rows = (int) Math.ceil((double) column / childrenPerRow);
                if (childrenPerRow <= column) {
                    column = (int) Math.ceil((double) column / rows);
                }
            }

            // The row is i / column and the column is i % column, so with 2 columns tile 3 lands
            // in row 1, column 1; the column weight of 1 spreads tiles evenly across the width.
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                    GridLayout.spec(i / column),
                    GridLayout.spec(i % column, 1f));
            child.setLayoutParams(params);

            cashBacksGridLayout.addView(child);
        }
    }

    /**
     * A single lazily built dialog ensures that show in submitRating and dismiss in the callback
     * act on the same instance.
     */
    final ProgressDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.createProgressDialog(this);
        }
        return progressDialog;
    }

    /**
     * Returns the id extra, or null when the intent has no extras or the key is absent.
     */
    final String getMerchantId() {
        return getIntent().getExtras() != null
                ? getIntent().getExtras().getString(MerchantDetailsActivity.KEY_MERCHANT_ID, null)
                : null;
    }

    @Override
    public final void onConnected(Bundle bundle) {
        super.onConnected(bundle);
        if (merchant != null) {
            merchantItemViewHolder.bindLocation(merchant, getLastLocation(), true);
        }
    }

    @Override
    public final void onFavoriteChanged(boolean isFavorite) {
        Intent intent = new Intent();
        intent.putExtra(KEY_MERCHANT_ID, merchant.id);
        intent.putExtra(KEY_MERCHANT_FAVORITE, isFavorite);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // merchant may still be null if the fetch has not finished; onCreate then falls back to
        // the intent id.
        outState.putSerializable(KEY_MERCHANT, merchant);
        super.onSaveInstanceState(outState);
    }

    /**
     * Limits a bar to five stars with a maximum of 5; used for both the summary bar and the dialog
     * bar.
     */
    private static void initRatingBar(RatingBar ratingBar) {
        ratingBar.setNumStars(5);
        ratingBar.setMax(5);
    }

    /**
     * Keeps the rating so a retry resends the same value; as a static class it reaches the
     * activity only through its field.
     */
    private static final class UpdateUserRatingRequestCallback implements Callback {
        final MerchantDetailsActivity activity;
        int rating;

        public UpdateUserRatingRequestCallback(MerchantDetailsActivity activity, int rating) {
            this.activity = activity;
            this.rating = rating;
        }

        /**
         * The response body is the updated merchant, which is redrawn in full.
         */
        public void success(Object object, Response response) {
            final Merchant merchant = (Merchant) object;
            // A screen torn down by a rotation has lost its dialog's window, so it is left alone.
            if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
                activity.getProgressDialog().dismiss();
                activity.showMerchant(merchant);
                ApplicationUtils.showToastResource(activity, R.string.activity_merchant_rate_success);
            }
        }

        /**
         * The error dialog offers a retry that calls submitRating again with the stored rating,
         * which shows the progress dialog anew.
         */
        public void failure(RetrofitError e) {
            if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
                activity.getProgressDialog().dismiss();
                DialogUtils.showRetrofitErrorDialog(activity, e, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.submitRating(rating);
                    }
                });
            }
        }
    }

    /**
     * Delivers the merchant fetch result; a failure shows an error placeholder whose retry calls
     * loadMerchant again.
     */
    private static final class MerchantRequestCallback implements Callback {

        final MerchantDetailsActivity activity;

        private MerchantRequestCallback(MerchantDetailsActivity activity) {
            this.activity = activity;
        }

        public void success(Object object, Response response) {
            final Merchant merchant = (Merchant) object;
            if (!activity.isFinishing()) {
                activity.placeholderViews.hideLoading();
                activity.showMerchant(merchant);
            }
        }

        public void failure(final RetrofitError e) {
            if (!activity.isFinishing()) {
                activity.placeholderViews.showRetrofitError(e, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.loadMerchant();
                    }
                });
            }
        }
    }

    /**
     * Adds the cash-back tiles on the grid's first layout. It removes itself first, so later
     * layout passes, including those caused by the added tiles, do not add them again.
     */
    private class AddCashBacksOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        @Override
        public void onGlobalLayout() {
            ApplicationUtils.removeLayoutListener(cashBacksGridLayout.getViewTreeObserver(), this);
            if (!isFinishing()) {
                addCashBackTiles();
            }
        }
    }
}
