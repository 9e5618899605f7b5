/*
 * A push notification payload as Gson maps it: "ud" holds app data such as alert type, amounts and
 * ids, and "aps" holds the shown alert text, sound and badge. getNotificationTitle and
 * getNotificationIntent both switch on userData.alertType to pick the notification's title and the
 * screen a tap opens, so userData and its alertType must be set before either is called. A new
 * alert type needs a case in both methods, or it falls back to the app name as title and a
 * TutorialActivity intent.
 */
package br.com.solrolia.model;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import br.com.solrolia.R;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.PaymentAlertActivity;
import br.com.solrolia.ui.activity.TutorialActivity;

import com.google.gson.annotations.SerializedName;

public class PushMessage {

    /**
     * Contents of the "aps" object.
     */
    public static class MessageData {

        @SerializedName("sound")
        public String sound;

        @SerializedName("alert")
        public String alertMessage;

        @SerializedName("badge")
        public int badge;
    }

    /**
     * App data sent under short JSON keys, plus the extra keys and alert type codes that the
     * switches match on.
     */
    public static class UserData {

        /**
         * Extra keys under which getNotificationIntent passes the transaction, merchant and survey
         * ids.
         */
        public static final String TRANSACTION_ID_EXTRA = "transaction_id_extra";
        public static final String MERCHANT_ID_EXTRA = "merchant_id_extra";
        public static final String SURVEY_ID_EXTRA = "survey_id_extra";

        /** Alert sent when a merchant requests a payment **/
        public static final String ALERT_TYPE_PAYMENT_MERCHANT = "pm";

        /** Alert sent when a payment is completed **/
        public static final String ALERT_TYPE_PAYMENT_COMPLETED = "pc";

        /** Alert sent when the cash back value is credited on user's balance **/
        public static final String ALERT_TYPE_CASH_BACK = "cb";

        /** Alert sent when a friend registers **/
        public static final String ALERT_TYPE_FRIEND_REGISTERED = "fi";

        /** Alert sent when another user transfers cash back value to user **/
        public static final String ALERT_TYPE_TRANSFER_RECEIVED = "tc";

        @SerializedName("t")
        public String alertType;

        @SerializedName("u_id")
        public long userId;

        @SerializedName("id")
        public long pushId;

        @SerializedName("n")
        public String userName;

        @SerializedName("m")
        public String merchantName;

        @SerializedName("client_id")
        public String merchantId;

        @SerializedName("vc")
        public String valueCurrency;

        @SerializedName("v")
        public float value;

        @SerializedName("transaction_id")
        public String transactionId;

        /**
         * Boxed, so a missing survey stays null. putExtra then takes it through the Serializable
         * overload instead of unboxing it.
         */
        @SerializedName("cashback_survey")
        public Integer surveyId;
    }

    @SerializedName("ud")
    public UserData userData;

    @SerializedName("aps")
    public MessageData messageData;

    public String getNotificationTitle(Context context){

        String title;

        // Cash back credited and transfer received share one title.
        switch (userData.alertType){

            case UserData.ALERT_TYPE_CASH_BACK:
            case UserData.ALERT_TYPE_TRANSFER_RECEIVED:
                title = context.getString(R.string.notification_cash_back_received_title);
                break;

            case UserData.ALERT_TYPE_PAYMENT_COMPLETED:
                title = context.getString(R.string.notification_payment_completed_title);
                break;

            case UserData.ALERT_TYPE_PAYMENT_MERCHANT:
                title = context.getString(R.string.notification_payment_request_received_title);
                break;

            default:
                title = context.getString(R.string.app_name);
                break;
        }

        return title;
    }

    public Intent getNotificationIntent(Context context){

        Intent intent;
        Log.i("RATING", userData.alertType);

        switch (userData.alertType){

            case UserData.ALERT_TYPE_CASH_BACK:
            case UserData.ALERT_TYPE_PAYMENT_COMPLETED:
                // FLAG_ACTIVITY_SINGLE_TOP lets a MainActivity already on top receive this intent
                // instead of a new instance starting.
                intent = MainActivity.newIntent(context, NavigationItem.STATEMENT);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra(UserData.TRANSACTION_ID_EXTRA, userData.transactionId);
                intent.putExtra(UserData.MERCHANT_ID_EXTRA, userData.merchantId);
                intent.putExtra(UserData.SURVEY_ID_EXTRA, userData.surveyId);
                // Setting the action to the alert type lets the receiver tell cash back from
                // payment completed. Intents that differ in action are also unequal under
                // Intent.filterEquals.
                intent.setAction(userData.alertType);
                break;

            case UserData.ALERT_TYPE_PAYMENT_MERCHANT:
                // The payment request data taken from this message is handed to
                // PaymentAlertActivity.
                BasicPaymentData paymentData = BasicPaymentData.fromPushMessage(this);
                intent = PaymentAlertActivity.newIntent(context, paymentData);
                break;

            case UserData.ALERT_TYPE_FRIEND_REGISTERED:
            case UserData.ALERT_TYPE_TRANSFER_RECEIVED:
                // Opens the statement with no extras and no flags.
                intent = MainActivity.newIntent(context, NavigationItem.STATEMENT);
                break;

            default:
                // Any other alert type, including the friend-free unknown codes, opens
                // TutorialActivity.
                intent = new Intent(context, TutorialActivity.class);
                break;
        }

        return intent;
    }
}
