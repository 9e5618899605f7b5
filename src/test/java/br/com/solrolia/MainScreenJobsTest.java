/*
 * Tests MainActivity from its start intent. It covers the fragment shown for a drawer choice or a
 * new intent, back passed to the shown section, and location fixes, timeouts and the settings
 * request reaching the server or the error text. It also covers a cancelled connection resolution
 * being retried, and the update, phone confirmation and rate dialogs. Most tests log in through
 * the base class, build the activity with start, which idles the main looper, then find dialogs
 * and texts by walking view trees with findText.
 */
package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.fragment.AboutFragment;
import br.com.solrolia.ui.fragment.AccountStatementFragment;
import br.com.solrolia.ui.fragment.UserProfileFragment;
import me.philio.pinentry.PinEntryView;

/**
 * The main screen's jobs: drawer navigation, back, location, the app-version check and the phone
 * confirmation, each from MainActivity's start against the stand-in server.
 */
public class MainScreenJobsTest extends AppTestBase {

    /**
     * The Robolectric application, used to build intents, read strings and reach system services
     * and preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void drawerShowsTheChosenSectionAndNewIntentOpensTheProfile() {
        logIn(TAX_ID, PIN);
        // The start intent's item picks the first fragment: ACCOUNT shows the profile, and the
        // drawer header shows the logged-in customer's name.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(app, NavigationItem.ACCOUNT)).setup();
        MainActivity main = controller.get();
        assertTrue(shown(main) instanceof UserProfileFragment);
        assertNotNull(findText(main.findViewById(R.id.navigation_view), "Ana Souza"));

        NavigationView drawer = (NavigationView) main.findViewById(R.id.navigation_view);
        // Choosing a drawer item swaps the fragment through the main looper, so the looper is
        // idled before checking; the new fragment's tag is the item's name.
        drawer.getMenu().performIdentifierAction(R.id.nav_about, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof AboutFragment);
        assertEquals(NavigationItem.ABOUT.name(), shown(main).getTag());

        // singleTop: the running screen gets the intent
        controller.newIntent(MainActivity.newIntent(app, NavigationItem.ACCOUNT));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof UserProfileFragment);
    }

    @Test
    public void backIsTakenByTheSectionThatHandlesIt() {
        logIn(TAX_ID, PIN);
        MainActivity main = start(MainActivity.newIntent(app, NavigationItem.STATEMENT));
        assertTrue(shown(main) instanceof AccountStatementFragment);
        View filterList = main.findViewById(R.id.list_view_filter);
        // Tapping the label opens the filter list. The first back only closes it and keeps the
        // activity, and the second back finishes it.
        main.findViewById(R.id.container_label).performClick();
        assertEquals(View.VISIBLE, filterList.getVisibility());

        main.onBackPressed();
        assertEquals(View.GONE, filterList.getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theDevicesLocationReachesTheMerchantList() {
        logIn(TAX_ID, PIN);
        // Grants fine location with GPS on and the network provider off, so only GPS fixes count.
        ShadowLocationManager locationManager = locationManager(true);
        start(MainActivity.newIntent(app, NavigationItem.MAIN));

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.56);
        here.setLongitude(-46.65);
        here.setTime(System.currentTimeMillis());
        // A simulated GPS fix goes to the server as the customer's last position, which the test
        // waits for.
        locationManager.simulateLocation(here);
        waitFor(() -> server.customer(TAX_ID).has("last_latitude"));
        assertEquals(-23.56, server.customer(TAX_ID).get("last_latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void noFixBeforeTheTimeoutEndsInUnavailable() {
        logIn(TAX_ID, PIN);
        locationManager(true);
        MainActivity main = start(MainActivity.newIntent(app, NavigationItem.MAIN));
        String disabled = app.getString(R.string.global_location_settings_disabled);
        assertNull(findText(main.getWindow().getDecorView(), disabled));

        // Sixteen seconds of main-looper time with no fix must pass the location timeout, after
        // which the disabled-settings text shows and no position has been sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertNotNull(findText(main.getWindow().getDecorView(), disabled));
        assertFalse(server.customer(TAX_ID).has("last_latitude"));
    }

    @Test
    public void locationOffShowsTheSettingsErrorAndTurningItOnLoads() {
        logIn(TAX_ID, PIN);
        ShadowLocationManager locationManager = locationManager(false);
        MainActivity main = start(MainActivity.newIntent(app, NavigationItem.MAIN));
        String disabled = app.getString(R.string.global_location_settings_disabled);
        waitFor(() -> findText(main.getWindow().getDecorView(), disabled) != null);

        // Tapping the enable text starts the settings resolution for a result. Its request code is
        // replayed with RESULT_OK after GPS is switched on.
        findText(main.getWindow().getDecorView(), app.getString(R.string.global_enable_location_settings)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int requestCode = shadowOf(main).getLastIntentSenderRequest().requestCode;
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(main).callOnActivityResult(requestCode, Activity.RESULT_OK, null);

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-22.9);
        here.setLongitude(-43.2);
        here.setTime(System.currentTimeMillis());
        // The fix is simulated on every poll, so it is repeated until the restarted location
        // updates take it and the position reaches the server.
        waitFor(() -> {
            locationManager.simulateLocation(here);
            return server.customer(TAX_ID).has("last_latitude");
        });
        assertEquals(-22.9, server.customer(TAX_ID).get("last_latitude").getAsDouble(), 1e-6);
    }

    @Test
    public void aConnectionResolutionTheUserCancelsLetsTheNextStartConnect() {
        logIn(TAX_ID, PIN);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(app, NavigationItem.ABOUT)).setup();
        MainActivity main = controller.get();
        // A resolvable failure makes the activity start the resolution for a result, and the
        // cancel below arrives while the activity is stopped.
        ConnectionResult failure = new ConnectionResult(ConnectionResult.RESOLUTION_REQUIRED,
                PendingIntent.getActivity(app, 0, new Intent(), 0));
        main.onConnectionFailed(failure);
        int requestCode = shadowOf(main).getLastIntentSenderRequest().requestCode;

        controller.pause().stop().restart();
        shadowOf(main).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        // After the cancel, the next start must connect again, which the connected client then
        // proves.
        controller.resume().pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.googleApiClient.isConnected());
    }

    @Test
    public void aNewerStoreVersionShowsTheUpdateDialogOnly() {
        // the check runs at once, its answer comes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String title = app.getString(R.string.activity_update_application_title);
        // Neither version may show the update dialog, yet 1.10.0 must, so the version parts are
        // compared as numbers; as text, 1.10.0 would sort below 1.6.1.
        for (String version : new String[]{"1.6.1", "1.5.9"}) {
            server.setStoreVersion(version);
            start(MainActivity.newIntent(app, NavigationItem.ABOUT));
            assertNull(version, dialogWithText(title));
        }
        server.setStoreVersion("1.10.0");
        start(MainActivity.newIntent(app, NavigationItem.ABOUT));
        assertNotNull(dialogWithText(title));
    }

    @Test
    public void phoneConfirmationWithTheRightAndAWrongCode() {
        String carla = "82746193078";
        logIn(carla, "1111");
        MainActivity main = start(MainActivity.newIntent(app, NavigationItem.ABOUT));
        Dialog offer = dialogWithText(app.getString(R.string.activity_main_send_phone_number_confirmation));
        // The neutral button asks the server to send a code, after which the code entry dialog
        // appears.
        offer.findViewById(R.id.button_neutral).performClick();
        waitFor(() -> server.lastPhoneCode(carla) != null);
        waitFor(() -> dialogWithView(R.id.field_password) != null);

        // Picks a six-digit code that surely differs from the one the server sent.
        enterCode("000000".equals(server.lastPhoneCode(carla)) ? "111111" : "000000");
        waitFor(() -> dialogWithText("Código de confirmação inválido.") != null);
        assertFalse(User.getCurrent(main).customerData.phoneNumberConfirmed);

        // Closes the error dialog, then enters the code the server sent, which must confirm the
        // phone both locally and on the server.
        dialogWithText("Código de confirmação inválido.").findViewById(R.id.button_positive).performClick();
        enterCode(server.lastPhoneCode(carla));
        String success = app.getString(R.string.activity_main_phone_number_confirmation_success);
        waitFor(() -> dialogWithText(success) != null);
        assertTrue(User.getCurrent(main).customerData.phoneNumberConfirmed);
        assertTrue(server.customer(carla).get("phone_number_confirmed").getAsBoolean());
    }

    @Test
    public void rateDialogShowsOnTheMainScreenOnceTheLaunchesAndDaysSinceInstallAreReached() throws Exception {
        forgetAppRate(); // a test outside AppTestBase may have run first
        // Running onCreate again sets the rate prompt up anew after the cleared state.
        app.onCreate();
        String title = app.getString(R.string.rate_app_title);
        SharedPreferences rate = app.getSharedPreferences("android_rate_pref_file", 0);
        // Six days since install with nine stored launches shows no dialog. Raising the stored
        // count to ten makes the dialog show on the next start.
        rate.edit().putLong("android_rate_install_date", System.currentTimeMillis() - Duration.ofDays(6).toMillis())
                .putInt("android_rate_launch_times", 9).commit();
        start(MainActivity.newIntent(app, NavigationItem.ABOUT));
        assertNull(dialogWithText(title));

        rate.edit().putInt("android_rate_launch_times", 10).commit();
        start(MainActivity.newIntent(app, NavigationItem.ABOUT));
        assertNotNull(dialogWithText(title));
    }

    // ---------------------------------------------------------------------------------------------

    private MainActivity start(Intent intent) {
        // setup runs the lifecycle up to resume, and idling runs posted work, so fragments and
        // dialogs exist when start returns.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private ShadowLocationManager locationManager(boolean on) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The shadow of the real location service, through which providers are switched and fixes
        // simulated.
        ShadowLocationManager shadow = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return shadow;
    }

    private static android.support.v4.app.Fragment shown(MainActivity main) {
        // The fragment shown in the main container, the one the drawer and intents replace.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_fragments);
    }

    private void enterCode(String code) {
        // Finds the dialog holding the PIN field, types the code and confirms with its positive
        // button.
        Dialog dialog = dialogWithView(R.id.field_password);
        ((PinEntryView) dialog.findViewById(R.id.field_password)).setText(code);
        dialog.findViewById(R.id.button_positive).performClick();
    }

    private static Dialog dialogWithText(String text) {
        // Skips dialogs that are no longer showing, so those closed earlier in the test don't
        // match.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog dialogWithView(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given string; it returns the
     * first match or null.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
