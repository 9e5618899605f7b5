/*
 * Declares the REST interface from which Retrofit 1 builds an HTTP client for the cashback,
 * merchant, product, payment, card, voucher, customer and survey endpoints. Each method binds one
 * verb and relative path: @Path values are put into the URL, @Query values become query
 * parameters, and @Body objects are serialized by the adapter's converter. Every method except
 * registerDevice takes a Callback as its last parameter and returns at once, with the result or
 * error delivered to that callback later. Methods typed Callback<Response> or ResponseCallback get
 * the raw HTTP response, so callers read any payload themselves.
 */
package br.com.solrolia.api;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * On Android, Retrofit 1 runs the callback-style methods on its own executor and by default posts
 * each callback to the main thread, so callbacks may update views directly.
 */
public interface ApiServices {

    /**
     * The long id is turned into its decimal text, so 42 requests
     * /cashbacks/transactions_detail/42.
     */
    @GET("/cashbacks/transactions_detail/{transaction_id}")
    void getTransactionDetails(@Path("transaction_id") long idHistory, Callback<TransactionDetails> cb);

    @GET("/cashbacks/invite_friends")
    void getInviteFriends(Callback<InvitesData> cb);

    /**
     * Both parameters are primitive ints and so are always sent; page 2 with offset 20 gives
     * ?page=2&offset=20.
     */
    @GET("/merchants/favorites")
    void getFavoriteMerchants(@Query("page") int page, @Query("offset") int offset, Callback<ArrayList<Merchant>> cb);

    /**
     * Retrofit 1 leaves out a query parameter whose value is null, so lat, longi, cat, page and
     * city can each be omitted by passing null; offSet is a primitive and is always sent.
     */
    @GET("/merchants/hot_deals")
    void getHotDeals(@Query("lat") Double lat, @Query("longi") Double longi,
                     @Query("cat") Long merchantCategory, @Query("page") Integer page,
                     @Query("city") String city, @Query("offset") int offSet, Callback<ArrayList<HotDeals>> cb);


    /**
     * Takes the same filters as getHotDeals, but the response is converted into one combined
     * object rather than a list.
     */
    @GET("/merchants/hot_deals_products")
    void getHotDealsAndProducts(@Query("lat") Double lat, @Query("longi") Double longi,
                                @Query("cat") Long merchantCategory, @Query("page") Integer page,
                                @Query("city") String city, @Query("offset") int offSet, Callback<HotDealsAndProducts> cb);

    @GET("/merchants/categories")
    void getCategories(Callback<ArrayList<Category>> cb);

    @GET("/merchants/cities")
    void getCities(Callback<ArrayList<City>> cb);

    /**
     * Every filter is boxed, so any of them can be left out with null; for example, only page=1
     * and section=3 set gives ?page=1&section=3.
     */
    @GET("/products")
    void getProducts(@Query("lat") Double lat,
                     @Query("longi") Double lng,
                     @Query("city") String cityTag,
                     @Query("page") Integer page,
                     @Query("section") Integer section,
                     @Query("offset") Integer offset,
                     Callback<ProductSectionList> cb);

    /**
     * Calling with name "pizza" and every other argument null sends only ?name=pizza.
     */
    @GET("/cashbacks/merchant_search_page")
    void searchMerchantCashbacks(@Query("lat") Double lat,
                                 @Query("longi") Double lng,
                                 @Query("name") String name,
                                 @Query("cat") Long category,
                                 @Query("page") Integer page,
                                 @Query("city") String city,
                                 @Query("sort") Integer sort,
                                 @Query("orderby") String orderBy,
                                 Callback<ArrayList<Merchant>> cb
                                 );

    @GET("/products/{product_id}")
    void getProductDetails(@Path("product_id") long productId, Callback<ProductDetailList> cb);

    /**
     * The map is serialized as the request body, so its keys become the field names the server
     * receives.
     */
    @POST("/merchants/suggest")
    void suggestMerchant(@Body HashMap<String, Object> body, Callback<Response> cb);

    @POST("/customers/register_basic")
    void registerBasic(@Body HashMap<String, Object> registerData, Callback<User> cb);

    /**
     * The callback receives the raw response, so any login result has to be read from the response
     * itself rather than from a converted model.
     */
    @POST("/customers/login")
    void login(@Body HashMap<String, Object> loginData, Callback<Response> cb);

    @POST("/social/check_customers")
    void checkRegisteredCustomers(@Body HashMap<String, Object> socialRegisteredData, Callback<ArrayList<RegisteredCustomer>> cb);

    /**
     * Shares its path with addFavoriteMerchant; only the HTTP verb decides whether the favorite is
     * removed or added.
     */
    @DELETE("/merchants/favorites/{id_merchant}")
    void removeFavoriteMerchant(@Path("id_merchant") String merchantID, Callback<Response> cb);

    @POST("/merchants/favorites/{id_merchant}")
    void addFavoriteMerchant(@Path("id_merchant") String merchantID, Callback<Response> cb);

    /**
     * ResponseCallback gets the raw response and needs no converted body type.
     */
    @POST("/payments/{payment_id}/send_email")
    void sendPaymentEmail(@Path("payment_id") long paymentID, @Body HashMap<String, Object> emailData, ResponseCallback cb);

    @POST("/cashbacks/transfer/{transfer_operation_code}/send_email")
    void sendTransferEmail(@Path("transfer_operation_code") String transferOperationCode, @Body HashMap<String, Object> emailData, Callback<Response> cb);


    @POST("/payments/{payment_id}/rate")
    void ratePayment(@Path("payment_id") long paymentID, @Body HashMap<String, Object> paymentRating, ResponseCallback cb);

    @GET("/payments/{payment_id}")
    void getPayment(@Path("payment_id") long paymentID, Callback<Payment> cb);

    @POST("/merchants/{merchant_id}/rate")
    void rateMerchant(@Path("merchant_id") String merchantID, @Body HashMap<String, Object> merchantRating, Callback<Merchant> detailedMerchantCallBack);

    /**
     * The PaymentInstructions object is serialized directly as the body, unlike the map bodies
     * used by most other POSTs.
     */
    @POST("/payments/{payment_id}/confirm")
    void confirmPayment(@Path("payment_id") long paymentID, @Body PaymentInstructions paymentInstructions, Callback<PaymentReceipt> cb);

    @POST("/payments/transaction_rate/{operation_code}")
    void rateTransaction(@Path("operation_code") String operationCode, @Body TransactionRating transactionRating, Callback<Response> cb);

    @POST("/cashbacks/transfer")
    void createTransfer(@Body HashMap<String, Object> transferData, Callback<TransferReceipt> cb);

    /**
     * Sends only the nested UserPreferences object, while getPreferences returns the enclosing
     * Preferences type.
     */
    @PUT("/customers/preferences")
    void updatePreferences(@Body Preferences.UserPreferences customerPreferences, Callback<Response> cb);

    @GET("/customers/preferences")
    void getPreferences(Callback<Preferences> cb);

    @GET("/cards")
    void getCreditCards(Callback<ArrayList<CreditCard>> cb);

    @POST("/cards")
    void createCreditCard(@Body HashMap<String, Object> data, Callback<CreditCard> cb);

    /**
     * Has no body or parameters; the request relies only on whatever the client adds to every
     * call.
     */
    @POST("/customers/request_verifyphone")
    void requestVerifyPhone(Callback<Response> cb);

    @POST("/customers/verify_phone")
    void verifyPhone(@Body HashMap<String, Object> data, Callback<Response> cb);

    @POST("/customers/forgot_password")
    void forgotPassword(@Body HashMap<String, Object> data, Callback<Response> cb);

    /**
     * Sent as a multipart request with a single part named "file"; the TypedFile supplies both the
     * file contents and its MIME type.
     */
    @Multipart
    @POST("/customers/profile_photo")
    void uploadProfilePhoto(@Part("file") TypedFile file, Callback<User> cb);


    @GET("/vouchers/active_vouchers")
    void getActiveVouchers(Callback<ArrayList<VoucherData>> cb);

    @GET("/vouchers/inactive_vouchers")
    void getInactiveVouchers(Callback<ArrayList<VoucherData>> cb);

    /**
     * The body map takes only String values, unlike most other map bodies here, which take Object
     * values.
     */
    @POST("/vouchers/redeem")
    void redeemVoucher(@Body HashMap<String, String> data, Callback<VoucherData> cb);

    @POST("/customers/invitation_register")
    void registerInvitation(@Body HashMap<String, String> data, Callback<Response> cb);

    @POST("/customers/refresh_token")
    void refreshToken(@Body HashMap<String, Object> data, Callback<User> cb);

    @GET("/cashbacks/balance")
    void getBalance(Callback<Balance> callback);

    /**
     * The dates go out as the caller formats them; null dates or a null page are left out of the
     * query.
     */
    @GET("/cashbacks/transactions_page")
    void getAccountStatementTransactions(@Query("start_date") String startDate,
                                         @Query("end_date") String endDate,
                                         @Query("page") Integer page,
                                         Callback<List<AccountStatementTransaction>> feed);

    @GET("/merchants/{merchant_id}")
    void getMerchant(@Path("merchant_id") String merchantId, Callback<Merchant> cb);

    @DELETE("/cards/{card_id}")
    void deleteCard(@Path("card_id") String creditCardID, ResponseCallback cb);

    /**
     * Has no callback, so Retrofit 1 runs it on the calling thread and returns or throws there; on
     * Android it therefore has to be called off the main thread.
     */
    @POST("/customers/device_register")
    Response registerDevice(@Body HashMap<String, Object> deviceData);

    @POST("/customers/device_unregister")
    void unregisterDevice(@Body HashMap<String, Object> deviceData, Callback<Response> cb);

    @PUT("/customers")
    void updateCustomer(@Body HashMap<String, Object> customerToUpdate, Callback<CustomerData> cb);

    /**
     * Values are Doubles, so only numeric entries such as coordinates fit this body.
     */
    @POST("/customers/update_location")
    void updateLocation(@Body HashMap<String, Double> locationData, Callback<Response> response);

    /**
     * Posting to a survey path sends an answer, while a GET on the same path returns the survey.
     */
    @POST("/surveys/{survey_id}")
    void postSurveyAnswer(@Path("survey_id") int surveyId, @Body SurveyAnswer surveyResult, Callback<Response> cb);

    @GET("/surveys/{survey_id}")
    void getSurvey(@Path("survey_id") int surveyId, Callback<Survey> cb);
}
