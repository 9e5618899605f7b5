/*
 * Drives the entry screens through Robolectric against the server object from AppTestBase. Each
 * test builds an activity, fills its fields and clicks, then uses waitFor until a finished
 * activity, a toast, a dialog or a started intent shows the server's answer. logInOnScreen is the
 * shared login path. It leaves a current User and a stored CPF and PIN behind, and the token tests
 * then change them with expireToken or a near expiry date before calling ApiClient. ApiClient
 * results go through callback into an AtomicReference that waitFor can poll, and small static
 * helpers read intents, dialogs and field errors from Robolectric shadows.
 */
package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.gcm.GcmRegistrationIntentService;
import br.com.solrolia.model.Balance;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.activity.LoginActivity;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.RecoverPasswordActivity;
import br.com.solrolia.ui.activity.RegisterActivity;
import br.com.solrolia.ui.activity.TutorialActivity;
import br.com.solrolia.util.PreferenceUtils;
import me.philio.pinentry.PinEntryView;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** The entry jobs: tutorial, login, sign-up, password recovery, the session and device registration. */
public class EntryJobsTest extends AppTestBase {

    /**
     * The Robolectric application that all tests and helpers share; stored preferences, started
     * services and activities started outside an activity are read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tutorialEndsInLoginAndLaterStartsSkipIt() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        // The same button moves through the pages and ends the tutorial: after two clicks its
        // label changes from next to begin, so the third click is the one that leaves.
        Button button = tutorial.findViewById(R.id.button_next_or_begin);
        assertEquals("Próximo", button.getText().toString());
        click(button);
        click(button);
        assertEquals("Começar", button.getText().toString());
        click(button);

        assertStarted(tutorial, LoginActivity.class);
        assertTrue(tutorial.isFinishing());
        // Ending the tutorial stores this flag, and the second build below relies on it to skip
        // the pages.
        assertEquals(Boolean.TRUE, PreferenceUtils.getObject(app, "TUTORIAL_SHOWN_KEY", Boolean.class));

        // With the flag set, a fresh tutorial starts login at once and finishes without showing
        // its pages.
        TutorialActivity again = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertStarted(again, LoginActivity.class);
        assertTrue(again.isFinishing());

        logInOnScreen(PIN);
        // Clears the intents queued by the login so that the check below sees only what the
        // tutorial starts; once a user is logged in, the tutorial opens MainActivity instead of
        // login.
        shadowOf(app).clearNextStartedActivities();
        assertStarted(Robolectric.buildActivity(TutorialActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void loginStoresTheSessionAndOpensMain() {
        // logInOnScreen returns only after the activity finishes, a toast shows or an activity is
        // started, so the session checks below run after the server has answered.
        LoginActivity login = logInOnScreen(PIN);

        assertStarted(login, MainActivity.class);
        assertEquals(TAX_ID, User.getCurrent(app).customerData.taxId);
        assertEquals(TAX_ID, PreferenceUtils.getTaxId(app));
        assertEquals(PIN, PreferenceUtils.getTaxIdPass(app));
        // A successful login also starts the device registration service, read here as the next
        // service started on the application.
        assertEquals(GcmRegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void wrongPinShowsTheServerMessageAndUnknownCpfOpensSignUp() {
        // A wrong PIN shows the server's message as a toast, sets no current user and keeps the
        // login screen open.
        LoginActivity login = logInOnScreen("9999");
        assertEquals("CPF ou senha incorretos.", ShadowToast.getTextOfLatestToast());
        assertNull(User.getCurrent(app));
        assertFalse(login.isFinishing());

        // A CPF the server doesn't know makes login start RegisterActivity. That intent is
        // replayed to build the sign-up screen, which must show the CPF already filled in.
        login = logInOnScreen("603.915.728-30", PIN);
        Intent register = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        assertEquals("603.915.728-30", ((EditText) activity.findViewById(R.id.field_tax_id)).getText().toString());
    }

    @Test
    public void signUpWithPictureEndsOnMain() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fillSignUp(register, "60391572830");

        // gallery, then android-crop: the results come back through the activity
        click(register.findViewById(R.id.image_profile_picture));
        // The picture dialog's negative button leads to the gallery pick, which the activity
        // starts for a result and which is captured on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
        Intent pick = shadowOf(register).getNextStartedActivityForResult().intent;
        File source = new File(register.getCacheDir(), "gallery.png");
        // Writes a 40x40 PNG into the cache and returns its file Uri as the gallery result, which
        // makes the activity start the crop for a result.
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", source);
        shadowOf(register).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(source)));
        Intent crop = shadowOf(register).getNextStartedActivityForResult().intent;
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the crop screen writes the file behind the output Uri (the app's cache, by its FileProvider)
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png",
                new File(register.getCacheDir(), output.getLastPathSegment()));
        // Returning the same output Uri ends the crop, so the submit below sends a profile photo,
        // which the server's record is then checked for.
        shadowOf(register).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        click(register.findViewById(R.id.button_submit));
        String verifySms = register.getString(R.string.activity_register_verify_sms);
        // Waits for the SMS verification dialog before checking what the sign-up stored: the photo
        // on the server, the current user, the PIN and the registration service.
        waitFor(() -> verifySms.equals(text(ShadowDialog.getLatestDialog())));
        assertNotNull(server.customer("60391572830").get("profile_photo"));
        assertEquals("60391572830", User.getCurrent(app).customerData.taxId);
        assertEquals(PIN, PreferenceUtils.getTaxIdPass(app));
        assertEquals(GcmRegistrationIntentService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Dismissing the dialog and idling the main looper lets its dismiss handling run, and that
        // handling starts MainActivity.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(register, MainActivity.class);
    }

    @Test
    public void signUpChecksStopOnTheirFields() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This CPF differs from the valid one only in its last digit, so the check digits reject
        // it until the edit further down changes that digit.
        fillSignUp(register, "60391572831");
        ((EditText) register.findViewById(R.id.field_cellphone)).setText("1198765");
        ((PinEntryView) register.findViewById(R.id.field_password)).setText("12");
        // With a two-digit PIN the submit shows the minimum-length text instead of going on.
        click(register.findViewById(R.id.button_submit));
        assertEquals(View.VISIBLE, register.findViewById(R.id.text_min_length).getVisibility());

        ((PinEntryView) register.findViewById(R.id.field_password)).setText(PIN);
        // With the PIN long enough the field checks run: the CPF and the short cellphone get
        // errors, while the email field has none.
        click(register.findViewById(R.id.button_submit));
        assertEquals("CPF inválido.", fieldError(register, R.id.field_tax_id));
        assertEquals(register.getString(R.string.validation_invalid_cellphone), fieldError(register, R.id.field_cellphone));
        assertNull(fieldError(register, R.id.field_email));

        Editable taxId = ((EditText) register.findViewById(R.id.field_tax_id)).getText();
        // Swaps the last digit for 0 on the field's Editable, which turns the CPF into the valid
        // one used by the sign-up test.
        taxId.replace(taxId.length() - 1, taxId.length(), "");
        taxId.append("0");
        ((EditText) register.findViewById(R.id.field_cellphone)).setText("11987654321");
        click(register.findViewById(R.id.button_submit));
        // With every field valid, the missing picture is what still stops the submit, reported by
        // a toast, and no customer is created on the server.
        assertEquals(register.getString(R.string.activity_register_picture_required), ShadowToast.getTextOfLatestToast());
        assertNull(server.customer("60391572830"));
    }

    @Test
    public void recoveryFromLoginShowsTheServerAnswer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password link starts RecoverPasswordActivity, and its intent is used to build
        // that screen.
        click(login.findViewById(R.id.text_forgot_password));
        Intent next = shadowOf(login).getNextStartedActivity();
        RecoverPasswordActivity recover = Robolectric.buildActivity(RecoverPasswordActivity.class, next).setup().get();
        ((EditText) recover.findViewById(R.id.field_tax_id)).setText(TAX_ID);
        recover.findViewById(R.id.button_recover_password).performClick();

        String success = recover.getString(R.string.activity_recover_password_success);
        // Waits for the success dialog, then checks the CPF the server recorded for the
        // forgot_password call.
        waitFor(() -> success.equals(text(ShadowDialog.getLatestDialog())));
        assertEquals(TAX_ID, server.recorded("forgot_password").get(0).get("tax_id").getAsString());
    }

    @Test
    public void nearlyExpiredTokenIsRefreshedBeforeTheCall() {
        logInOnScreen(PIN);
        User user = User.getCurrent(app);
        String oldToken = user.accessData.accessToken;
        // Sixty seconds left means not yet expired, yet the balance call must still get a new
        // token before it runs.
        user.accessData.expiresAt = new Date(System.currentTimeMillis() + 60000);
        User.setCurrent(app, user);

        final AtomicReference<Object> result = new AtomicReference<>();
        // The call reads the current user's token, and its answer, a Balance or an error, lands in
        // result.
        ApiClient.getBalance(callback(result));
        waitFor(() -> result.get() != null);

        assertTrue(result.get() instanceof Balance);
        assertNotEquals(oldToken, User.getCurrent(app).accessData.accessToken);
        // the stored user is read back with its dates, as after a restart
        User stored = PreferenceUtils.getObject(app, "CURRENT_USER_KEY", User.class);
        assertEquals(User.getCurrent(app).accessData.expiresAt.getTime() / 1000, stored.accessData.expiresAt.getTime() / 1000);
    }

    @Test
    public void expiredTokenWithoutStoredPinLogsOut() {
        logInOnScreen(PIN);
        expireToken();
        // Without the stored PIN the client cannot log in again, so the expired session has to
        // end.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("TAG_TAX_ID_PASS").commit();
        shadowOf(app).clearNextStartedActivities();

        // The logout happens within this call: the asserts below run without waiting for the
        // cleared user, the unauthorized toast and the started LoginActivity.
        ApiClient.getBalance(callback(new AtomicReference<>()));

        assertNull(User.getCurrent(app));
        assertEquals(app.getString(R.string.error_unauthorized), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Only the device unregister reaches the server later, so the test waits for it and checks
        // it carries this installation's id.
        waitFor(() -> !server.recorded("device_unregister").isEmpty());
        assertEquals(BBApplication.getInstallationId(app),
                server.recorded("device_unregister").get(0).get("installation_id").getAsString());
    }

    @Test
    public void expiredTokenLogsInAgainAndAFailedReloginStillAnswersTheRequest() {
        logInOnScreen(PIN);
        String oldToken = expireToken();

        final AtomicReference<Object> result = new AtomicReference<>();
        ApiClient.getBalance(callback(result));
        // With an expired token and the PIN still stored, the client logs in again and then
        // answers the balance request with a Balance.
        waitFor(() -> result.get() != null);
        assertTrue(result.get() instanceof Balance);
        assertNotEquals(oldToken, User.getCurrent(app).accessData.accessToken);

        expireToken();
        // With the server stopped the relogin fails. The request still gets a network
        // RetrofitError through its callback, and the current user is kept.
        server.stop();
        result.set(null);
        ApiClient.getBalance(callback(result));
        waitFor(() -> result.get() != null);
        assertEquals(RetrofitError.Kind.NETWORK, ((RetrofitError) result.get()).getKind());
        assertNotNull(User.getCurrent(app));
    }

    @Test
    public void deviceRegistrationReachesTheServer() {
        logInOnScreen(PIN);
        Intent service = shadowOf(app).getNextStartedService();
        // The service queued by the login is built and given a start command by hand, since
        // Robolectric only records started services.
        Robolectric.buildService(GcmRegistrationIntentService.class, service).create().startCommand(0, 1);

        waitFor(() -> !server.recorded("device_register").isEmpty());
        assertEquals(BBApplication.getInstallationId(app),
                server.recorded("device_register").get(0).get("installation_id").getAsString());
        assertEquals("gcm", server.recorded("device_register").get(0).get("platform").getAsString());
    }

    // -----------------------------------------------------------------------------------------

    private LoginActivity logInOnScreen(String pin) {
        // Logs in with the base class's CPF.
        return logInOnScreen(TAX_ID, pin);
    }

    /** Types CPF and PIN into the login screen and waits for the server's answer. */
    private LoginActivity logInOnScreen(String taxId, String pin) {
        // Clears toasts first so that a toast from an earlier login can't end the wait below.
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.field_tax_id)).setText(taxId);
        ((PinEntryView) login.findViewById(R.id.field_password)).setText(pin);
        login.findViewById(R.id.button_login).performClick();
        // Stops on any of the three outcomes: success finishes the activity, a wrong PIN shows a
        // toast and an unknown CPF starts the sign-up.
        waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null
                || shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    private static void fillSignUp(RegisterActivity register, String taxId) {
        ((EditText) register.findViewById(R.id.field_full_name)).setText("Diego Souza");
        ((EditText) register.findViewById(R.id.field_email)).setText("diego@example.com");
        ((EditText) register.findViewById(R.id.field_tax_id)).setText(taxId);
        ((EditText) register.findViewById(R.id.field_cellphone)).setText("11987654321");
        ((PinEntryView) register.findViewById(R.id.field_password)).setText(PIN);
        register.findViewById(R.id.checkbox_terms_of_use_accepted).performClick();
    }

    /** Makes the stored user's token expired; returns the token. */
    private String expireToken() {
        User user = User.getCurrent(app);
        // One second in the past, so the token counts as expired on the next call.
        user.accessData.expiresAt = new Date(System.currentTimeMillis() - 1000);
        // setCurrent stores the changed user, and the token returned is the one held before any
        // refresh.
        User.setCurrent(app, user);
        return user.accessData.accessToken;
    }

    private static String fieldError(Activity activity, int id) {
        // Each EditText sits two levels below its TextInputLayout, so the error is read from the
        // grandparent; the result is null when the field passed.
        CharSequence error = ((TextInputLayout) activity.findViewById(id).getParent().getParent()).getError();
        return error == null ? null : error.toString();
    }

    private static void assertStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so repeated calls check started
        // activities in order.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    private static String text(Dialog dialog) {
        // Returns null for no dialog or a dialog without the standard message view, which keeps
        // waitFor polling.
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * Success stores the body and failure stores the RetrofitError in the same reference, so
     * waitFor ends either way and the test checks the type.
     */
    private static <T> Callback<T> callback(final AtomicReference<Object> result) {
        return new Callback<T>() {
            @Override
            public void success(T body, Response response) {
                result.set(body);
            }

            @Override
            public void failure(RetrofitError error) {
                result.set(error);
            }
        };
    }
}
