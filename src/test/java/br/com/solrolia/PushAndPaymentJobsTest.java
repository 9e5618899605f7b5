/*
 * Robolectric tests of push handling, paying a merchant from a push, and rating a transaction with
 * its follow-up survey. A push is a JSON string put under "message" in a Bundle and handed to
 * BBGcmListenerService. The notifications shown come back from the NotificationManager shadow, and
 * the saved intent of each notification's PendingIntent builds the target activity. Robolectric
 * neither launches started activities nor routes results between them. So the started helper pops
 * recorded start requests, and receiveResult feeds a finished screen's result back to
 * MainActivity, which then starts the next screen. Server effects are read from server.recorded
 * lists, one list per request kind.
 */
package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import br.com.solrolia.gcm.BBGcmListenerService;
import br.com.solrolia.gcm.BBInstanceIDListenerService;
import br.com.solrolia.gcm.GcmRegistrationIntentService;
import br.com.solrolia.model.BasicPaymentData;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.PushMessage;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.PaymentAlertActivity;
import br.com.solrolia.ui.activity.RatingActivity;
import br.com.solrolia.ui.activity.SurveyActivity;
import br.com.solrolia.ui.activity.TutorialActivity;
import me.philio.pinentry.PinEntryView;

/**
 * Pushes, paying at a merchant, rating a transaction and its survey, against the stand-in server.
 */
public class PushAndPaymentJobsTest extends AppTestBase {

    /**
     * A cash-back push ("cb"): the fields under "ud" become the statement intent's extras, with
     * cashback_survey 7 as the survey id, and the "aps" alert becomes the notification text.
     */
    private static final String CASH_BACK_PUSH = "{\"ud\":{\"t\":\"cb\",\"transaction_id\":\"PG1002\","
            + "\"client_id\":\"102\",\"cashback_survey\":7},\"aps\":{\"alert\":\"Você recebeu R$ 6,40\"}}";
    /**
     * A payment request ("pm"): id, m, vc and v map to transactionId, merchantName, valueCurrency
     * and value, as the parsing test checks.
     */
    private static final String PAYMENT_PUSH = "{\"ud\":{\"t\":\"pm\",\"id\":9001,\"m\":\"Cantina Bella Napoli\","
            + "\"vc\":\"R$\",\"v\":86.5},\"aps\":{\"alert\":\"Confirme o pagamento\"}}";
    /**
     * The same request with a value of 250.0, used by the test that pays more than the balance
     * holds.
     */
    private static final String SPLIT_PAYMENT_PUSH = "{\"ud\":{\"t\":\"pm\",\"id\":9002,\"m\":\"Açaí da Praça\","
            + "\"vc\":\"R$\",\"v\":250.0},\"aps\":{\"alert\":\"Confirme o pagamento\"}}";

    // ---------------------------------------------------------------------------------------------
    // Push

    @Test
    public void cashBackPushOpensTheStatementWithTransactionMerchantAndSurvey() {
        logIn(TAX_ID, PIN);
        // push returns every notification shown so far, so a size of 1 also shows that nothing
        // else was posted.
        List<Notification> shown = push(CASH_BACK_PUSH);

        assertEquals(1, shown.size());
        assertEquals("Você recebeu R$ 6,40", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = contentIntent(shown.get(0));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NavigationItem.STATEMENT, intent.getSerializableExtra("EXTRA_NAVIGATION_ITEM"));
        assertEquals("PG1002", intent.getStringExtra("transaction_id_extra"));
        assertEquals("102", intent.getStringExtra("merchant_id_extra"));
        assertEquals(7, intent.getIntExtra("survey_id_extra", -1));
    }

    @Test
    public void pushWithNoUserStoredOrFromIntercomShowsNothing() {
        // Before logIn no user is stored, so the service posts nothing.
        assertTrue(push(CASH_BACK_PUSH).isEmpty());

        logIn(TAX_ID, PIN);
        Bundle intercom = new Bundle();
        // A message marked with this receiver is ignored even while a user is logged in.
        intercom.putString("receiver", "intercom_sdk");
        intercom.putString("message", CASH_BACK_PUSH);
        Robolectric.setupService(BBGcmListenerService.class).onMessageReceived("sender", intercom);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void tokenRefreshRegistersTheDeviceAgain() {
        // Clears earlier service starts so the next started service read below is the one the
        // token refresh caused.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        Robolectric.setupService(BBInstanceIDListenerService.class).onTokenRefresh();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmRegistrationIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the registration in the test thread, so the device_register request is
        // already recorded on the next line.
        Robolectric.buildIntentService(GcmRegistrationIntentService.class, started).create().handleIntent();
        JsonObject registered = server.recorded("device_register").get(0);
        assertEquals(BBApplication.getInstallationId(app()), registered.get("installation_id").getAsString());
        assertEquals("gcm", registered.get("platform").getAsString());
    }

    @Test
    public void eachPushTypeHasItsTitleAndScreen() {
        // Titles by type: "cb" and "tc" share the cash-back title, "pc" and "pm" have their own,
        // and "fi" falls back to the app name, as does an unknown type such as "xx".
        assertEquals(app().getString(R.string.notification_cash_back_received_title), title("cb"));
        assertEquals(app().getString(R.string.notification_cash_back_received_title), title("tc"));
        assertEquals(app().getString(R.string.notification_payment_completed_title), title("pc"));
        assertEquals(app().getString(R.string.notification_payment_request_received_title), title("pm"));
        assertEquals(app().getString(R.string.app_name), title("fi"));
        assertEquals(app().getString(R.string.app_name), title("xx"));

        // Screens by type: "pm" opens the payment alert, "fi" opens the statement without a
        // transaction id, and an unknown type opens the tutorial.
        assertEquals(PaymentAlertActivity.class.getName(), screen("pm").getComponent().getClassName());
        Intent friend = screen("fi");
        assertEquals(NavigationItem.STATEMENT, friend.getSerializableExtra("EXTRA_NAVIGATION_ITEM"));
        assertFalse(friend.hasExtra("transaction_id_extra"));
        assertEquals(TutorialActivity.class.getName(), screen("xx").getComponent().getClassName());
    }

    @Test
    public void paymentDataComesFromThePushOnlyWithBothParts() {
        BasicPaymentData data = BasicPaymentData.fromPushMessage(new Gson().fromJson(PAYMENT_PUSH, PushMessage.class));
        assertEquals(9001, data.transactionId);
        assertEquals("Cantina Bella Napoli", data.merchantName);
        assertEquals("Confirme o pagamento", data.alertMessage);
        assertEquals("R$", data.valueCurrency);
        assertEquals(86.5f, data.value, 0f);

        // This push has only the "ud" part, without merchant, currency, value or "aps" alert, so
        // no payment data is built and the result is null.
        assertNull(BasicPaymentData.fromPushMessage(new Gson().fromJson("{\"ud\":{\"t\":\"pm\",\"id\":9001}}", PushMessage.class)));
    }

    // ---------------------------------------------------------------------------------------------
    // Pay at a merchant

    @Test
    public void paymentConfirmedWithTheRightPinShowsTheReceiptToRateAndEmail() {
        logIn(TAX_ID, PIN);
        // openPayment waits until the balance has loaded, so the merchant name and buttons are
        // ready.
        PaymentAlertActivity activity = openPayment(PAYMENT_PUSH);
        assertEquals("Cantina Bella Napoli", text(activity, R.id.text_payment_merchant_name));

        confirmWithPin(activity, PIN);
        waitFor(() -> activity.findViewById(R.id.container_receipt).getVisibility() == View.VISIBLE);
        // The value 86.5 is shown with a comma decimal and two places, "R$ 86,50", all of it paid
        // from the balance.
        assertEquals("R$ 86,50", text(activity, R.id.text_receipt_value));
        assertEquals("Pago com saldo: R$ 86,50", text(activity, R.id.text_receipt_paid_with_balance));

        RatingBar stars = activity.findViewById(R.id.rating_bar_payment);
        // Calls the listener directly with fromUser true to imitate a touch; RatingBar.setRating
        // reports changes with fromUser false.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, 5, true);
        waitFor(() -> server.recorded("payment_rating").size() == 1);
        assertEquals(5, server.recorded("payment_rating").get(0).get("rate").getAsInt());

        ((TextView) activity.findViewById(R.id.field_email)).setText("ana@exemplo.com.br");
        activity.findViewById(R.id.button_send_receipt).performClick();
        waitFor(() -> server.recorded("email").size() == 1);
        assertEquals("ana@exemplo.com.br", server.recorded("email").get(0).get("email").getAsString());
    }

    @Test
    public void paymentWithTheWrongPinShowsTheServersMessage() {
        logIn(TAX_ID, PIN);
        // The balance is read before the attempt; a wrong PIN must leave it unchanged and keep the
        // receipt hidden.
        double before = server.balance(TAX_ID);
        PaymentAlertActivity activity = openPayment(PAYMENT_PUSH);

        // "9999" differs from the test PIN. Passing the PIN dialog makes nextErrorDialog skip it
        // and wait for the server's error.
        Dialog pin = confirmWithPin(activity, "9999");
        assertEquals("Senha incorreta.", message(nextErrorDialog(pin)));
        assertEquals(View.GONE, activity.findViewById(R.id.container_receipt).getVisibility());
        assertEquals(before, server.balance(TAX_ID), 0.001);
    }

    @Test
    public void paymentOverTheBalanceCreditsTheCashBackItsConfirmationPromised() {
        logIn(TAX_ID, PIN);
        PaymentAlertActivity activity = openPayment(SPLIT_PAYMENT_PUSH);
        // The card spinner gets its adapter only once the cards have loaded; confirming earlier
        // would race that load.
        waitFor(() -> ((Spinner) activity.findViewById(R.id.spinner_credit_card)).getAdapter() != null);

        activity.findViewById(R.id.button_confirm_payment).performClick();
        Dialog confirmation = ShadowDialog.getLatestDialog();
        // Extracts the amount before " de cashback" in the confirmation text and swaps the decimal
        // comma. For example, "... R$ 6,40 de cashback ..." gives "6.40".
        String promised = message(confirmation).replaceAll(".*R\\$ ([0-9.,]+) de cashback.*", "$1").replace(',', '.');
        acceptWithPin(confirmation, PIN);
        waitFor(() -> activity.findViewById(R.id.container_receipt).getVisibility() == View.VISIBLE);
        // The balance paid its whole part, so what it holds now is the cash-back credited.
        assertEquals(Double.parseDouble(promised), server.balance(TAX_ID), 0.001);
    }

    // ---------------------------------------------------------------------------------------------
    // Rate a transaction and answer its survey

    @Test
    public void ratingOpenedFromAPushOnTheOpenMainScreenReachesTheServerWithItsTags() {
        logIn(TAX_ID, PIN);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(app(), NavigationItem.MAIN)).setup();
        // Delivers the push's intent through onNewIntent to an already running MainActivity, as
        // when a notification is tapped while the app is open.
        main.newIntent(contentIntent(push(CASH_BACK_PUSH).get(0)));
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class,
                started(main.get(), RatingActivity.class).intent).setup().get();
        // The merchant name arrives asynchronously; acting before it shows would rate an unloaded
        // screen.
        waitFor(() -> text(rating, R.id.text_merchant_name).length() > 0);

        ((RatingBar) rating.findViewById(R.id.merchant_rating_bar)).setRating(4);
        // Runs the UI work queued by the rating change so the star caption has updated before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.rating_text_four_star), text(rating, R.id.text_rating));
        RecyclerView tags = rating.findViewById(R.id.rating_tags_recycler_view);
        // Toggles the first tag; the request below carries it as ["Atendimento"].
        tags.getChildAt(0).findViewById(R.id.toggle_button).performClick();
        ((TextView) rating.findViewById(R.id.rating_comment_text_view)).setText("Muito bom");
        rating.findViewById(R.id.send_button).performClick();

        waitFor(rating::isFinishing);
        JsonObject sent = server.recorded("transaction_rating").get(0);
        assertEquals("PG1002", sent.get("operation_code").getAsString());
        assertEquals(4, sent.get("rate").getAsInt());
        assertEquals("Muito bom", sent.get("comment").getAsString());
        assertEquals("[\"Atendimento\"]", sent.get("tags").toString());
        // The rating screen returns the survey id taken from the push, so MainActivity can open
        // the survey next.
        assertEquals(7, shadowOf(rating).getResultIntent().getIntExtra("survey_id_extra", -1));
    }

    @Test
    public void failedRatingOffersTryAgainAndFromTheThirdFailureAlsoCancel() {
        logIn(TAX_ID, PIN);
        // The server does not know "PG999", so every send fails with "Transação não encontrada."
        // and nothing is recorded.
        Intent intent = new Intent(app(), RatingActivity.class).putExtra("transaction_id_extra", "PG999")
                .putExtra("survey_id_extra", 7);
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        ((RatingBar) rating.findViewById(R.id.merchant_rating_bar)).setRating(3);
        rating.findViewById(R.id.send_button).performClick();

        Dialog error = null;
        // For failures 1 and 2 the dialog offers only try again, whose positive button resends. On
        // the third, a negative (cancel) button also appears.
        for (int failure = 1; failure <= 3; failure++) {
            error = nextErrorDialog(error);
            assertEquals("Transação não encontrada.", message(error));
            assertEquals(failure == 3, error.findViewById(R.id.button_negative) != null);
            if (failure < 3) {
                click(error.findViewById(R.id.button_positive));
            }
        }
        // Cancelling still finishes with RESULT_OK and the survey id, so the survey follows even
        // without a saved rating.
        click(error.findViewById(R.id.button_negative));
        assertTrue(rating.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(rating).getResultCode());
        assertEquals(7, shadowOf(rating).getResultIntent().getIntExtra("survey_id_extra", -1));
        assertTrue(server.recorded("transaction_rating").isEmpty());
    }

    @Test
    public void surveyAfterTheRatingPostsEachAnswerAQuestionAtATime() {
        // Survey 7 has two questions, ids 71 and 72: a choice, then free text.
        MainActivity main = mainAfterRating(7);

        SurveyActivity first = survey(main);
        assertEquals("Como foi o atendimento na Cantina Bella Napoli?", text(first, R.id.text_survey_question));
        ((RecyclerView) first.findViewById(R.id.survey_recycler_view)).getChildAt(1).performClick();
        // Returning the first screen's result makes MainActivity start the SurveyActivity for the
        // next question.
        returnResult(main, first);

        SurveyActivity second = survey(main);
        View send = second.findViewById(R.id.send_button);
        EditText field = (EditText) second.findViewById(R.id.survey_edit_text);
        // Setting the whole text at once, as a paste, must still show the send button.
        field.setText("Mais opções!"); // pasted at once
        assertEquals(View.VISIBLE, send.getVisibility());
        // "Mais opções!" has 12 characters; deleting 11..12 removes only the "!". Send stays
        // visible and the answer sent is "Mais opções".
        field.getText().delete(11, 12);
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        returnResult(main, second);

        waitFor(() -> server.recorded("survey_answer").size() == 2);
        List<JsonObject> answers = server.recorded("survey_answer");
        assertEquals(71, answers.get(0).get("survey_question_id").getAsInt());
        assertEquals("[\"Bom\"]", answers.get(0).get("answer").toString());
        assertEquals(72, answers.get(1).get("survey_question_id").getAsInt());
        assertEquals("[\"Mais opções\"]", answers.get(1).get("answer").toString());
        // After the last question, MainActivity starts nothing more for a result.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void optionTappedAgainAfterItsRowIsBoundAnewIsDeselected() {
        // Survey 8 has one choice question, id 81; its second option is "Não".
        MainActivity main = mainAfterRating(8);
        SurveyActivity only = survey(main);
        RecyclerView options = (RecyclerView) only.findViewById(R.id.survey_recycler_view);
        options.getChildAt(0).performClick();
        options.getAdapter().notifyDataSetChanged(); // rows bound anew, as when scrolled back
        shadowOf(Looper.getMainLooper()).idle();
        // The second tap on the rebound first row deselects it. With nothing selected, send is
        // hidden.
        options.getChildAt(0).performClick();
        assertEquals(View.GONE, only.findViewById(R.id.send_button).getVisibility());

        options.getChildAt(1).performClick();
        only.findViewById(R.id.send_button).performClick();
        returnResult(main, only);
        waitFor(() -> server.recorded("survey_answer").size() == 1);
        assertEquals("[\"Não\"]", server.recorded("survey_answer").get(0).get("answer").toString());
    }

    @Test
    public void skippedSurveyQuestionSendsAnEmptyAnswer() {
        MainActivity main = mainAfterRating(8);
        SurveyActivity only = survey(main);
        // Skipping still posts an answer for question 81, with an empty list.
        only.findViewById(R.id.skip_button).performClick();
        returnResult(main, only);

        waitFor(() -> server.recorded("survey_answer").size() == 1);
        assertEquals(81, server.recorded("survey_answer").get(0).get("survey_question_id").getAsInt());
        assertEquals("[]", server.recorded("survey_answer").get(0).get("answer").toString());
    }

    // ---------------------------------------------------------------------------------------------

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Hands the push to the service and returns the notifications shown. */
    private static List<Notification> push(String message) {
        // The service reads the JSON from the "message" key; the sender argument is not checked
        // here.
        Bundle data = new Bundle();
        data.putString("message", message);
        Robolectric.setupService(BBGcmListenerService.class).onMessageReceived("sender", data);
        return notifications();
    }

    private static List<Notification> notifications() {
        // Every notification posted since the test began, not only the latest one.
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent contentIntent(Notification notification) {
        // The shadow keeps the intent the PendingIntent was made from, so the target screen and
        // its extras can be checked or built.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static PushMessage typed(String type) {
        // A minimal push of the given type, with id 1 and an alert, enough for title and intent
        // lookup.
        return new Gson().fromJson("{\"ud\":{\"t\":\"" + type + "\",\"id\":1},\"aps\":{\"alert\":\"a\"}}", PushMessage.class);
    }

    private static String title(String type) {
        return typed(type).getNotificationTitle(app());
    }

    private static Intent screen(String type) {
        return typed(type).getNotificationIntent(app());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PaymentAlertActivity openPayment(String paymentPush) {
        PaymentAlertActivity activity = Robolectric.buildActivity(PaymentAlertActivity.class,
                contentIntent(push(paymentPush).get(0))).setup().get();
        // The balance text fills in after a server call; waiting here keeps later clicks from
        // racing it.
        waitFor(() -> text(activity, R.id.text_payment_balance).length() > 0);
        return activity;
    }

    /** Confirms the payment and types the PIN; returns the PIN dialog. */
    private static Dialog confirmWithPin(PaymentAlertActivity activity, String pin) {
        activity.findViewById(R.id.button_confirm_payment).performClick();
        return acceptWithPin(ShadowDialog.getLatestDialog(), pin);
    }

    /** Accepts the payment's confirmation dialog and types the PIN; returns the PIN dialog. */
    private static Dialog acceptWithPin(Dialog confirmation, String pin) {
        // The confirmation's positive button opens the PIN dialog, which is then the latest
        // dialog. After the PIN is typed, its positive button submits the payment.
        click(confirmation.findViewById(R.id.button_positive));
        Dialog pinDialog = ShadowDialog.getLatestDialog();
        ((PinEntryView) pinDialog.findViewById(R.id.field_password)).setText(pin);
        click(pinDialog.findViewById(R.id.button_positive));
        return pinDialog;
    }

    /** Waits for a message dialog (not a progress dialog) other than the given one. */
    private static Dialog nextErrorDialog(Dialog previous) {
        // Progress dialogs are not AlertDialogs and are skipped. Requiring a dialog other than
        // previous keeps a failure from returning the same error dialog twice.
        waitFor(() -> ShadowDialog.getLatestDialog() != previous && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits until the activity starts one of the given class for a result. */
    private static ShadowActivity.IntentForResult started(Activity activity, Class<?> type) {
        // An AtomicReference holds the match because the lambda cannot assign a local. Each poll
        // pops one start request and discards those of other classes.
        AtomicReference<ShadowActivity.IntentForResult> found = new AtomicReference<>();
        waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent().getClassName().equals(type.getName())) {
                found.set(next);
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** MainActivity opened from a cash-back push, with the rating screen returning the survey id. */
    private MainActivity mainAfterRating(int surveyId) {
        logIn(TAX_ID, PIN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                contentIntent(push(CASH_BACK_PUSH).get(0))).setup().get();
        // Gives MainActivity the result the rating screen would return, carrying the survey id, so
        // it starts the survey.
        shadowOf(main).receiveResult(started(main, RatingActivity.class).intent, Activity.RESULT_OK,
                new Intent().putExtra("survey_id_extra", surveyId));
        return main;
    }

    private static SurveyActivity survey(MainActivity main) {
        return Robolectric.buildActivity(SurveyActivity.class, started(main, SurveyActivity.class).intent).setup().get();
    }

    private static void returnResult(MainActivity main, Activity finished) {
        // The finished screen's result code and intent go back to MainActivity under the finished
        // screen's own start intent, matching the request MainActivity made.
        assertTrue(finished.isFinishing());
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
