package br.com.solrolia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.User;
import butterknife.internal.DebouncingOnClickListener;
import hotchemi.android.rate.AppRate;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import server.StandInServer;

/**
 * Starts the stand-in API server on a free port for each test and points the app's API setting at
 * it. The Application (BBApplication, as the manifest names it) is already created by then, so
 * ApiClient is initialised again once the setting is in place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static final String TAX_ID = "39462817537";
    protected static final String PIN = "1234";

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0);
        System.setProperty("solrolia.api.url", server.baseUrl());
        System.setProperty("solrolia.store.url", server.storeUrl());
        User.setCurrent(RuntimeEnvironment.getApplication(), null);
        ApiClient.init(RuntimeEnvironment.getApplication());
        // Butterknife turns clicks back on through the main looper of the test that clicked last.
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
        // FileProvider keeps the data folder of the test that used it first; each test has its own.
        Field fileProviderRoots = FileProvider.class.getDeclaredField("sCache");
        fileProviderRoots.setAccessible(true);
        ((Map<?, ?>) fileProviderRoots.get(null)).clear();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        forgetAppRate();
    }

    /** AppRate keeps the Application it was first given, each test has its own: the next one takes its place. */
    protected static void forgetAppRate() throws ReflectiveOperationException {
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Points the app's API at another address, as the API setting does at start. */
    protected static void pointApiAt(String url) {
        System.setProperty("solrolia.api.url", url);
        ApiClient.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (Retrofit answers on the main thread). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Logs the customer in as LoginActivity does: the stored user plus the credentials for a re-login. */
    protected static void logIn(String taxId, String pin) {
        final AtomicReference<Response> answer = new AtomicReference<>();
        ApiClient.login(taxId, pin, null, new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                answer.set(body);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> answer.get() != null);
        User.setCurrent(RuntimeEnvironment.getApplication(), ApiClient.convertBody(answer.get().getBody(), User.class));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("TAG_TAX_ID", taxId).putString("TAG_TAX_ID_PASS", pin).apply();
    }

    /** Taps the view; the main looper runs before (Butter Knife takes taps again) and after (what the tap posted). */
    protected static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
