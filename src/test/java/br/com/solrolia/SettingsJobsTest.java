/*
 * Checks the settings screen against the server: toggled preferences reaching the server on
 * confirm, the retry-or-cancel dialog after a failed load, and the fingerprint switch with its
 * set-up activity. openSettings reaches the screen the way a user does, from the account page's
 * menu, and returns only once the server's values are in the fragment. tap routes clicks through
 * the preference screen's own item handling, then drains the main looper so listeners and dialogs
 * have run. Each test logs in first. The fingerprint tests call enrolledFingerprint before the
 * screen or set-up activity is built, because the switch is disabled when no reader is present.
 */
package br.com.solrolia;

import static br.com.solrolia.ProfileJobsTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.ui.activity.FingerprintConfigurationActivity;
import br.com.solrolia.ui.activity.FingerprintConfirmedActivity;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.PreferencesActivity;
import br.com.solrolia.ui.fragment.SettingsFragment;
import br.com.solrolia.util.PreferenceUtils;
import me.philio.pinentry.PinEntryView;

/** Settings (PreferencesActivity hosting SettingsFragment) and the fingerprint set-up it starts. */
public class SettingsJobsTest extends AppTestBase {

    /** Opens the settings from the profile's menu and waits for the server's preferences. */
    private static PreferencesActivity openSettings() {
        // The preferences menu item lives on the account page, so main is opened on that
        // navigation item.
        MainActivity main = openMain(NavigationItem.ACCOUNT);
        shadowOf(main).clickMenuItem(R.id.action_preferences);
        // getNextStartedActivity hands back the intent the menu click queued, so the settings
        // activity is built exactly as it was launched.
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // A non-null summary on the weekly list is the sign that the server's values have been
        // applied; without this wait the checked and summary assertions would race the load.
        waitFor(() -> fragment(settings).findPreference("weekly_notification").getSummary() != null);
        return settings;
    }

    private static SettingsFragment fragment(Activity settings) {
        // The fragment fills android.R.id.content through the platform fragment manager, not the
        // support one, so it is looked up there.
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference's row, as the list of the screen does. */
    private static void tap(SettingsFragment fragment, Preference preference) {
        // The preference's position is found in the root adapter and passed to onItemClick, the
        // same path a tapped row takes, so the preference's own click handling runs. The views are
        // null because the screen finds the item by position.
        PreferenceScreen screen = fragment.getPreferenceScreen();
        for (int i = 0; i < screen.getRootAdapter().getCount(); i++) {
            if (screen.getRootAdapter().getItem(i) == preference) {
                screen.onItemClick(null, null, i, 0);
            }
        }
        // Clicks can post work, such as a list dialog or a listener's reaction, so the looper is
        // drained before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsToggledAndSavedReachTheServer() {
        logIn(TAX_ID, PIN);
        PreferencesActivity settings = openSettings();
        SettingsFragment fragment = fragment(settings);
        SwitchPreference special = (SwitchPreference) fragment.findPreference("special_notification");
        ListPreference weekly = (ListPreference) fragment.findPreference("weekly_notification");
        // Both starting values come from the logged-in customer's record on the server.
        assertTrue(special.isChecked());
        // no fingerprint hardware here: the switch can't be used
        assertFalse(fragment.findPreference("preference_fingerprint").isEnabled());
        assertEquals("Toda segunda-feira", weekly.getSummary().toString());

        // One tap flips the switch off, which is why the server later holds false for it.
        tap(fragment, special);
        tap(fragment, weekly);
        // Index 3 is the fourth entry. Its summary becomes the Sunday text, yet the server stores
        // 4 for it, so saved values are not the list indexes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Todo domingo", weekly.getSummary().toString());
        // Confirming saves and closes the screen; the server's record is read only after the
        // activity is finishing.
        shadowOf(settings).clickMenuItem(R.id.action_confirm);
        waitFor(settings::isFinishing);

        JsonObject preferences = server.customer(TAX_ID).getAsJsonObject("preferences");
        assertFalse(preferences.get("special_notification").getAsBoolean());
        assertEquals(4, preferences.get("weekly_notification").getAsInt());
    }

    @Test
    public void aLoadFailureOffersTryAgainOrCancel() {
        logIn(TAX_ID, PIN);
        // The API is pointed at a local port that nothing answers on, so the preferences load
        // fails.
        pointApiAt("http://127.0.0.1:1/1/");
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // The failure dialog is recognised by its negative button; waiting on the button covers
        // the time before the request has failed.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.button_negative) != null);
        Dialog failure = ShadowDialog.getLatestDialog();
        assertEquals("Tentar novamente", ((TextView) failure.findViewById(R.id.button_positive)).getText().toString());

        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        // A retry that fails again must bring up a new dialog, so the wait requires a different
        // instance from the first one.
        waitFor(() -> ShadowDialog.getLatestDialog() != failure
                && ShadowDialog.getLatestDialog().findViewById(R.id.button_negative) != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_negative));
        // Cancel on the failure dialog closes the whole settings screen.
        assertTrue(settings.isFinishing());
    }

    /** A device with a fingerprint reader and one enrolled print. */
    private static ShadowFingerprintManager enrolledFingerprint() {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager must report the fingerprint feature, and the shadowed service must
        // report hardware and one enrolled print. Without all three the settings switch stays
        // disabled, as the first test shows.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        // Shadow.extract reaches the Robolectric shadow behind the real FingerprintManager, so the
        // test can drive its callbacks.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        return fingerprints;
    }

    @Test
    public void enablingFingerprintStoresItAndTurningItOffClearsIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprints = enrolledFingerprint();
        logIn(TAX_ID, PIN);
        PreferencesActivity settings = openSettings();
        SwitchPreference fingerprint = (SwitchPreference) fragment(settings).findPreference("preference_fingerprint");
        assertTrue(fingerprint.isEnabled());

        tap(fragment(settings), fingerprint);
        // Tapping does not check the switch directly; it starts the set-up activity, and the
        // switch stays off until that activity reports success.
        assertFalse(fingerprint.isChecked());
        Intent configure = shadowOf(settings).getNextStartedActivity();
        FingerprintConfigurationActivity configuration = Robolectric.buildActivity(
                FingerprintConfigurationActivity.class, configure).setup().get();
        // The add button starts listening; authenticationSucceeds fires the success callback, and
        // idling delivers it on the main thread.
        configuration.findViewById(R.id.button_add).performClick();
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(configuration.isFinishing());
        // A successful read stores the configured flag, closes the set-up activity and opens the
        // confirmation screen.
        assertTrue(PreferenceUtils.isFingerprintConfigured(app));
        assertEquals(FingerprintConfirmedActivity.class.getName(),
                shadowOf(configuration).getNextStartedActivity().getComponent().getClassName());
        // Only this RESULT_OK delivered back to settings, for the same intent, turns the switch
        // on.
        shadowOf(settings).receiveResult(configure, Activity.RESULT_OK, null);
        assertTrue(fingerprint.isChecked());

        // Tapping the checked switch turns it off and clears the stored flag without starting the
        // set-up again.
        tap(fragment(settings), fingerprint);
        assertFalse(fingerprint.isChecked());
        assertFalse(PreferenceUtils.isFingerprintConfigured(app));
    }

    @Test
    public void withoutAStoredPinTheFingerprintSetUpAsksForIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager fingerprints = enrolledFingerprint();
        logIn(TAX_ID, PIN);
        // The saved PIN is removed after login, so the set-up has no PIN stored when the print is
        // accepted.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove("TAG_TAX_ID_PASS").apply();
        FingerprintConfigurationActivity configuration = Robolectric.buildActivity(
                FingerprintConfigurationActivity.class).setup().get();
        configuration.findViewById(R.id.button_add).performClick();
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        // With no saved PIN the set-up stays open after a successful read and shows a PIN dialog
        // instead.
        assertFalse(configuration.isFinishing());

        ((PinEntryView) ShadowDialog.getLatestDialog().findViewById(R.id.field_password)).setText("1234");
        // Confirming the dialog saves the typed PIN under the same key and marks the fingerprint
        // as configured.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));

        assertTrue(configuration.isFinishing());
        assertEquals("1234", PreferenceManager.getDefaultSharedPreferences(app).getString("TAG_TAX_ID_PASS", null));
        assertTrue(PreferenceUtils.isFingerprintConfigured(app));
    }
}
