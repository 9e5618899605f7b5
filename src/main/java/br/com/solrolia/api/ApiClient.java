/*
 * Static gateway to the REST API. init builds one Retrofit adapter with a Gson converter and a
 * header interceptor. Each public method either calls the generated service directly or wraps a
 * request object in withValidToken. withValidToken checks the current user's token and does one of
 * three things: runs the request at once, logs in again first when the token has expired, or
 * queues the request while a single token refresh is in flight. RequestRefreshTokenCallback then
 * stores the refreshed user and runs the queue, or on a 4xx answer clears it and logs out. init
 * must run before any other method, because converter, apiServices and context are set only there.
 */
package br.com.solrolia.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import br.com.solrolia.R;
import br.com.solrolia.model.AccessData;
import br.com.solrolia.model.AccountStatementTransaction;
import br.com.solrolia.model.Balance;
import br.com.solrolia.model.Category;
import br.com.solrolia.model.City;
import br.com.solrolia.model.CreditCard;
import br.com.solrolia.model.CustomerData;
import br.com.solrolia.model.HotDeals;
import br.com.solrolia.model.HotDealsAndProducts;
import br.com.solrolia.model.InvitesData;
import br.com.solrolia.model.Merchant;
import br.com.solrolia.model.Payment;
import br.com.solrolia.model.PaymentInstructions;
import br.com.solrolia.model.PaymentReceipt;
import br.com.solrolia.model.PhoneNumber;
import br.com.solrolia.model.Preferences;
import br.com.solrolia.model.ProductDetailList;
import br.com.solrolia.model.ProductSectionList;
import br.com.solrolia.model.RegisteredCustomer;
import br.com.solrolia.model.Survey;
import br.com.solrolia.model.SurveyAnswer;
import br.com.solrolia.model.TransactionDetails;
import br.com.solrolia.model.TransactionRating;
import br.com.solrolia.model.TransferReceipt;
import br.com.solrolia.model.User;
import br.com.solrolia.model.VoucherData;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.PreferenceUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import retrofit.Callback;
import retrofit.RequestInterceptor;
import retrofit.ResponseCallback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedInput;

public class ApiClient {
    /**
     * Set inside init while the adapter is built, so convertBody parses with the same Gson setup
     * as the responses.
     */
    private static Converter converter;
    /**
     * Generated Retrofit service. It stays null until init runs, so any call made before that
     * fails.
     */
    static ApiServices apiServices;
    /**
     * Application context kept by init. It is used for stored credentials, the current user,
     * toasts and logout.
     */
    static Context context;
    /**
     * Requests waiting for an in-flight token refresh. An empty queue means no refresh is running.
     * The first request added starts one, and the refresh callback drains the queue. Being a
     * concurrent queue, adds and polls need no outside lock.
     */
    static ConcurrentLinkedQueue<Runnable> pendingRequests = new ConcurrentLinkedQueue<>();


    /**
     * Turns a raw body into the given type with the adapter's converter, and returns null when
     * conversion fails. The cast is unchecked, so the caller must ask for the type the converter
     * actually builds.
     */
    public static <T> T convertBody(TypedInput typedInput, Class<T> type) {
        T data = null;

        try {
            data = (T) converter.fromBody(typedInput, type);
        } catch (ConversionException e) {
            // a body that cannot be converted yields null
        }

        return data;
    }

    /**
     * Synchronous call that returns the raw response and skips the token check. It blocks the
     * calling thread and goes out with whatever token is stored.
     */
    public static Response registerDevice(HashMap<String, Object> map) {
        return apiServices.registerDevice(map);
    }

    public static void answerSurvey(final int surveyId, final SurveyAnswer surveyAnswer, final Callback<Response> callback,
                                    final int retries) {
        // retries is handed to the request object, which decides how it is used.
        withValidToken(new PostSurveyAnswerRequest(callback, retries, surveyId, surveyAnswer));
    }

    public static void getSurvey(final int surveyId, final Callback<Survey> callback) {
        withValidToken(new GetSurveyRequest(surveyId, callback));
    }

    public static void rateTransaction(final long paymentId, final int rating,
                                       final ResponseCallback callback) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("rate", rating);
        withValidToken(new RatePaymentRequest(paymentId, map, callback));
    }

    public static void sendReceiptByEmail(final long paymentId, final String email,
                                          final ResponseCallback callback) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("email", email);
        withValidToken(new SendPaymentEmailRequest(paymentId, map, callback));
    }

    public static void getPayment(final long paymentId, final Callback<Payment> callback) {
        withValidToken(new GetPaymentRequest(paymentId, callback));
    }

    /**
     * Must be called before any other method. Calling it again rebuilds the adapter, converter and
     * service and replaces the earlier ones.
     */
    public static void init(Context context) {
        ApiClient.context = context.getApplicationContext();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // IDENTITY keeps Java field names as JSON keys, so model fields must match the server's
        // key names exactly.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.IDENTITY);
        // Dates in both directions must follow this pattern, with the zone offset at the end;
        // other forms fail to parse.
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss ZZZZZ");

        ExclusionStrategy[] exclusionStrategies = {
                new ModelAdapterExclusionStrategy()
        };
        for (ExclusionStrategy exclusionStrategy : exclusionStrategies) {
            gsonBuilder.setExclusionStrategies(exclusionStrategy);
        }

        Gson gson = gsonBuilder.create();
        // The endpoint can be overridden with the solrolia.api.url system property; otherwise the
        // built-in base URL is used. Logging is off, so request bodies carrying passwords and card
        // data are not printed.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("solrolia.api.url", "https://mobile.app.example/1/"))
                .setRequestInterceptor(new BBRequestInterceptor(context))
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .setConverter(converter = new GsonConverter(gson))
                .build();

        apiServices = restAdapter.create(ApiServices.class);
    }

    public static void makePayment(final PaymentInstructions paymentInstructions,
                                   final Callback<PaymentReceipt> callback) {
        withValidToken(new ConfirmPaymentRequest(paymentInstructions, callback));
    }

    /**
     * Sends the phone number object, amount and password in one body. The amount is a float, so it
     * is written as a JSON number.
     */
    public static void transfer(PhoneNumber phoneNumber, float amount, String password, Callback<TransferReceipt> callback) {
        final HashMap<String, Object> map = new HashMap<>();

        map.put("phone_number", phoneNumber);
        map.put("amount", amount);
        map.put("password", password);

        withValidToken(new CreateTransferRequest(map, callback));
    }

    public static void updatePreferences(final Preferences.UserPreferences userPreferences, final Callback<Response> callback) {
        withValidToken(new UpdatePreferencesRequest(userPreferences, callback));
    }

    /**
     * limit is a plain int and is always sent, unlike the nullable paging and location arguments.
     */
    public static void getHotDealsAndProducts(Double latitude, Double longitude, Integer page, String city,
                                              final int limit, Callback<HotDealsAndProducts> callback) {
        withValidToken(new GetHotDealsAndProductsRequest(latitude, longitude, page, city, limit, callback));
    }

    public static void getHotDeals(Double latitude, Double longitude, Integer page, String city,
                                   Callback<ArrayList<HotDeals>> callback) {
        withValidToken(new GetHotDealsRequest(latitude, longitude, page, city, callback));
    }

    public static void getProductSections(Double latitude, Double longitude, String city, Integer page,
                                          Integer sectionId, Integer limit, Callback<ProductSectionList> callback) {
        withValidToken(new GetProductsRequest(latitude, longitude, city, page, sectionId, limit, callback));
    }

    public static void searchMerchants(Double lat, Double lng, String query, Long mcc, Integer page, String city,
                                       Integer sort, String orderBy, Callback<ArrayList<Merchant>> callback) {
        withValidToken(new SearchMerchantCashbacksRequest(lat, lng, query, mcc, page, city, sort, orderBy, callback));
    }

    /**
     * The body keys are lat and lon, so lng is sent under lon.
     */
    public static void updateLocation(Double lat, Double lng, Callback<Response> callback) {
        final HashMap<String, Double> map = new HashMap<>();
        map.put("lat", lat);
        map.put("lon", lng);
        withValidToken(new UpdateLocationRequest(map, callback));
    }

    public static void getFavoriteMerchants(Integer page, Callback<ArrayList<Merchant>> callback) {
        withValidToken(new GetFavoriteMerchantsRequest(page, callback));
    }

    // Runs the request right away, or first logs in again (expired token) or refreshes the token (nearly expired).
    private static void withValidToken(final Runnable runnable) {
        // Read once, so every branch below judges the same token state even if the stored user
        // changes meanwhile.
        final AccessData accessData = currentAccessData();

        // With no stored user or no token, accessData is null and the request falls to the last
        // branch. It then runs at once, without the authorization header.
        if(accessData != null && accessData.isExpired()) {
            // Re-login needs either a stored social token (getFacebookToken not null) or both a
            // non-empty tax id and password. Without them the session cannot be renewed: queued
            // requests are dropped, the user is told and logged out, and this request is neither
            // run nor answered.
            if (PreferenceUtils.getFacebookToken(context) == null && (PreferenceUtils.getTaxId(context).equals("") || PreferenceUtils.getTaxIdPass(context).equals(""))) {
                pendingRequests.clear();

                ApplicationUtils.showToastResource(context, new int[] { R.string.error_unauthorized, Toast.LENGTH_LONG });
                ApplicationUtils.logout(context);

                return;
            }

            // Re-login. This request is held by the login callback rather than queued, and it runs
            // once the login answers, unless the stored credentials are rejected.
            login(PreferenceUtils.getTaxId(context), PreferenceUtils.getTaxIdPass(context),
                    PreferenceUtils.getFacebookToken(context), new ReloginCallback(runnable));
        } else if(accessData != null && accessData.isNearlyExpired()){
            // An empty queue means no refresh is running, so this request starts one. A non-empty
            // queue means a refresh is in flight and the request waits behind it. For example,
            // three calls in a row while the token is nearly expired send one refresh and queue
            // all three.
            if(pendingRequests.peek() == null) {
                pendingRequests.add(runnable);

                HashMap<String, Object> map = new HashMap<>();
                map.put("access_token",accessData.accessToken);
                map.put("refresh_token",accessData.refreshToken);
                // The refresh answer goes to RequestRefreshTokenCallback, which runs the queue in
                // order.
                apiServices.refreshToken(map, new RequestRefreshTokenCallback());
            } else {
                pendingRequests.add(runnable);
            }

        } else{
            // Either the token is still valid or there is no token at all; the request runs on the
            // calling thread.
            runnable.run();
        }
    }

    public static void inviteByMethod(final String method, final int retries) {
        withValidToken(new RegisterInvitationRequest(method, retries));
    }

    public static void rateMerchant(String merchantId, int rate, Callback<Merchant> callback) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("rate", rate);
        withValidToken(new RateMerchantRequest(merchantId, map, callback));
    }

    /**
     * categoryId is sent under cat and the country is fixed. additional_info is left out when it
     * is empty or null.
     */
    public static void suggestMerchant(String name, long categoryId, String state, String city,String additionalInfo, Callback<Response> callback) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("cat", categoryId);
        map.put("state", state);
        map.put("city", city);
        map.put("country","Brasil");
        if (!TextUtils.isEmpty(additionalInfo)) {
            map.put("additional_info", additionalInfo);
        }

        withValidToken(new SuggestMerchantRequest(map, callback));
    }

    public static void submitTransactionRating(final String transactionId,
                                               final TransactionRating rating,
                                               final Callback<Response> callback) {
        withValidToken(new RateTransactionRequest(transactionId, rating, callback));
    }

    public static void getAccountStatement(final String startDate, final String endDate,
                                           final Integer page, final Callback<List<AccountStatementTransaction>> callback) {
        withValidToken(new GetAccountStatementTransactionsRequest(startDate, endDate, page, callback));
    }

    /**
     * Not wrapped in withValidToken, since there is no session yet. The device OS is always sent
     * as android, and the social token only when given.
     */
    public static void signUp(String name, String cpf, String email, String phoneNumber,
                              String password, String facebookToken, Callback<User> responseCallback) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("tax_id", cpf);
        map.put("email", email);
        map.put("phone_number", phoneNumber);
        map.put("password", password);
        map.put("device_os", "android");

        if (!TextUtils.isEmpty(facebookToken)) {
            map.put("facebook_token", facebookToken);
        }

        apiServices.registerBasic(map, responseCallback);
    }

    public static void addCreditCard(final String number, final String expires, final String cvv2,
                                     final String cardHolder, final String postalCode, final Callback<CreditCard> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("number", number);
        map.put("expires", expires);
        map.put("cvv2", cvv2);
        map.put("card_holder", cardHolder);
        map.put("postal_code", postalCode);
        withValidToken(new CreateCreditCardRequest(map, callback));
    }

    /**
     * Called directly rather than through withValidToken, because withValidToken itself calls
     * login on an expired token. Going through it would lead back into another re-login.
     */
    public static void login(String cpf, String password, String facebookToken,
                             Callback<Response> responseCallback) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("tax_id", cpf);
        map.put("password", password);
        map.put("device_os", "android");

        if (!TextUtils.isEmpty(facebookToken)) {
            map.put("facebook_token", facebookToken);
        }

        apiServices.login(map, responseCallback);
    }

    public static void updateCustomer(String email, String phoneNumber, Callback<CustomerData> responseCallback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        map.put("phone_number", phoneNumber);
        withValidToken(new UpdateCustomerRequest(map, responseCallback));
    }

    /**
     * Runs without a session, like login and signUp.
     */
    public static void forgotPassword(String cpf, Callback<Response> responseCallback) {
        final HashMap<String, Object> map = new HashMap<>();
        map.put("tax_id", cpf);
        apiServices.forgotPassword(map, responseCallback);
    }

    public static void deleteCard(final String cardId, final ResponseCallback callback) {
        withValidToken(new DeleteCardRequest(cardId, callback));
    }

    /**
     * The whole list goes in one body under phone_numbers, so a single call checks every number.
     */
    public static void findRegisteredCustomers(ArrayList<String> phoneNumbers, Callback<ArrayList<RegisteredCustomer>> callback) {
        final HashMap<String, Object> phoneMap = new HashMap<>();
        phoneMap.put("phone_numbers", phoneNumbers);
        withValidToken(new CheckRegisteredCustomersRequest(phoneMap, callback));
    }

    /**
     * Skips the token check and goes out with whatever token is stored.
     */
    public static void unregisterDevice(HashMap<String, Object> map, Callback<Response> callback) {
        apiServices.unregisterDevice(map, callback);
    }

    public static void getBalance(Callback<Balance> callback) {
        withValidToken(new GetBalanceRequest(callback));
    }

    public static void uploadFile(TypedFile typedFile, Callback<User> callback) {
        withValidToken(new UploadProfilePhotoRequest(typedFile, callback));
    }

    public static void getTransactionDetails(long transactionId, Callback<TransactionDetails> callback) {
        withValidToken(new GetTransactionDetailsRequest(transactionId, callback));
    }

    public static void shareByEmail(String receiptId, String email, Callback<Response> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("email", email);
        withValidToken(new SendTransferEmailRequest(receiptId, map, callback));
    }

    public static void getMerchant(String merchantId, Callback<Merchant> callback) {
        withValidToken(new GetMerchantRequest(merchantId, callback));
    }

    public static void requestVerifyPhone(Callback<Response> callback) {
        withValidToken(new RequestVerifyPhoneRequest(callback));
    }

    public static void getProductDetails(long id, Callback<ProductDetailList> callback) {
        withValidToken(new GetProductDetailsRequest(id, callback));
    }

    public static void verifyPhone(String code, Callback<Response> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("code", code);

        withValidToken(new VerifyPhoneRequest(map, callback));
    }

    public static void getInvites(Callback<InvitesData> callback) {
        withValidToken(new GetInviteFriendsRequest(callback));
    }

    /**
     * Synchronized on the class, so lookups made at the same time do not interleave. It calls
     * getCurrent twice, once to test for null and once to read the token.
     */
    private static synchronized AccessData currentAccessData() {
        return User.getCurrent(context) == null ? null : User.getCurrent(context).accessData;
    }

    public static void addVoucher(String code, Callback<VoucherData> callback) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("voucher_code", code);
        withValidToken(new RedeemVoucherRequest(map, callback));
    }

    public static void getCreditCards(Callback<ArrayList<CreditCard>> callback) {
        withValidToken(new GetCreditCardsRequest(callback));
    }

    public static void addFavoriteMerchant(String merchantId, Callback<Response> callback) {
        withValidToken(new AddFavoriteMerchantRequest(merchantId, callback));
    }

    public static void getInactiveVouchers(Callback<ArrayList<VoucherData>> callback)
    {
        withValidToken(new GetInactiveVouchersRequest(callback));
    }

    public static void removeFavoriteMerchant(String merchantId, Callback<Response> callback) {
        withValidToken(new RemoveFavoriteMerchantRequest(merchantId, callback));
    }

    public static void getActiveVouchers(Callback<ArrayList<VoucherData>> callback) {
        withValidToken(new GetActiveVouchersRequest(callback));
    }

    public static void getCategories(Callback<ArrayList<Category>> callback) {
        withValidToken(new GetCategoriesRequest(callback));
    }

    public static void getCities(Callback<ArrayList<City>> callback) {
        withValidToken(new GetCitiesRequest(callback));
    }

    public static void getPreferences(Callback<Preferences> callback) {
        withValidToken(new GetPreferencesRequest(callback));
    }

    // Adds the API key header and, when logged in, the authorization header.
    static class BBRequestInterceptor implements RequestInterceptor {
        /**
         * Application context, held as long as the adapter lives; taking it in the constructor
         * means no activity is kept.
         */
        private final Context context;

        public BBRequestInterceptor(final Context context) {
            super();
            this.context = context.getApplicationContext();
        }

        @Override
        public void intercept(final RequestInterceptor.RequestFacade facade) {
            try {
                // The key is Base64-decoded on every request.
                facade.addHeader("x-api-key", new String(Base64.decode(
                    "MjVDRkUzOEQtM0I5Mi00NkMwLTkxQ0EtQ0ZGNzUxQTgyRDNE",
                    Base64.DEFAULT
                ), "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
                // If the charset is rejected, the request goes out without the key header.
                ex.printStackTrace();
            }

            // The current user is looked up on each request, so a token stored by a refresh or
            // login is used by the next request without rebuilding the adapter.
            final User current = User.getCurrent(this.context);
            if (current != null && current.accessData != null) {
                // The header value is the token type and the access token joined by one space.
                facade.addHeader(
                    "Authorization",
                    current.accessData.tokenType + " " + current.accessData.accessToken
                );
            }
        }
    }

    // Stores the refreshed user and runs the requests queued while refreshing.
    static class RequestRefreshTokenCallback implements Callback {
        /**
         * The callback is raw, so success receives an untyped object that is cast to User.
         */
        @Override
        public void failure(final RetrofitError retrofitError) {
            // A network failure has no response and counts as status 0.
            final int status = (retrofitError.getResponse() == null) ? 0 : retrofitError.getResponse().getStatus();
            // Only 4xx answers end the session; for example, a 401 clears the queue and logs out.
            // Any other failure, such as status 0 or 500, still runs the queued requests with the
            // old token.
            if (status >= 400 && status < 500) {
                ApiClient.pendingRequests.clear();
                ApplicationUtils
                    .showToastResource(ApiClient.context, new int[] { R.string.error_unauthorized, Toast.LENGTH_LONG });
                ApplicationUtils.logout(ApiClient.context);
                return;
            }

            drainPendingRequests();
        }

        @Override
        public void success(final Object user, final Response response) {
            // The refreshed user is stored before draining, so the interceptor adds the new token
            // to each queued request.
            User.setCurrent(ApiClient.context, (User) user);

            drainPendingRequests();
        }

        /**
         * Polls until the queue is empty, so a request added while draining is run too. Once the
         * queue is empty, the next nearly-expired call starts a new refresh.
         */
        private static void drainPendingRequests() {
            while (ApiClient.pendingRequests.peek() != null) {
                ApiClient.pendingRequests.poll().run();
            }
        }
    }
}
