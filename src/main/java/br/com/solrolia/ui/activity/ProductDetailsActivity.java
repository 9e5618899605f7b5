/*
 * Fetches one product by id and shows its details, including the entries returned for it, each
 * with its own merchant. The user can switch between those entries, share the chosen one, or open
 * its merchant. onCreate reads the id from the intent and calls loadProduct, whose callback stores
 * the list in products, picks either a single-merchant card or a horizontal list, and passes the
 * entry at selectedMerchantIndex to bindProduct. bindProduct fills every view and, for offers
 * ending within three days, replaces timeLeftTimer with a countdown that ticks once a second.
 * onDetailSelected, called by the adapter, moves the index and rebinds, and onDestroy cancels any
 * running timer.
 */
package br.com.solrolia.ui.activity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.ProductDetail;
import br.com.solrolia.model.ProductDetailList;
import br.com.solrolia.ui.PlaceholderViewsManager;
import br.com.solrolia.ui.adapter.ProductMerchantsAdapter;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CircleTransform;
import br.com.solrolia.util.HorizontalDividerItemDecoration;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements the adapter's click listener so the merchant list can report selections back through
 * onDetailSelected and onMerchantChosen.
 */
public class ProductDetailsActivity extends BaseActivity implements ProductMerchantsAdapter.ProductMerchantClickListener {

    /**
     * The annotated view fields are assigned by ButterKnife.bind in onCreate and stay null before
     * that call.
     */
    @BindView(R.id.soldout_text_view)
    TextView soldoutTextView;

    @BindView(R.id.product_image_view)
    ImageView productImageView;

    @BindView(R.id.solrolia_badge_image_view)
    ImageView solroliaBadge;

    @BindView(R.id.product_title)
    TextView productTitleTextView;

    @BindView(R.id.text_price)
    TextView priceTextView;

    @BindView(R.id.text_product_cashback)
    TextView cashbackTextView;

    @BindView(R.id.text_time_left)
    TextView timeLeftTextView;

    @BindView(R.id.text_price_message)
    TextView priceMessageTextView;

    @BindView(R.id.text_product_description)
    TextView productDescriptionTextView;

    @BindView(R.id.text_offer_expires)
    TextView offerExpiresText;

    @BindView(R.id.image_merchant_logo)
    ImageView merchantLogoImageView;

    @BindView(R.id.text_merchant_name)
    TextView merchantNameTextView;

    @BindView(R.id.text_merchant_location_address)
    TextView merchantAddressTextView;

    @BindView(R.id.text_merchant_location_more)
    TextView merchantAddressMoreTextView;

    @BindView(R.id.option_single_container)
    View singleMerchantContainer;

    @BindView(R.id.options_multiple_container)
    View multipleMerchantContainer;

    @BindView(R.id.recycler_view)
    RecyclerView merchantsRecyclerView;

    @BindView(R.id.text_view_currency)
    TextView currencyTextView;

    @BindView(R.id.text_to_expire)
    TextView toExpireTextView;

    @BindView(R.id.text_cashback_message)
    TextView cashbackMessageTextView;

    @BindView(R.id.message_rules_container)
    View messageRulesContainer;

    @BindView(R.id.text_offer_rules)
    TextView offerRulesTextView;

    /**
     * Read from the intent in onCreate, with -1 when the extra is absent; that value is still
     * passed to loadProduct.
     */
    private long productId;
    /**
     * Holds at most one live countdown; bindProduct cancels it before deciding whether to start a
     * new one.
     */
    CountDownTimer timeLeftTimer;
    /**
     * Stays null until the first successful, non-empty load, which is why the share action checks
     * it first.
     */
    List<ProductDetail> products;
    PlaceholderViewsManager placeholderViewsManager;
    ProductMerchantsAdapter merchantsAdapter;
    /**
     * Index into products of the entry being shown and shared. It starts at 0, is changed only by
     * onDetailSelected, and is reused as the initial selection when the list is loaded again.
     */
    int selectedMerchantIndex = 0;

    /**
     * Pads single-digit values with one leading zero: 0 gives "00", 7 gives "07" (7 / 10 is 0),
     * and 42 stays "42". Values of 100 or more keep all their digits, so 125 gives "125".
     */
    static String formatTwoDigits(long n) {
        return (n == 0 ? "00" : n / 10 == 0 ? "0" + n : String.valueOf(n));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        // Must follow setContentView, because binding looks the views up in the layout that was
        // just inflated.
        ButterKnife.bind(this);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title stays blank until bindProduct replaces it with the merchant's name.
            getSupportActionBar().setTitle("");
        }

        // Built before loadProduct runs, because loadProduct immediately calls showLoading on it.
        placeholderViewsManager =
                PlaceholderViewsManager.builder(this)
                        .withLoadingView()
                        .withEmptyView()
                        .withLoginButton(R.id.button_redirect_login)
                        .withErrorView()
                        .build();

        productId = getIntent().getLongExtra("extra_product_id", -1);

        ApplicationUtils.logContentView("Detalhes de Produto", "", "");

        loadProduct(productId);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Adds the share action, which onOptionsItemSelected handles.
        inflater.inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks do not keep updating views after the screen is
        // destroyed.
        if (timeLeftTimer != null) {
            timeLeftTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        switch (item.getItemId()) {

            // The up arrow closes this screen instead of navigating elsewhere.
            case android.R.id.home:
                finish();
                handled = true;
                break;

            // Builds a share link that carries the id of the selected entry as a query parameter.
            // Before the first successful load there is nothing to share.
            case R.id.action_share:
                if (products == null || products.isEmpty()) {
                    handled = true;
                    break;
                }
                // Sends plain text through the system chooser, so the user picks the app that
                // receives the link.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String urlScheme = getString(R.string.https_scheme);
                String solroliaAuthority = getString(R.string.solrolia_authority);
                String sharePath = getString(R.string.share_product_path);
                String merchantParamKey = getString(R.string.share_merchant_param_key);
                String url = new Uri.Builder()
                        .scheme(urlScheme)
                        .authority(solroliaAuthority)
                        .appendPath(sharePath)
                        .appendQueryParameter(merchantParamKey, String.valueOf(products.get(selectedMerchantIndex).getId()))
                        .build()
                        .toString();
                String productName = "";
                // The product name falls back to an empty string when the list or index is
                // unusable.
                if (products != null && !products.isEmpty() && selectedMerchantIndex < products.size()) {
                    productName = products.get(selectedMerchantIndex).getName();
                }
                // The message resource receives the link, the product name and the merchant name
                // in that order, so its placeholders must follow the same order.
                String shareMessage = getString(R.string.share_product_text,
                        url,
                        productName,
                        products.get(selectedMerchantIndex).getMerchant().getName());
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(sendIntent, getString(R.string.share_via_text)));
                handled = true;
                break;

            default:
                // Any other menu item is left to the base class.
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * Shows the loading view, then asks the API for every entry of the product. All views are
     * updated from the callback, which Retrofit delivers on the main thread on Android. A failed
     * request offers a retry that calls this method again with the same id.
     */
    final void loadProduct(final long productId) {

        placeholderViewsManager.showLoading();

        ApiClient.getProductDetails(
                productId,
                new Callback<ProductDetailList>() {

                    @Override
                    public void success(final ProductDetailList productsResponse,
                                        final Response response) {

                        placeholderViewsManager.hideLoading();

                        // A null response, a null list or an empty list all show the empty
                        // message. In that case products keeps its previous value.
                        if (productsResponse == null ||
                                productsResponse.getProductDetails() == null ||
                                productsResponse.getProductDetails().isEmpty()) {
                            placeholderViewsManager.setEmptyMessage(R.string.fragment_products_empty);

                        } else {

                            // Stored first so that the share action and the adapter work on the
                            // same list that is bound below.
                            products = productsResponse.getProductDetails();

                            // Uses the current selection, which is 0 on the first load and may be
                            // another index when the list is loaded again.
                            final ProductDetail details = products.get(selectedMerchantIndex);

                            if (details != null) {
                                // Two or more entries show a horizontal list of merchants. Exactly
                                // one entry shows a fixed card for its merchant.
                                if (products.size() > 1) {

                                    multipleMerchantContainer.setVisibility(View.VISIBLE);
                                    singleMerchantContainer.setVisibility(View.GONE);

                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                                            ProductDetailsActivity.this,
                                            LinearLayoutManager.HORIZONTAL,
                                            false);
                                    merchantsRecyclerView.setLayoutManager(linearLayoutManager);
                                    merchantsRecyclerView.addItemDecoration(
                                            new HorizontalDividerItemDecoration(
                                                    ProductDetailsActivity.this,
                                                    R.dimen.horizontal_decoration_merchant_top_padding,
                                                    R.dimen.horizontal_decoration_merchant_bottom_padding));
                                    // Keeps the horizontal list from taking part in nested
                                    // scrolling with its parent.
                                    merchantsRecyclerView.setNestedScrollingEnabled(false);
                                    // The adapter gets the full list, the index to mark as
                                    // selected and this activity as its listener.
                                    merchantsAdapter = new ProductMerchantsAdapter(
                                            products,
                                            selectedMerchantIndex,
                                            ProductDetailsActivity.this);
                                    merchantsRecyclerView.setAdapter(merchantsAdapter);

                                } else {

                                    multipleMerchantContainer.setVisibility(View.GONE);
                                    singleMerchantContainer.setVisibility(View.VISIBLE);
                                    // Loads the merchant logo and crops it to a circle before
                                    // placing it in the card.
                                    Picasso.with(ProductDetailsActivity.this)
                                            .load(details.getMerchant().getThumbnailUri())
                                            .transform(new CircleTransform())
                                            .into(merchantLogoImageView, null);
                                    merchantNameTextView.setText(details.getMerchant().getName());
                                    merchantAddressTextView.setText(details.getMerchant().getAddress());
                                    merchantAddressMoreTextView.setVisibility(View.GONE);
                                    multipleMerchantContainer.setVisibility(View.GONE);

                                    // Tapping the single-merchant card opens that merchant. The
                                    // entry is captured as final, so the listener keeps the entry
                                    // that was bound when the card was set up.
                                    singleMerchantContainer.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            onMerchantChosen(details.getMerchant().getId());
                                        }
                                    });
                                }

                                // Both layouts end by binding the selected entry's own details.
                                bindProduct(details);
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Shows the error view with a retry action that reloads the same product
                        // id.
                        placeholderViewsManager.showRetrofitError(
                                error,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadProduct(productId);
                                    }
                                });
                    }
                });
    }

    /**
     * Fills all detail views from one entry. It runs after each load and after each selection in
     * the merchant list, so every branch sets both states (shown or hidden, red or green, dimmed
     * or opaque). That way nothing from the previously shown entry is left behind.
     */
    private void bindProduct(final ProductDetail details) {

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(details.getMerchant().getName());
        }

        Picasso.with(this)
                .load(details.getThumbnailUrl())
                .fit()
                .centerCrop()
                .into(productImageView, null);

        productTitleTextView.setText(details.getName());

        priceTextView.setText(ApplicationUtils.formatCurrency("", details.getPrice()));

        cashbackTextView.setText(getString(R.string.cash_back_value, details.getCashback()));

        priceMessageTextView.setText(details.getPriceText());

        // The rules box appears only when the merchant has a per-client limit text;
        // TextUtils.isEmpty treats null as empty as well.
        if (!TextUtils.isEmpty(details.getMerchant().getMaxPerClientText())) {
            messageRulesContainer.setVisibility(View.VISIBLE);
            offerRulesTextView.setText(details.getMerchant().getMaxPerClientText());
        } else {
            messageRulesContainer.setVisibility(View.GONE);
        }

        productDescriptionTextView.setText(details.getDescription());

        // Starts in green; the countdown or sold-out branches below may switch it to red.
        tintCompoundDrawables(
                timeLeftTextView,
                R.color.expiration_time_green
        );

        if (details.isOfferSolrolia()) {
            solroliaBadge.setVisibility(View.VISIBLE);
        } else {
            solroliaBadge.setVisibility(View.GONE);
        }

        // The date pattern comes from resources and is applied with the device's default locale.
        SimpleDateFormat sdf =
                new SimpleDateFormat(
                        getString(R.string.expiration_date_format_pattern),
                        Locale.getDefault());

        offerExpiresText.setText(
                getString(
                        R.string.text_offer_expiration_details,
                        sdf.format(details.getEndTime())
                )
        );

        // Cancels any countdown from a previously shown entry, so switching entries never leaves
        // two timers writing to the same view.
        if (timeLeftTimer != null) {
            timeLeftTimer.cancel();
        }

        if (!details.isSoldout()) {
            // Whole days since the epoch are found by integer division of milliseconds by
            // 86,400,000. The difference therefore counts UTC day boundaries crossed rather than
            // full 24-hour spans: an end time of 00:30 UTC tomorrow, checked at 23:30 UTC today,
            // gives 1 day.
            int timeLeftEndDay = (int) (details.getEndTime().getTime() / (1000L * 60L * 60L * 24L));
            int timeLeftToDay = (int) (System.currentTimeMillis() / (1000L * 60L * 60L * 24L));
            int timeLeftDays = (timeLeftEndDay - timeLeftToDay);

            tintCompoundDrawables(
                    timeLeftTextView,
                    R.color.expiration_time_green);
            timeLeftTextView.setTextColor(
                    ContextCompat.getColor(
                            this,
                            R.color.expiration_time_green
                    )
            );

            // At three days or fewer a live hh:mm:ss countdown is shown. Otherwise the text is the
            // day count followed by a localized word, so 5 days shows "5" plus that word.
            if (timeLeftDays <= 3) { // 3 days to expire

                // The timer runs for the remaining time in milliseconds. If the end time has already
                // passed, the value is zero or negative and the timer finishes straight away.
                timeLeftTimer = new CountDownTimer(
                        details.getEndTime().getTime() - System.currentTimeMillis(), 1000) {

                    @Override
                    public void onFinish() {

                        // When time runs out, the text is left at zero and both text and icon turn
                        // red.
                        timeLeftTextView.setText("00:00:00");

                        tintCompoundDrawables(
                                timeLeftTextView,
                                R.color.expiration_time_red);

                        timeLeftTextView.setTextColor(ContextCompat.getColor(
                                ProductDetailsActivity.this,
                                R.color.expiration_time_red));

                        timeLeftTimer.cancel();

                    }

                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Once less than an hour remains, the text and icon switch to red and stay
                        // red for the rest of the countdown.
                        int h = (int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        if (h <= 0) {

                            tintCompoundDrawables(
                                    timeLeftTextView,
                                    R.color.expiration_time_red);

                            timeLeftTextView.setTextColor(ContextCompat.getColor(
                                    ProductDetailsActivity.this,
                                    R.color.expiration_time_red));

                        }
                        // For 3,725,000 ms remaining: seconds are 3725 % 60 = 5, minutes are 62 %
                        // 60 = 2 and hours are 1, giving "01:02:05". Hours do not wrap at 24, so
                        // 50 hours show as "50".
                        int s = (int) (millisUntilFinished / 1000) % 60;
                        int m = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                        int t = (int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                        String time = (formatTwoDigits(t) +
                                ":" +
                                formatTwoDigits(m) +
                                ":" +
                                formatTwoDigits(s));
                        timeLeftTextView.setText(time);

                    }
                };
                timeLeftTimer.start();

            } else {
                timeLeftTextView.setText(timeLeftDays + " " + getResources().getString(R.string.fragment_voucher_days_to_finish));
            }

        } else {

            // A sold-out offer shows zero time in red and starts no timer.
            timeLeftTextView.setText("00:00:00");
            tintCompoundDrawables(
                    timeLeftTextView,
                    R.color.expiration_time_red);
            timeLeftTextView.setTextColor(ContextCompat.getColor(this, R.color.expiration_time_red));
        }

        // A sold-out entry dims its main views to 40% opacity. The else branch restores full
        // opacity after a sold-out entry has been shown.
        if (details.isSoldout()) {
            soldoutTextView.setVisibility(View.VISIBLE);
            ViewCompat.setAlpha(productImageView, .4f);
            ViewCompat.setAlpha(priceTextView, .4f);
            ViewCompat.setAlpha(cashbackTextView, .4f);
            ViewCompat.setAlpha(timeLeftTextView, .4f);
            ViewCompat.setAlpha(productTitleTextView, .4f);
            ViewCompat.setAlpha(currencyTextView, .4f);
            ViewCompat.setAlpha(priceMessageTextView, .4f);
            ViewCompat.setAlpha(cashbackMessageTextView, .4f);
            ViewCompat.setAlpha(toExpireTextView, .4f);
            ViewCompat.setAlpha(solroliaBadge, .4f);

        } else {
            soldoutTextView.setVisibility(View.GONE);
            ViewCompat.setAlpha(productImageView, 1);
            ViewCompat.setAlpha(priceTextView, 1);
            ViewCompat.setAlpha(cashbackTextView, 1);
            ViewCompat.setAlpha(timeLeftTextView, 1);
            ViewCompat.setAlpha(productTitleTextView, 1);
            ViewCompat.setAlpha(currencyTextView, 1);
            ViewCompat.setAlpha(priceMessageTextView, 1);
            ViewCompat.setAlpha(cashbackMessageTextView, 1);
            ViewCompat.setAlpha(toExpireTextView, 1);
            ViewCompat.setAlpha(solroliaBadge, 1);
        }
    }

    /**
     * Recolours the up to four compound drawables (left, top, right, bottom) and skips any empty
     * slot. SRC_IN keeps each drawable's shape and alpha but replaces its colours with the given
     * colour. Calling mutate first means the filter does not change other views that share the
     * same drawable state.
     */
    private void tintCompoundDrawables(TextView textView, int color) {

        Drawable[] drawables = textView.getCompoundDrawables();

        for (Drawable drawable : drawables) {

            if (drawable != null) {
                PorterDuffColorFilter colorFilter =
                        new PorterDuffColorFilter(
                                ContextCompat.getColor(this, color),
                                PorterDuff.Mode.SRC_IN
                        );
                drawable.mutate().setColorFilter(colorFilter);
            }

        }
    }

    /**
     * Called by the adapter when another entry is picked. Updating the index first keeps the share
     * link pointing at the entry now on screen.
     */
    @Override
    public final void onDetailSelected(ProductDetail productDetail, int position) {
        selectedMerchantIndex = position;
        bindProduct(productDetail);
    }

    /**
     * Opens the merchant screen, passing the merchant id under the key that screen reads.
     */
    @Override
    public final void onMerchantChosen(String merchantId) {
        Intent intent = new Intent(this, MerchantDetailsActivity.class);
        intent.putExtra("KEY_MERCHANT_ID", merchantId);
        startActivity(intent);
    }
}
