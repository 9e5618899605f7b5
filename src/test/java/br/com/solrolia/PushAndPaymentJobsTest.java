package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import me.philio.pinentry.PinEntryView;
import java.util.concurrent.atomic.AtomicReference;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.gcm.BBGcmListenerService;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.PaymentAlertActivity;
import br.com.solrolia.ui.activity.RatingActivity;
import br.com.solrolia.ui.activity.SurveyActivity;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PushAndPaymentJobsTest extends AppTestBase {

    private static final String CASH_BACK_PUSH = "{\"ud\":{\"t\":\"cb\",\"transaction_id\":\"PG1002\","
            + "\"client_id\":\"102\",\"cashback_survey\":7},\"aps\":{\"alert\":\"Você recebeu R$ 6,40\"}}";
    private static final String PAYMENT_PUSH = "{\"ud\":{\"t\":\"pm\",\"id\":9001,\"m\":\"Cantina Bella Napoli\","
            + "\"vc\":\"R$\",\"v\":86.5},\"aps\":{\"alert\":\"Confirme o pagamento\"}}";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void logIn() {
        final AtomicReference<User> user = new AtomicReference<>();
        ApiClient.login(TAX_ID, PIN, null, new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                user.set(ApiClient.convertBody(body.getBody(), User.class));
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> user.get() != null);
        User.setCurrent(app(), user.get());
    }

    /** Hands the push to the service and returns the notifications shown. */
    private static List<Notification> push(String message) {
        Bundle data = new Bundle();
        data.putString("message", message);
        Robolectric.setupService(BBGcmListenerService.class).onMessageReceived("sender", data);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    private static Intent contentIntent(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private static void click(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void cashBackPushOpensTheStatementWithTransactionMerchantAndSurvey() {
        logIn();
        List<Notification> shown = push(CASH_BACK_PUSH);

        assertEquals(1, shown.size());
        assertEquals("Você recebeu R$ 6,40", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = contentIntent(shown.get(0));
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("PG1002", intent.getStringExtra("transaction_id_extra"));
        assertEquals("102", intent.getStringExtra("merchant_id_extra"));
        assertEquals(7, intent.getIntExtra("survey_id_extra", -1));
    }

    @Test
    public void pushWithNoUserStoredShowsNothing() {
        assertTrue(push(CASH_BACK_PUSH).isEmpty());
    }

    @Test
    public void paymentConfirmedWithTheRightPinShowsTheReceipt() {
        logIn();
        Intent intent = contentIntent(push(PAYMENT_PUSH).get(0));
        PaymentAlertActivity activity = Robolectric.buildActivity(PaymentAlertActivity.class, intent).setup().get();
        TextView merchant = activity.findViewById(R.id.text_payment_merchant_name);
        waitFor(() -> ((TextView) activity.findViewById(R.id.text_payment_balance)).getText().length() > 0);
        assertEquals("Cantina Bella Napoli", merchant.getText().toString());

        activity.findViewById(R.id.button_confirm_payment).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.button_positive);
        Dialog pin = ShadowDialog.getLatestDialog();
        ((PinEntryView) pin.findViewById(R.id.field_password)).setText(PIN);
        click(pin, R.id.button_positive);

        waitFor(() -> activity.findViewById(R.id.container_receipt).getVisibility() == View.VISIBLE);
        System.out.println(((TextView) activity.findViewById(R.id.text_receipt_value)).getText());
    }

    @Test
    public void paymentWithTheWrongPinShowsTheServersMessage() {
        logIn();
        PaymentAlertActivity activity = Robolectric.buildActivity(PaymentAlertActivity.class,
                contentIntent(push(PAYMENT_PUSH).get(0))).setup().get();
        waitFor(() -> ((TextView) activity.findViewById(R.id.text_payment_balance)).getText().length() > 0);

        activity.findViewById(R.id.button_confirm_payment).performClick();
        click(ShadowDialog.getLatestDialog(), R.id.button_positive);
        Dialog pin = ShadowDialog.getLatestDialog();
        ((PinEntryView) pin.findViewById(R.id.field_password)).setText("9999");
        click(pin, R.id.button_positive);

        waitFor(() -> ShadowDialog.getLatestDialog() != pin
                && ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertEquals("Senha incorreta.", message(ShadowDialog.getLatestDialog()));
        assertEquals(View.GONE, activity.findViewById(R.id.container_receipt).getVisibility());
    }

    @Test
    public void ratingOpenedFromThePushReachesTheServerWithItsTags() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                contentIntent(push(CASH_BACK_PUSH).get(0))).setup().get();
        Intent ratingIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, ratingIntent).setup().get();
        TextView merchantName = rating.findViewById(R.id.text_merchant_name);
        waitFor(() -> merchantName.getText().length() > 0);

        ((RatingBar) rating.findViewById(R.id.merchant_rating_bar)).setRating(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView tags = rating.findViewById(R.id.rating_tags_recycler_view);
        tags.getChildAt(0).findViewById(R.id.toggle_button).performClick();
        ((TextView) rating.findViewById(R.id.rating_comment_text_view)).setText("Muito bom");
        rating.findViewById(R.id.send_button).performClick();

        waitFor(() -> rating.isFinishing());
        JsonObject sent = server.recorded("transaction_rating").get(0);
        assertEquals("PG1002", sent.get("operation_code").getAsString());
        assertEquals(4, sent.get("rate").getAsInt());
        assertEquals("[\"Atendimento\"]", sent.get("tags").toString());
        assertEquals(7, shadowOf(rating).getResultIntent().getIntExtra("survey_id_extra", -1));
    }

    @Test
    public void surveyAfterTheRatingPostsEachAnswer() {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                contentIntent(push(CASH_BACK_PUSH).get(0))).setup().get();
        Intent ratingIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(ratingIntent, Activity.RESULT_OK, new Intent().putExtra("survey_id_extra", 7));

        SurveyActivity first = answer(main);
        RecyclerView alternatives = first.findViewById(R.id.survey_recycler_view);
        alternatives.getChildAt(1).performClick();
        returnResult(main, first);

        SurveyActivity second = answer(main);
        ((TextView) second.findViewById(R.id.survey_edit_text)).setText("Mais opções");
        second.findViewById(R.id.send_button).performClick();
        returnResult(main, second);

        waitFor(() -> server.recorded("survey_answer").size() == 2);
        List<JsonObject> answers = server.recorded("survey_answer");
        assertEquals("[\"Bom\"]", answers.get(0).get("answer").toString());
        assertEquals("[\"Mais opções\"]", answers.get(1).get("answer").toString());
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
    }

    /** Waits for MainActivity to open the survey screen and opens it. */
    private static SurveyActivity answer(MainActivity main) {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            android.app.Instrumentation.ActivityResult ignored = null;
            org.robolectric.shadows.ShadowActivity.IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
            if (next != null) {
                started.set(next.intent);
            }
            return started.get() != null;
        });
        return Robolectric.buildActivity(SurveyActivity.class, started.get()).setup().get();
    }

    private static void returnResult(MainActivity main, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(main).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
