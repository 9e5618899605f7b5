/*
 * Checks what BBApplication does on start: the installation id survives a second onCreate, the
 * AppRate launch counter rises by one, and the API client reaches the server that AppTestBase
 * started.
 */
package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.text.TextUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.Category;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ApplicationStartTest extends AppTestBase {

    @Test
    public void startKeepsOneInstallationIdCountsLaunchesAndReachesTheServer() throws Exception {
        BBApplication application = (BBApplication) RuntimeEnvironment.getApplication();
        String installationId = BBApplication.getInstallationId(application);
        assertFalse(TextUtils.isEmpty(installationId));
        SharedPreferences rate = application.getSharedPreferences("android_rate_pref_file", 0);
        // The count is read before the second start, so the later check holds whatever earlier
        // starts left in the shared preferences.
        int launches = rate.getInt("android_rate_launch_times", 0);
        // With the singleton cleared, the second onCreate sets up AppRate again for this
        // Application and counts the launch.
        forgetAppRate(); // a test outside AppTestBase may have run first
        application.onCreate();

        assertEquals(installationId, BBApplication.getInstallationId(application));
        assertEquals(launches + 1, rate.getInt("android_rate_launch_times", 0));

        final AtomicReference<ArrayList<Category>> categories = new AtomicReference<>();
        ApiClient.getCategories(new Callback<ArrayList<Category>>() {
            @Override
            public void success(ArrayList<Category> list, Response response) {
                categories.set(list);
            }

            @Override
            public void failure(RetrofitError error) {
                // Rethrowing makes the test fail with the network error instead of waiting out the
                // 15-second limit in waitFor.
                throw error;
            }
        });
        // waitFor runs the main looper, where the callback is delivered.
        waitFor(() -> categories.get() != null);
        assertFalse(categories.get().isEmpty());
        assertTrue(categories.get().get(0).name != null);
    }
}
