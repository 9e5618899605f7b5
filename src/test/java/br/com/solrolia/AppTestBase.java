package br.com.solrolia;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.User;
import butterknife.internal.DebouncingOnClickListener;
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
    public void stopServer() {
        server.stop();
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
}
