package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.ProductDetailsActivity;
import br.com.solrolia.ui.activity.ProductListActivity;
import br.com.solrolia.ui.adapter.ProductsAdapter;
import br.com.solrolia.util.PreferenceUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hot deals, product sections, product details and merchant suggestions, run from their own
 * screens against the stand-in server.
 */
public class DealsAndProductsJobsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs the main test customer in and stores the answer, as LoginActivity does. */
    private void logIn() {
        final AtomicBoolean done = new AtomicBoolean();
        ApiClient.login(TAX_ID, PIN, null, new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                User.setCurrent(app, ApiClient.convertBody(body.getBody(), User.class));
                done.set(true);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(done::get);
    }

    /** The device reports a fix in São Paulo to whoever listens now. */
    private void reportLocation() {
        shadowOf(Looper.getMainLooper()).idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-23.56);
        here.setLongitude(-46.65);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Lets the list lay out its rows and returns the row's view. */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private MainActivity startMain(String city) {
        PreferenceUtils.setCityName(app, city);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        reportLocation();
        return main;
    }

    @Test
    public void hotDealsTabListsTheCitysDealsUnderItsProductRowAndSharesTheLink() {
        logIn();
        MainActivity main = startMain("São Paulo");
        View badge = main.findViewById(R.id.new_item_hotdeals);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("4", text(main.getWindow().getDecorView(), R.id.txt_number_of_hotdeals));

        main.findViewById(R.id.view_hotdeals).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, badge.getVisibility());
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.merchant_container);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Ofertas do dia", text(row(list, 0), R.id.product_category_name));
        assertEquals("Cantina Bella Napoli", text(row(list, 1), R.id.txt_hotdeals_merchant_name));
        RecyclerView products = (RecyclerView) row(list, 0).findViewById(R.id.recycler_view_products);
        row(products, 0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(501, details.getLongExtra("extra_product_id", 0));
        products.scrollToPosition(6);
        row(products, 6).performClick();
        assertEquals(ProductListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(R.id.action_share);
        assertEquals("Confira as ofertas do dia: https://solrolia.example/ofertas", sharedText(main));
    }

    @Test
    public void productSectionsOfTheCityPageSidewaysWithTheCitySent() {
        PreferenceUtils.setCityName(app, "São Paulo");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        assertEquals("São Paulo", text(activity.getWindow().getDecorView(), R.id.txt_bar_city));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getItemCount());

        View food = row(list, 1);
        assertEquals("Alimentação", text(food, R.id.product_category_name));
        RecyclerView products = (RecyclerView) food.findViewById(R.id.recycler_view_products);
        ProductsAdapter adapter = (ProductsAdapter) products.getAdapter();
        assertEquals(10, adapter.getItemCount());
        products.scrollBy(300, 0);
        assertTrue(adapter.showLoading);
        waitFor(() -> adapter.products.size() == 20);
        assertFalse(adapter.showLoading);
        // Campinas' own products (520, 521) would sit on this page if the city were not sent.
        for (int i = 0; i < 20; i++) {
            long id = adapter.products.get(i).getId();
            assertTrue(id != 520 && id != 521);
        }
    }
}
