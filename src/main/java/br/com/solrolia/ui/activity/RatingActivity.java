/*
 * Lets the user rate a merchant for one transaction: the merchant is fetched by the id in the
 * launching Intent, a star choice reveals the rating texts and the send button, and sendRating
 * posts the stars, comment and selected tags for the transaction id. Both requests share one
 * progress dialog and, on failure, show an error dialog whose retry reruns the request, with
 * cancel added once the matching counter reaches 2. Back is ignored, so the screen closes through
 * finish(), which always returns RESULT_OK with the survey id. onNewIntent reloads the merchant
 * for a new launch without recreating the activity.
 */
package br.com.solrolia.ui.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.Merchant;
import br.com.solrolia.model.RatingTag;
import br.com.solrolia.model.TransactionRating;
import br.com.solrolia.ui.adapter.RatingTagsAdapter;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CircleTransform;
import br.com.solrolia.util.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.util.ArrayList;
import java.util.List;

public class RatingActivity extends AppCompatActivity implements RatingBar.OnRatingBarChangeListener {
	@BindView(R.id.merchant_cover_container) RelativeLayout coverContainer;
	@BindView(R.id.rating_details_container) RelativeLayout detailsContainer;
	@BindView(R.id.merchant_rating_bar) RatingBar ratingBar;
	@BindView(R.id.image_merchant_cover) ImageView imageMerchantCover;
	@BindView(R.id.text_merchant_name) TextView merchantName;
	@BindView(R.id.text_merchant_address) TextView merchantAddress;
	@BindView(R.id.text_rating_title) TextView ratingTitleText;
	@BindView(R.id.text_rating) TextView ratingText;
	@BindView(R.id.text_rating_question) TextView ratingQuestionText;
	@BindView(R.id.rating_tags_recycler_view) RecyclerView ratingTagsRecyclerView;
	@BindView(R.id.image_merchant_logo) ImageView imageMerchantLogo;
	@BindView(R.id.rating_comment_text_view) TextView commentTextView;
	@BindView(R.id.send_button) Button sendButton;

	/**
	 * Created on first use by showProgressDialog and reused for both requests.
	 */
	ProgressDialog progressDialog;
	Merchant merchant;
	/**
	 * Count failures of each request; neither is ever reset, so once a count reaches 2 every later
	 * error dialog for that request also offers cancel.
	 */
	int merchantRetryCount = 0;
	int sendRetryCount = 0;

	private List<RatingTag> ratingTags;
	private RatingTagsAdapter ratingTagsAdapter;

        /**
         * Read from the launching Intent; onNewIntent replaces transactionId but leaves surveyId
         * as read in onCreate.
         */
        private String transactionId;
        private int surveyId;

        /**
         * Every close reports RESULT_OK, including after cancel in an error dialog, with surveyId,
         * which is -1 when the Intent had no survey_id_extra.
         */
        @Override public void finish() {
                Intent data = new Intent();
                data.putExtra("survey_id_extra", surveyId);
                setResult(RESULT_OK, data);
                super.finish();
        }

        @Override public void onBackPressed() {
                // Back press is ignored on this screen
        }

        final void loadMerchant() {
                // Reads getIntent, so a retry or an onNewIntent after setIntent uses the latest
                // Intent.
                Intent intent = getIntent();
                String merchantId = intent.getStringExtra("merchant_id_extra");
                // A null or empty id starts no request and shows no dialog, leaving the merchant
                // views unfilled.
                if (!TextUtils.isEmpty(merchantId)) {
                        showProgressDialog();
                        ApiClient.getMerchant(merchantId, new MerchantRequestCallback(this));
                }
        }

        private void showProgressDialog() {
                // One instance is kept, so a retry shows the same dialog again rather than a new
                // one.
                if (progressDialog == null) {
                        progressDialog = DialogUtils.createProgressDialog(this);
                }
                progressDialog.show();
        }

        @Override protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_rating);
                ButterKnife.bind(this);

                // Rating bar
                LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
                // A RatingBar's progress drawable has layers 0 background, 1 secondary progress
                // and 2 progress; the filled stars take the tertiary text color.
                DrawableCompat.setTint(stars.getDrawable(2), ContextCompat.getColor(this, R.color.text_tertiary));

                final Drawable d = stars.getDrawable(1);
                DrawableCompat.setTintMode(d, PorterDuff.Mode.DST_ATOP);
                DrawableCompat.setTint(d, ContextCompat.getColor(this, R.color.text_tertiary));
                // Only the last mode and tint remain on the drawable, so layer 1 ends light gray
                // with SRC_ATOP.
                DrawableCompat.setTintMode(d, PorterDuff.Mode.SRC_ATOP);
                DrawableCompat.setTint(d, Color.LTGRAY);

                // Empty stars are light gray.
                DrawableCompat.setTint(stars.getDrawable(0), Color.LTGRAY);

                ratingBar.setOnRatingBarChangeListener(this);

                // Rating tags
                List<RatingTag> ratingTags = new ArrayList<>();
                // Each string of the rating_tags array becomes one tag, unselected at the start.
                String[] tags = getResources().getStringArray(R.array.rating_tags);
                for (String tag : tags) {
                        ratingTags.add(new RatingTag(tag, false));
                }

                this.ratingTags = ratingTags;
                List<RatingTag> dataset = ratingTags;
                ratingTagsRecyclerView.setHasFixedSize(true);

                // Tags are laid out in two columns.
                GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
                ratingTagsRecyclerView.setLayoutManager(layoutManager);

                ratingTagsAdapter = new RatingTagsAdapter(dataset);
                ratingTagsRecyclerView.setAdapter(ratingTagsAdapter);

                // transaction id and survey id
                Intent intent = getIntent();
                transactionId = intent.getStringExtra("transaction_id_extra");
                // -1 when the extra is absent.
                surveyId = intent.getIntExtra("survey_id_extra", -1);

                loadMerchant();
        }

        @Override protected void onNewIntent(Intent intent) {
                super.onNewIntent(intent);
                // setIntent must come first because loadMerchant reads getIntent for the merchant
                // id.
                setIntent(intent);

                transactionId = getIntent().getStringExtra("transaction_id_extra");
                loadMerchant();
        }

        /**
         * Runs on every change, from the user or not; the first one hides the cover, logo and
         * title and shows the details, which nothing here hides again.
         */
        @Override public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                this.imageMerchantLogo.setVisibility(View.GONE);
                this.coverContainer.setVisibility(View.GONE);
                this.ratingTitleText.setVisibility(View.GONE);
                this.detailsContainer.setVisibility(View.VISIBLE);
                this.ratingText.setVisibility(View.VISIBLE);

                // The cast truncates, so 3.5 stars shows the three-star texts; any other value,
                // such as 5, takes the default branch.
                switch ((int) rating) {
                case 1:
                        ratingText.setText(R.string.rating_text_one_star);
                        ratingQuestionText.setText(R.string.rating_question_one_star);
                        break;
                case 2:
                        ratingText.setText(R.string.rating_text_two_star);
                        ratingQuestionText.setText(R.string.rating_question_two_star);
                        break;
                case 3:
                        ratingText.setText(R.string.rating_text_three_star);
                        ratingQuestionText.setText(R.string.rating_question_three_star);
                        break;
                case 4:
                        ratingText.setText(R.string.rating_text_four_star);
                        ratingQuestionText.setText(R.string.rating_question_four_star);
                        break;
                default:
                        ratingText.setText(R.string.rating_text_five_star);
                        ratingQuestionText.setText(R.string.rating_question_five_star);
                        break;
                }

                this.sendButton.setVisibility(View.VISIBLE);
        }

        /**
         * Also called by the retry button of its own error dialog, so the rating is rebuilt from
         * the current bar, comment and tags on each attempt.
         */
        @OnClick(R.id.send_button) public void sendRating() {
                showProgressDialog();

                TransactionRating transactionRating = new TransactionRating();
                // Truncated to whole stars, e.g. 4.5 is sent as 4.
                transactionRating.setRate((int) this.ratingBar.getRating());
                transactionRating.setComment(this.commentTextView.getText().toString());

                List<String> selectedTags = new ArrayList<>();
                // Selection is read from the adapter's tags field.
                for (RatingTag tag : ratingTagsAdapter.tags) {
                        if (tag.isSelected()) {
                                selectedTags.add(tag.getTag());
                        }
                }
                transactionRating.setTags(selectedTags);

                ApiClient.submitTransactionRating(transactionId, transactionRating, new Callback() {
                        @Override public void success(Object responseObject, Response response) {
                                // The dialog may already be gone, so it is dismissed only while
                                // showing.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                }
                                Toast.makeText(RatingActivity.this, getString(R.string.rating_sent_success),
                                        Toast.LENGTH_LONG).show();
                                // Leaves with RESULT_OK through the finish override.
                                finish();
                        }

                        @SuppressWarnings("unchecked") @Override
                        public void failure(RetrofitError error) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                }

                                String errorMessage = ApplicationUtils.getErrorMessage(RatingActivity.this, error);

                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                                sendRating();
                                        }
                                };
                                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                        }
                                };

                                // Trace: the first two failures see counts 0 and 1 and get only
                                // try again; the third, with count 2, adds cancel, which finishes
                                // the screen.
                                DialogUtils.showCancelableErrorDialog(RatingActivity.this, errorMessage,
                                        okListener, sendRetryCount < 2 ? null : cancelListener,
                                        sendRetryCount < 2 ? new int[]{R.string.global_try_again} :
                                         new int[]{R.string.global_try_again, R.string.global_cancel});

                                // Counted after the dialog is shown, so the check above sees only
                                // the failures before this one.
                                sendRetryCount++;
                        }
                });
        }

        /**
         * Static nested class holding the activity in an explicit field instead of an implicit
         * outer reference; it reads and writes the activity's package-private fields.
         */
        private static class MerchantRequestCallback implements Callback {
                final RatingActivity activity;

                private MerchantRequestCallback(RatingActivity activity) {
                        this.activity = activity;
                }

                @Override public void failure(RetrofitError error) {
                        // A finishing activity gets no dialog and the failure is not counted.
                        if (!activity.isFinishing()) {
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                                activity.loadMerchant();
                                        }
                                };
                                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                                activity.finish();
                                        }
                                };

                                // Same schedule as the send dialog: retry only while
                                // merchantRetryCount is 0 or 1, retry and cancel from the third
                                // failure on.
                                DialogUtils.showCancelableErrorDialog(activity,
                                        ApplicationUtils.getErrorMessage(activity, error), okListener,
                                        activity.merchantRetryCount < 2 ? null : cancelListener,
                                        activity.merchantRetryCount < 2 ? new int[] { R.string.global_try_again }
                                                : new int[] { R.string.global_try_again, R.string.global_cancel });
                                activity.merchantRetryCount++;
                        }
                }

                @SuppressWarnings("unchecked") @Override public void success(Object o, Response response) {
                        Merchant merchant = (Merchant) o;

                        // Checked before any view is touched; in that case the progress dialog is
                        // left as it is.
                        if (activity.isFinishing()) {
                                return;
                        }

                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                                activity.progressDialog.dismiss();
                        }

                        activity.merchant = merchant;

                        // The logo is cropped by CircleTransform; both images load asynchronously
                        // with no completion callback.
                        Picasso.with(activity).load(merchant.thumbnailUrl).transform(new CircleTransform()).into(activity.imageMerchantLogo, null);

                        Picasso.with(activity).load(merchant.getMainCoverUrl()).into(activity.imageMerchantCover, null);

                        activity.merchantName.setText(merchant.name);
                        activity.merchantAddress.setText(merchant.address);
                }
        }
}
