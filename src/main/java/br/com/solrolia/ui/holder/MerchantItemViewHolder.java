/*
 * Renders one merchant row in a RecyclerView and lets the user toggle the merchant as a favorite.
 * bind fills in the name, logo, cash-back, category and address from a Merchant, then sets the
 * favorite icon. bindAddress is static, so the same address text can be shown on any TextView.
 * Tapping the favorite switch swaps the icon for a progress bar and calls the API to add or remove
 * the favorite; on either outcome showFavorite swaps them back. Only a success flips
 * merchant.favorite, redraws the icon and notifies the optional MerchantItemCallback, and the
 * Merchant object is changed in place.
 */
package br.com.solrolia.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.CashBack;
import br.com.solrolia.model.Merchant;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CircleTransform;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MerchantItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Lets the owner react once the server has confirmed a favorite change; the failure handlers
     * never call it.
     */
    public interface MerchantItemCallback {

        void onFavoriteChanged(boolean isFavorited);
    }

    @BindView(R.id.text_merchant_name)
    TextView merchantNameTextView;
    @BindView(R.id.image_merchant_logo)
    ImageView merchantLogoImageView;
    @BindView(R.id.text_cash_back)
    TextView cashBackTextView;
    @BindView(R.id.text_merchant_location)
    TextView merchantLocationTextView;
    @BindView(R.id.text_merchant_category)
    TextView merchantCategoryTextView;
    @BindView(R.id.cash_back_container)
    RelativeLayout cashbackContainer;
    @BindView(R.id.cash_back_container_place_holder)
    RelativeLayout cashbackContainerPlaceHolder;
    @BindView(R.id.switch_favorite)
    RelativeLayout switchFavorite;
    @BindView(R.id.img_favorite)
    ImageView favoriteImageView;
    @BindView(R.id.view_small_loading)
    ProgressBar loadingBar;

    /**
     * Null when the one-argument constructor is used, which is why each success handler checks it
     * before calling.
     */
    MerchantItemCallback callback;

    /**
     * Builds a holder with no favorite callback; ButterKnife assigns every annotated view field
     * from itemView.
     */
    public MerchantItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public MerchantItemViewHolder(View itemView, MerchantItemCallback callback) {
        super(itemView);
        this.callback = callback;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Ends the loading state started by a favorite click by hiding the progress bar and showing
     * the icon again; both success and failure call it.
     */
    final void showFavorite(){
        loadingBar.setVisibility(View.GONE);
        favoriteImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view when the merchant has no address. Otherwise the text is the address, with " -
     * " and the distance appended when getDistanceAbbreviation returns non-null. With clicks
     * allowed, the text is underlined and a tap opens a maps directions URL.
     */
    public static void bindAddress(final TextView textView, final Merchant merchant, Location location, boolean canClickOnAddress) {
        if (TextUtils.isEmpty(merchant.address)) {
            textView.setVisibility(View.GONE);
        } else {
            CharSequence addressText;
            String distanceText = merchant.getDistanceAbbreviation(textView.getContext(), location);
            if (distanceText == null) {
                addressText = merchant.address;
            } else {
                addressText = merchant.address + " - " + distanceText;
            }

            if (canClickOnAddress) {
                SpannableString spannableString = new SpannableString(addressText);
                // The underline runs from index 0 to the full length, so the whole text reads as a
                // link.
                spannableString.setSpan(new UnderlineSpan(), 0, addressText.length(), 0);
                textView.setText(spannableString);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String addressMap;

                        // Prefer the coordinates, fall back to the written address.
                        if (merchant.latitude == 0.0 || merchant.longitude == 0.0) {
                            addressMap = merchant.address;
                        } else {
                            // Coordinates are joined as "lat,lng": latitude -23.5 and longitude
                            // -46.6 give "-23.5,-46.6", which becomes the daddr value followed by
                            // the merchant name in parentheses.
                            addressMap = merchant.latitude + "," + merchant.longitude;
                        }

                        if (!TextUtils.isEmpty(addressMap)) {
                            v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + addressMap + "(" + merchant.name + ")")));
                        }
                    }
                });
            } else {
                textView.setText(distanceText);
                // Clearing the listener and clickability matters because a recycled view may still
                // carry the listener set by an earlier clickable bind.
                textView.setOnClickListener(null);
                textView.setClickable(false);
            }
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the icon from merchant.favorite and runs after bind and after each successful toggle,
     * so the icon matches the model. bind replaces a null favorite first, so the unboxing here
     * gets a value on that path.
     */
    final void updateFavoriteIcon(Merchant merchant){
        if(merchant.favorite){
            favoriteImageView.setImageResource(R.drawable.ic_favorite_selected);
        } else {
            favoriteImageView.setImageResource(R.drawable.ic_favorite_not_selected);
        }
    }

    /**
     * Refreshes only the address line, including its distance, for the given Location without
     * rebinding the rest of the row.
     */
    public final void bindLocation(Merchant merchant, Location location, boolean canClickOnAddress) {
        bindAddress(merchantLocationTextView, merchant, location, canClickOnAddress);
    }

    /**
     * The listener is replaced on every bind, so a tap acts on the merchant most recently bound to
     * this holder.
     */
    public final void bind(final Merchant merchant, Location location, boolean showCashBack, boolean canClickOnAddress) {
        final Context context = itemView.getContext();
        merchantNameTextView.setText(merchant.name);
        // A missing favorite flag is treated as favorited, so the icon shows as selected and a tap
        // calls removeFavoriteMerchant.
        merchant.favorite = merchant.favorite == null ? true : merchant.favorite;

        switchFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar takes the icon's place until the request ends.
                favoriteImageView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);

                // When favorite is false, this calls addFavoriteMerchant and a success sets it to true.
                // When favorite is true, the other branch calls removeFavoriteMerchant and a success sets
                // it to false.
                if(!merchant.favorite){
                    ApiClient.addFavoriteMerchant(merchant.id, new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            merchant.favorite = true;
                            updateFavoriteIcon(merchant);
                            if (callback != null) {
                                callback.onFavoriteChanged(true);
                            }
                            showFavorite();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            showFavorite();
                            Toast.makeText(context
                                    , ApplicationUtils.getErrorMessage(context, error)
                                    , Toast.LENGTH_SHORT).show();
                        }
                    });
                }else{
                    ApiClient.removeFavoriteMerchant(merchant.id, new Callback() {
                        @Override
                        public void success(Object o, Response response) {
                            merchant.favorite = false;
                            updateFavoriteIcon(merchant);
                            if (callback != null) {
                                callback.onFavoriteChanged(false);
                            }
                            showFavorite();
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            showFavorite();
                            Toast.makeText(context
                                    , ApplicationUtils.getErrorMessage(context, error)
                                    , Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

        if (TextUtils.isEmpty(merchant.thumbnailUrl)) {
            merchantLogoImageView.setVisibility(View.GONE);
        } else {
            merchantLogoImageView.setVisibility(View.VISIBLE);
            // Loads the thumbnail cropped to a circle by CircleTransform, with no completion
            // callback.
            Picasso.with(context)
                    .load(merchant.thumbnailUrl)
                    .transform(new CircleTransform())
                    .into(merchantLogoImageView, null);
        }

        CashBack cashBack = merchant.getCurrentCashBack();

        // With no current cash-back, or when the caller hides it, the placeholder takes the
        // container's space and the name and category may wrap onto several lines.
        if (cashBack == null || !showCashBack) {
            cashBackTextView.setVisibility(View.GONE);
            cashbackContainer.setVisibility(View.GONE);
            cashbackContainerPlaceHolder.setVisibility(View.VISIBLE);
            merchantNameTextView.setSingleLine(false);
            merchantCategoryTextView.setSingleLine(false);
        } else {
            cashBackTextView.setText(cashBack.getPercentageFormatted(context));
            cashBackTextView.setVisibility(View.VISIBLE);
            cashbackContainer.setVisibility(View.VISIBLE);
            cashbackContainerPlaceHolder.setVisibility(View.GONE);
        }

        if (merchant.category == null) {
            merchantCategoryTextView.setVisibility(View.GONE);
        } else {
            // The category name is shown in upper case.
            merchantCategoryTextView.setText(merchant.category.name.toUpperCase());
            merchantCategoryTextView.setVisibility(View.VISIBLE);
        }

        // The address and favorite icon are bound last, and the icon reflects the favorite value
        // normalised above.
        bindLocation(merchant, location, canClickOnAddress);
        updateFavoriteIcon(merchant);
    }
}
