/*
 * Drives the voucher flows through the app against the local server the tests share: the active
 * and inactive lists on the main screen's voucher tab, adding codes that are typed, scanned or
 * opened from a link, error toasts, the camera permission, scanner state across recreation and the
 * daily expiry alarm. openVouchers, list and page find the RecyclerView of the page under the tab
 * now shown. waitForRows waits for a row count and lays the list out, so text can read its bound
 * rows. startedCode and scan consume the next started activity, so each reads the intent queued by
 * the step just before it.
 */
package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.receiver.AlarmReceiver;
import br.com.solrolia.ui.activity.AddVoucherActivity;
import br.com.solrolia.ui.activity.FullScannerActivity;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.MerchantDetailsActivity;
import br.com.solrolia.ui.fragment.VoucherActiveFragment;
import br.com.solrolia.ui.fragment.VoucherInactiveFragment;
import br.com.solrolia.ui.fragment.VoucherTabFragment;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.PreferenceUtils;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Vouchers: the two lists, redeeming a code typed or scanned, and the daily expiry warning.
 */
public class VoucherJobsTest extends AppTestBase {

    @Test
    public void listsShowActiveAndInactiveVouchersAndActiveOneOpensItsMerchant() {
        logIn(TAX_ID, PIN);
        MainActivity main = openVouchers();

        // list waits for each page to exist; waitForRows then waits for two rows and forces a
        // layout, so view holders exist for text.
        RecyclerView active = list(main, VoucherActiveFragment.class);
        RecyclerView inactive = list(main, VoucherInactiveFragment.class);
        waitForRows(active, 2);
        waitForRows(inactive, 2);

        // Fixed amounts come out as currency and percentage vouchers as a percent, both read from
        // the server's data for this customer.
        assertEquals("R$10", text(active, 0, R.id.txt_voucher_value));
        assertEquals("5%", text(active, 1, R.id.txt_voucher_value));
        assertEquals("R$20", text(inactive, 0, R.id.txt_voucher_value));
        assertEquals("15%", text(inactive, 1, R.id.txt_voucher_value));

        // The second active row's click opens that voucher's merchant, passing the merchant's id
        // from the server record as a string extra.
        active.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MerchantDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("102", started.getStringExtra("KEY_MERCHANT_ID"));
    }

    @Test
    public void listsShowTheErrorWithLoginWhenLoggedOutAndRetryShowsAnEmptyListWithoutAlarm() {
        // No login here, so the load fails with the error view and a button that leads to login.
        MainActivity main = openVouchers();
        RecyclerView active = list(main, VoucherActiveFragment.class);
        // The error, empty and retry views sit beside the list in its parent, so they are looked
        // up there.
        View page = (View) active.getParent();
        // The error view may not exist until the failure arrives, hence the null check before
        // isShown.
        waitFor(() -> page.findViewById(R.id.text_error) != null && page.findViewById(R.id.text_error).isShown());
        assertTrue(page.findViewById(R.id.button_redirect_login).isShown());

        // A different customer whose voucher list is empty; the retry then shows the empty view
        // instead of the error.
        logIn("15873026408", "4321");
        page.findViewById(R.id.button_try_again).performClick();
        waitFor(() -> page.findViewById(R.id.text_empty) != null && page.findViewById(R.id.text_empty).isShown());
        assertFalse(page.findViewById(R.id.text_error).isShown());
        // An empty list schedules no daily alarm, while the two-voucher list in the alarm test
        // does.
        assertNull(shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
    }

    @Test
    public void typedCodeIsRedeemedAndTheListsReloadWithIt() {
        logIn(TAX_ID, PIN);
        MainActivity main = openVouchers();
        waitForRows(list(main, VoucherActiveFragment.class), 2);

        main.findViewById(R.id.linear_btn_add_voucher).performClick();
        // The add screen is started for a result, which main later uses to reload its lists.
        ShadowActivity.IntentForResult add = shadowOf(main).getNextStartedActivityForResult();
        AddVoucherActivity addVoucher = Robolectric.buildActivity(AddVoucherActivity.class, add.intent).setup().get();
        EditText code = (EditText) addVoucher.findViewById(R.id.edt_voucher_code);
        assertEquals(View.GONE, code.getVisibility());
        // The first click only reveals the hidden code field; nothing is sent yet.
        click(addVoucher.findViewById(R.id.btn_add_voucher));
        assertEquals(View.VISIBLE, code.getVisibility());
        code.setText("sushi10");
        // Lower-case input is turned to upper case as it is typed.
        assertEquals("SUSHI10", code.getText().toString());
        // The second click, with a code filled in, sends it to the server.
        click(addVoucher.findViewById(R.id.btn_add_voucher));
        waitFor(addVoucher::isFinishing);

        assertEquals("Código aceito!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(addVoucher).getResultCode());
        // The add screen's result is passed back to main by hand; idling lets the reload it starts
        // begin.
        shadowOf(main).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(addVoucher).getResultIntent());
        idle();
        RecyclerView active = list(main, VoucherActiveFragment.class);
        // The redeemed voucher adds a third row, and its value shows up in the middle position.
        waitForRows(active, 3);
        assertEquals("10%", text(active, 1, R.id.txt_voucher_value));
    }

    @Test
    public void promoCodeLinkOpensTheAddScreenOnceAndAlsoWhenTheVouchersAreShown() {
        logIn(TAX_ID, PIN);
        // A link intent at creation starts the add screen straight away, carrying the code from
        // the link.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, link("SUSHI10")).setup();
        assertEquals("SUSHI10", startedCode(controller.get()));

        NavigationView drawer = controller.get().findViewById(R.id.navigation_view);
        // Moving to cards and back to vouchers, and then recreating, must not start the add screen
        // again; the first start was already consumed by startedCode, so anything here would be a
        // repeat.
        drawer.getMenu().performIdentifierAction(R.id.nav_cards, 0);
        idle();
        drawer.getMenu().performIdentifierAction(R.id.nav_voucher, 0);
        idle();
        controller.recreate();
        assertNull(shadowOf(controller.get()).getNextStartedActivityForResult());

        // A fresh link arriving through onNewIntent is handled again, with its own code.
        controller.newIntent(link("PIZZA5"));
        idle();
        assertEquals("PIZZA5", startedCode(controller.get()));
    }

    @Test
    public void refusedCodeShowsTheServersMessageAndAnUnreachableServerOrAGatewaysPageTheirMessages() throws Exception {
        logIn(TAX_ID, PIN);
        AddVoucherActivity addVoucher = Robolectric.buildActivity(AddVoucherActivity.class).setup().get();
        // As in the typed flow, the first click reveals the field and the second submits the code.
        click(addVoucher.findViewById(R.id.btn_add_voucher));
        ((EditText) addVoucher.findViewById(R.id.edt_voucher_code)).setText("PIZZA5");
        click(addVoucher.findViewById(R.id.btn_add_voucher));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // This code is already used for the customer, and the server's own refusal message is
        // shown as the toast.
        assertEquals("Este código já foi utilizado.", ShadowToast.getTextOfLatestToast());

        // With the server stopped the request cannot connect, giving the network error while the
        // screen stays open for another try.
        server.stop();
        ShadowToast.reset();
        click(addVoucher.findViewById(R.id.btn_add_voucher));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(addVoucher.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertFalse(addVoucher.isFinishing());

        // a gateway in front of the server answers with its own page, not the server's JSON
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets an HTML 502 page; the body length is sent as the content length before
        // the bytes are written, and close ends the exchange.
        gateway.createContext("/", exchange -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        // Port 0 makes the system pick a free port, read back from getAddress for the API base.
        gateway.start();
        try {
            pointApiAt("http://127.0.0.1:" + gateway.getAddress().getPort() + "/1/");
            ShadowToast.reset();
            click(addVoucher.findViewById(R.id.btn_add_voucher));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // A non-JSON error page yields the unknown-error text rather than the network one.
            assertEquals(addVoucher.getString(R.string.error_unknown), ShadowToast.getTextOfLatestToast());
        } finally {
            // The gateway is stopped in finally so its port is released even when an assertion
            // fails.
            gateway.stop(0);
        }
    }

    @Test
    public void scannedCodeIsRedeemedAndTextWithoutCodeIsNot() {
        logIn(TAX_ID, PIN);
        // With camera permission already granted, the QR button opens the scanner directly instead
        // of requesting permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AddVoucherActivity addVoucher = Robolectric.buildActivity(AddVoucherActivity.class).setup().get();

        // A link with no code query parameter is rejected with a toast, and the add screen stays
        // open.
        scan(addVoucher, "https://example.com/promo");
        assertEquals("QR code não reconhecido.", ShadowToast.getTextOfLatestToast());
        assertFalse(addVoucher.isFinishing());

        // With a code parameter the code is redeemed, stored upper-cased in the customer's record
        // on the server.
        scan(addVoucher, "https://example.com/promo?code=farma8");
        waitFor(addVoucher::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addVoucher).getResultCode());
        assertTrue(server.customer(TAX_ID).toString().contains("FARMA8"));
    }

    @Test
    public void cameraPermissionIsAskedThenExplainedWhenRefusedThenTheScannerOpens() {
        // Without the camera permission, the QR button requests it with request code 1 and shows
        // no dialog yet.
        AddVoucherActivity addVoucher = Robolectric.buildActivity(AddVoucherActivity.class).setup().get();
        click(addVoucher.findViewById(R.id.btn_add_qr_code));
        ShadowActivity.PermissionsRequest first = shadowOf(addVoucher).getLastRequestedPermission();
        assertEquals(1, first.requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        // When the rationale should be shown and the request is denied, a toast explains the need
        // and a dialog appears; its positive button makes a new request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        addVoucher.onRequestPermissionsResult(1, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Precisamos de acesso à câmera para ler o QR code.", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        assertNotSame(first, shadowOf(addVoucher).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // After a grant, the same result callback starts the scanner for a result.
        addVoucher.onRequestPermissionsResult(1, first.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(FullScannerActivity.class.getName(),
                shadowOf(addVoucher).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void scannerKeepsFlashAndFocusAcrossRotation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<FullScannerActivity> scanner = Robolectric.buildActivity(FullScannerActivity.class).setup();
        // Main-looper work posted during setup is run before the toolbar menu is used.
        idle();
        toolbarMenu(scanner.get()).performIdentifierAction(R.id.menu_flash, 0);
        toolbarMenu(scanner.get()).performIdentifierAction(R.id.menu_auto_focus, 0);

        // After recreation the menu titles show flash on and auto focus off, so the single tap on
        // each survived the rotation.
        scanner.recreate();
        idle();
        assertEquals("Flash ligado", toolbarMenu(scanner.get()).findItem(R.id.menu_flash).getTitle().toString());
        assertEquals("Foco automático desligado",
                toolbarMenu(scanner.get()).findItem(R.id.menu_auto_focus).getTitle().toString());
    }

    @Test
    public void dailyAlarmWarnsOfAVoucherExpiringTomorrowAndOpensTheVouchers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn(TAX_ID, PIN);
        // Loading the non-empty active list schedules a repeating alarm with a one-day interval
        // and sets the promo warning flag.
        waitForRows(list(openVouchers(), VoucherActiveFragment.class), 2);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertTrue(PreferenceUtils.isPromoWarningConfigured(app));

        // Firing the alarm runs the receiver, which makes a request, so the notification is waited
        // for.
        alarms.fireAlarm(alarm);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() == 1);
        assertEquals("Seu cupom está expirando",
                notifications.getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // getSavedIntent returns the intent inside the notification's PendingIntent, whose data
        // URI is the promo code link.
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("solrolia://promocode", open.getDataString());

        // The package manager resolves that URI to MainActivity, and opening it shows the voucher
        // tab.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_fragments) instanceof VoucherTabFragment);

        // Logging out cancels the alarm and clears the flag, undoing what the list load set up.
        ApplicationUtils.logout(app);
        assertNull(alarms.peekNextScheduledAlarm());
        assertFalse(PreferenceUtils.isPromoWarningConfigured(app));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void dailyAlarmCancelsItselfOnAnEmptyListAndStaysQuietWhenNothingExpiresWithinADay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The customer with an empty list; loading it would schedule nothing, so the alarm and
        // flag are set by hand below.
        logIn("15873026408", "4321");
        AlarmReceiver.scheduleDailyAlarm(app);
        PreferenceUtils.setPromoWarningConfigured(app, true);

        // On an empty list the receiver cancels its own alarm and clears the flag.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        waitFor(() -> alarms.peekNextScheduledAlarm() == null);
        assertFalse(PreferenceUtils.isPromoWarningConfigured(app));

        // A one-element array gives the anonymous callback a counter it can change.
        final int[] answers = {0};
        Callback counting = new Callback() {
            @Override
            public void success(Object body, Response response) {
                answers[0]++;
            }

            @Override
            public void failure(RetrofitError error) {
                // Failures are rethrown so a failed request fails the test instead of leaving the
                // wait hanging silently.
                throw error;
            }
        };
        // Redeeming a code makes this customer's list non-empty, so the receiver should keep its
        // alarm this time.
        ApiClient.addVoucher("PIZZA5", counting);
        waitFor(() -> answers[0] == 1);
        AlarmReceiver.scheduleDailyAlarm(app);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Asked after the receiver's request; the stand-in server answers one at a time.
        ApiClient.getActiveVouchers(counting);
        // Once this second answer arrives, the receiver's earlier request has been served too;
        // idling then lets its callback finish before the checks.
        waitFor(() -> answers[0] == 2);
        idle();
        assertEquals(0, notifications.size());
        assertNotNull(alarms.peekNextScheduledAlarm());
    }

    // --- helpers

    private static Intent link(String code) {
        // The code goes in as the code query parameter of a VIEW intent on the promo code link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("solrolia://promocode?code=" + code));
    }

    /** The code the add-voucher screen was started with, if it was. */
    private static String startedCode(MainActivity main) {
        // Consumes the next started-for-result intent, so it fails if nothing was started.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddVoucherActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.intent.getStringExtra("EXTRA_CODE");
    }

    private MainActivity openVouchers() {
        // The intent from newIntent opens main on the voucher navigation item.
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), NavigationItem.VOUCHER)).setup().get();
    }

    /** The scanner started from the QR button answers with this text, as its scanner view would hand it over. */
    private static void scan(AddVoucherActivity addVoucher, String text) {
        click(addVoucher.findViewById(R.id.btn_add_qr_code));
        ShadowActivity.IntentForResult scan = shadowOf(addVoucher).getNextStartedActivityForResult();
        FullScannerActivity scanner = Robolectric.buildActivity(FullScannerActivity.class, scan.intent).setup().get();
        ((ZXingScannerView.ResultHandler) scanner).handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        assertTrue(scanner.isFinishing());
        // The scanner's result code and intent are delivered back to the add screen as its
        // activity result.
        shadowOf(addVoucher).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Menu toolbarMenu(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private static RecyclerView list(MainActivity main, Class<? extends Fragment> type) {
        waitFor(() -> page(main, type) != null);
        // Pages are added after the tab fragment is created, so the wait comes before the view
        // lookup.
        return (RecyclerView) page(main, type).getView().findViewById(R.id.recycler_view);
    }

    /** The page of that type inside the tab fragment now shown (replaced tabs leave their pages behind). */
    private static Fragment page(MainActivity main, Class<? extends Fragment> type) {
        // The shown tab can be null or not yet have a view, and then no page matches.
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.container_fragments);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && tab != null && tab.getView() != null) {
                // A page counts only if some ancestor of its view is the shown tab's view.
                for (ViewParent parent = fragment.getView().getParent(); parent != null; parent = parent.getParent()) {
                    if (parent == tab.getView()) {
                        return fragment;
                    }
                }
            }
        }
        return null;
    }

    private static void waitForRows(RecyclerView list, int rows) {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        // Measuring and laying out at 480 by 2000 pixels makes the RecyclerView bind its rows;
        // without layout, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    private static String text(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(row);
        // A row that was not laid out fails here with a clear assertion instead of a
        // NullPointerException.
        assertNotNull(holder);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
