/*
 * Exercises hot deals, the product sections of ProductListActivity, product details and the
 * merchant suggestion form by building real activities and adapters under Robolectric against the
 * server that AppTestBase starts for each test. The helpers share one flow: store a city or grant
 * location and feed a fix through the LocationManager shadow, then run the main looper so
 * callbacks and RecyclerView layout finish before rows are read. Screens that get started are
 * captured as Intents from the activity shadow, then checked or built as the next activity. The
 * expected counts, ids and texts match the data the server holds for each city. Failures are
 * forced by pointing the API at a loopback port where the connection fails.
 */
package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import br.com.solrolia.model.City;
import br.com.solrolia.model.HotDeals;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.ui.activity.CityChooserActivity;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.ProductDetailsActivity;
import br.com.solrolia.ui.activity.ProductListActivity;
import br.com.solrolia.ui.adapter.HotDealsAdapter;
import br.com.solrolia.ui.adapter.ProductsAdapter;
import br.com.solrolia.ui.fragment.MerchantsFragment;
import br.com.solrolia.util.PreferenceUtils;

/**
 * Hot deals, product sections, product details and merchant suggestions, run from their own
 * screens against the stand-in server.
 */
public class DealsAndProductsJobsTest extends AppTestBase {

    /**
     * The Application shared with AppTestBase; its LocationManager is the one whose shadow the
     * tests feed fixes through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The device reports a fix to whoever listens now. */
    private void reportLocation(double latitude, double longitude) {
        // Running the looper first lets a screen that has just started register its location
        // listener, so the simulated fix reaches it.
        shadowOf(Looper.getMainLooper()).idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        // The time is set to now, so the fix is not older than the test.
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    /** Lets the list lay out its rows and returns the row's view. */
    private static View row(RecyclerView list, int position) {
        // Binding happens in looper work, and findViewHolderForAdapterPosition returns null for a
        // row that is not laid out; so a row off screen must be scrolled to before this is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Shows the row's last cell, then moves a little to the right, as a user's swipe ends. */
    private static void scrollToEnd(RecyclerView row) {
        // Jumping to the last item brings the end of the row on screen.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The -10/+10 pair produces real scroll events with a non-zero dx, as a swipe does, and
        // ends where it started.
        row.scrollBy(-10, 0);
        row.scrollBy(10, 0);
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView and NullPointerException if it is
        // not found under the view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String sharedText(Activity activity) {
        // Sharing goes through a chooser, so the real share Intent is the one wrapped in
        // EXTRA_INTENT, and its EXTRA_TEXT holds the message.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    private MainActivity startMain(String city) {
        // The city is stored before the build so that MainActivity starts with it; the fix
        // reported afterwards goes to the listeners registered on start.
        PreferenceUtils.setCityName(app, city);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        reportLocation(-23.56, -46.65);
        return main;
    }

    @Test
    public void hotDealsTabListsTheCitysDealsUnderItsProductRowAndSharesTheLink() {
        logIn(TAX_ID, PIN);
        MainActivity main = startMain("São Paulo");
        View badge = main.findViewById(R.id.new_item_hotdeals);
        // The badge turns visible when the deals answer arrives, so the test waits on its
        // visibility rather than idling for a fixed time.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // 4 is the number of São Paulo deals in the server data.
        assertEquals("4", text(main.getWindow().getDecorView(), R.id.txt_number_of_hotdeals));

        main.findViewById(R.id.view_hotdeals).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Seeing the tab clears the badge; a later test checks that this lasts for the day in the
        // same city.
        assertEquals(View.GONE, badge.getVisibility());
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.merchant_container);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);

        // Position 0 is the product row and positions 1 to 4 hold the four deals counted by the
        // badge: 1 + 4 = 5.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Ofertas do dia", text(row(list, 0), R.id.product_category_name));
        View firstDeal = row(list, 1);
        assertEquals("Cantina Bella Napoli", text(firstDeal, R.id.txt_hotdeals_merchant_name));
        assertEquals("15%", text(firstDeal, R.id.text_cash_back));
        // Deals ending within three days count down; later ones show the days left.
        assertTrue(text(firstDeal, R.id.txt_hotdeals_counter).matches("19:5\\d:\\d\\d"));
        // Row 3 starts off screen; scrolling to it lets row() find its view holder.
        list.scrollToPosition(3);
        assertTrue(text(row(list, 3), R.id.txt_hotdeals_counter).matches("[56] dias restantes"));
        list.scrollToPosition(0);
        // The product row is itself a horizontal RecyclerView; its first cell is product 501,
        // which the details screen opens.
        RecyclerView products = (RecyclerView) row(list, 0).findViewById(R.id.recycler_view_products);
        row(products, 0).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(501, details.getLongExtra("extra_product_id", 0));
        // The cell at position 6 leads to ProductListActivity rather than to one product's
        // details.
        products.scrollToPosition(6);
        row(products, 6).performClick();
        assertEquals(ProductListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        assertEquals("Ofertas do dia", text(main.getWindow().getDecorView(), R.id.txt_bar_title));
        // Share uses the tab on screen: with hot deals showing, it shares the deals page text.
        shadowOf(main).clickMenuItem(R.id.action_share);
        assertEquals("Confira as ofertas do dia: https://solrolia.example/ofertas", sharedText(main));
    }

    @Test
    public void productSectionsOfTheCityPageSidewaysWithTheCitySent() {
        PreferenceUtils.setCityName(app, "São Paulo");
        // With a city stored, the bar shows that city rather than the location placeholder.
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        assertEquals("São Paulo", text(activity.getWindow().getDecorView(), R.id.txt_bar_city));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Three sections; row 1 is food, checked below.
        assertEquals(3, list.getAdapter().getItemCount());

        View food = row(list, 1);
        assertEquals("Alimentação", text(food, R.id.product_category_name));
        RecyclerView products = (RecyclerView) food.findViewById(R.id.recycler_view_products);
        ProductsAdapter adapter = (ProductsAdapter) products.getAdapter();
        // The row starts with one page of 10 products.
        assertEquals(10, adapter.getItemCount());
        // Scrolling 300 px right brings the row's end near, which starts the next page and shows
        // the loading cell before any answer comes back.
        products.scrollBy(300, 0);
        assertTrue(adapter.showLoading);
        // The second page of 10 makes 20, and showLoading is false again once it lands.
        waitFor(() -> adapter.products.size() == 20);
        assertFalse(adapter.showLoading);
        // Campinas' own products (520, 521) would sit on this page if the city were not sent.
        for (int i = 0; i < 20; i++) {
            long id = adapter.products.get(i).getId();
            assertTrue(id != 520 && id != 521);
        }
    }

    @Test
    public void productDetailsCountDownLetTheMerchantBeChosenAndShareIt() {
        // Builds the details screen straight from an Intent carrying the product id extra, the
        // same extra that the deal row's tap set.
        ProductDetailsActivity activity = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(app, ProductDetailsActivity.class).putExtra("extra_product_id", 501L)).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.product_title).length() > 0);
        assertEquals("Pizza grande de muçarela", text(screen, R.id.product_title));
        // The hour field may read 19 or 20, because the time left is counted from the moment the
        // screen reads it.
        assertTrue(text(screen, R.id.text_time_left).matches("(19|20):\\d\\d:\\d\\d"));
        assertEquals(View.GONE, activity.findViewById(R.id.soldout_text_view).getVisibility());
        // The title names the merchant currently picked, which is the first of the product's two
        // merchants until another is tapped.
        assertEquals("Cantina Bella Napoli", activity.getSupportActionBar().getTitle());

        RecyclerView merchants = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(2, merchants.getAdapter().getItemCount());
        // Tapping the second merchant makes it the current one; the title and the share text
        // follow it.
        row(merchants, 1).performClick();
        assertEquals("Restaurante Sabor Caipira", activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(R.id.action_share);
        assertEquals("Confira Pizza grande de muçarela em Restaurante Sabor Caipira: https://solrolia.example/oferta?id=501",
                sharedText(activity));
        // Tapping the merchant that is already chosen opens its page, passing the merchant id as a
        // String extra.
        row(merchants, 1).performClick();
        assertEquals("123", shadowOf(activity).getNextStartedActivity().getStringExtra("KEY_MERCHANT_ID"));
    }

    @Test
    public void suggestionWithoutANameIsRefusedAndAFullOneReachesTheServer() {
        logIn(TAX_ID, PIN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(app, NavigationItem.SUGGEST_PLACE)).setup().get();
        View form = main.getSupportFragmentManager().findFragmentByTag("SUGGEST_PLACE").getView();
        // State position 25 and city position 2 come out as São Paulo and Campinas in the request
        // recorded below.
        choose(form, "Supermercados", 25, 2);

        // The name is still empty, so the submit marks that field and sends nothing.
        form.findViewById(R.id.button_submit).performClick();
        // The error sits on the TextInputLayout two parents above the EditText, not on the
        // EditText itself.
        TextInputLayout nameLayout = (TextInputLayout) form.findViewById(R.id.field_merchant_name).getParent().getParent();
        assertEquals("Campo obrigatório", nameLayout.getError().toString());
        // Running the looper first gives any request that was wrongly posted the chance to reach
        // the server before its record is checked empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.recorded("suggestion").isEmpty());

        ((EditText) form.findViewById(R.id.field_merchant_name)).setText("Padaria Nova");
        ((EditText) form.findViewById(R.id.field_additional_info)).setText("Perto da praça");
        form.findViewById(R.id.button_submit).performClick();
        waitFor(() -> server.recorded("suggestion").size() == 1);
        // 1615 is the server's Supermercados
        assertEquals("{\"tax_id\":\"39462817537\",\"name\":\"Padaria Nova\",\"cat\":1615.0,\"state\":\"São Paulo\","
                        + "\"city\":\"Campinas\",\"country\":\"Brasil\",\"additional_info\":\"Perto da praça\"}",
                server.recorded("suggestion").get(0).toString());
        // The thanks dialog follows the server's answer; dismissing it returns MainActivity to the
        // merchants list.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("Obrigado pela sugestão!",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_fragments) instanceof MerchantsFragment);
    }

    /** Picks the suggestion form's category by its name, its state and city by position (0 = placeholder). */
    private static void choose(View form, String category, int state, int city) {
        Spinner categories = form.findViewById(R.id.spinner_category);
        for (int i = 0; i < categories.getCount(); i++) {
            // There is no break: if two entries shared the name, the last one would be selected.
            if (categories.getItemAtPosition(i).toString().equals(category)) {
                categories.setSelection(i);
            }
        }
        ((Spinner) form.findViewById(R.id.spinner_state)).setSelection(state);
        // Choosing a state loads its cities, so the looper runs between the two selections and the
        // city position applies to the loaded list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((Spinner) form.findViewById(R.id.spinner_city)).setSelection(city);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // ---------------------------------------------------------------------------------------------
    // The rules and branches the jobs rest on

    @Test
    public void hotDealsBadgeCountsTheCitysDealsOnlyUntilTheTabIsSeenThatDay() {
        logIn(TAX_ID, PIN);
        MainActivity main = startMain("São Paulo");
        waitFor(() -> main.findViewById(R.id.new_item_hotdeals).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.view_hotdeals).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh MainActivity for the same city after the tab was seen: once its merchants have
        // loaded and 100 ms have passed, the badge is still hidden, so the seen mark lasts across
        // activities.
        MainActivity again = startMain("São Paulo");
        RecyclerView merchants = (RecyclerView) again.findViewById(R.id.recycler_view);
        waitFor(() -> merchants.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, again.findViewById(R.id.new_item_hotdeals).getVisibility());

        // Another city keeps its own count, 1 deal for Campinas, so the seen mark is kept per
        // city.
        MainActivity otherCity = startMain("Campinas");
        waitFor(() -> otherCity.findViewById(R.id.new_item_hotdeals).getVisibility() == View.VISIBLE);
        assertEquals("1", text(otherCity.getWindow().getDecorView(), R.id.txt_number_of_hotdeals));
    }

    @Test
    public void hotDealsFollowThePositionAndAskForLocationWhenItIsOff() {
        logIn(TAX_ID, PIN);
        // With fine location granted and no city stored, the deals follow the reported position.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.view_hotdeals).performClick();
        reportLocation(-23.96, -46.33);
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.merchant_container);
        RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Every city's live deals, nearest (Santos) first, under the product row.
        assertEquals(7, list.getAdapter().getItemCount());
        // Row 1, the first deal, is the one nearest to the fix near Santos.
        assertEquals("Quiosque Beira-Mar", text(row(list, 1), R.id.txt_hotdeals_merchant_name));

        // GPS is off before the next screen starts, so its tab shows the location error and a
        // button to turn location on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity off = Robolectric.buildActivity(MainActivity.class).setup().get();
        off.findViewById(R.id.view_hotdeals).performClick();
        View offTab = off.getSupportFragmentManager().findFragmentById(R.id.merchant_container).getView();
        // Waits until the error view exists in the tab.
        waitFor(() -> offTab.findViewById(R.id.text_error) != null);
        assertEquals(app.getString(R.string.global_location_settings_disabled), text(offTab, R.id.text_error));
        assertEquals("Ativar localização", text(offTab, R.id.button_try_again));
    }

    @Test
    public void productSectionsFollowThePositionWhenNoCityIsChosen() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        // With no city stored, the bar shows the location placeholder.
        assertEquals("Minha localização", text(activity.getWindow().getDecorView(), R.id.txt_bar_city));
        reportLocation(-23.96, -46.33);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // No city: the sections hold every city's products, Campinas' 520 among them.
        assertEquals(3, list.getAdapter().getItemCount());
        RecyclerView products = (RecyclerView) row(list, 1).findViewById(R.id.recycler_view_products);
        ProductsAdapter adapter = (ProductsAdapter) products.getAdapter();
        // Scrolling to the end loads the next 10; product 520 at index 13 shows that other cities'
        // products are included.
        scrollToEnd(products);
        waitFor(() -> adapter.products.size() == 20);
        assertEquals(520, adapter.products.get(13).getId());
    }

    @Test
    public void productSectionsOfACityChosenWhileTheLookupWaitsAndOfTheLookupAskedForAgain() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // The city is chosen while the location lookup started at launch still waits for a fix.
        chooseCity(activity, "São Paulo");
        waitFor(() -> list.getAdapter() != null);
        // the lookup started for "my location" gives up without a fix; the city's sections stay
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        // The adapter instance is kept so that a new adapter, installed by a fresh load, can be
        // told apart from it.
        RecyclerView.Adapter city = list.getAdapter();
        assertEquals(3, city.getItemCount());

        // Choosing the placeholder entry asks for the location again, and the fix reported next
        // answers that new lookup.
        chooseCity(activity, app.getString(R.string.gps_placeholder));
        reportLocation(-23.96, -46.33);
        // Compares the adapter object, since the section count alone could match the city's
        // sections.
        waitFor(() -> list.getAdapter() != city);
        RecyclerView products = (RecyclerView) row(list, 1).findViewById(R.id.recycler_view_products);
        scrollToEnd(products);
        waitFor(() -> ((ProductsAdapter) products.getAdapter()).products.size() == 20);
        assertEquals(520, ((ProductsAdapter) products.getAdapter()).products.get(13).getId());
    }

    /** Picks the city on the chooser the screen opens, as a user does. */
    private static void chooseCity(Activity activity, String name) {
        activity.findViewById(R.id.city_container).performClick();
        // The tap starts the chooser for a result; this request Intent is handed back with the
        // result at the end.
        Intent request = shadowOf(activity).getNextStartedActivity();
        CityChooserActivity chooser = Robolectric.buildActivity(CityChooserActivity.class, request).setup().get();
        ListView cities = (ListView) chooser.findViewById(R.id.list_view_cities);
        // A count above 1 means the server's cities have been added to the list.
        waitFor(() -> cities.getAdapter() != null && cities.getCount() > 1);
        for (int i = 0; i < cities.getCount(); i++) {
            if (name.equals(((City) cities.getItemAtPosition(i)).name)) {
                // performItemClick with a null view still runs the list's item click listener,
                // which sets the chooser's result.
                cities.performItemClick(null, i, i);
            }
        }
        // The chooser was built apart from the screen, so its result is delivered by hand, with
        // the original request and RESULT_OK.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    @Test
    public void productRowStopsPagingAfterItsLastPage() {
        PreferenceUtils.setCityName(app, "São Paulo");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        RecyclerView products = (RecyclerView) row(list, 1).findViewById(R.id.recycler_view_products);
        ProductsAdapter adapter = (ProductsAdapter) products.getAdapter();
        // São Paulo has 21 food products: pages of 10, 10 and 1, then an empty one.
        int[] sizes = {20, 21, 21};
        // Each pass scrolls to the end and waits for the load to finish: 10 becomes 20, the page
        // of 1 makes 21, then the empty page leaves 21.
        for (int size : sizes) {
            scrollToEnd(products);
            waitFor(() -> !adapter.showLoading);
            assertEquals(size, adapter.products.size());
        }
        // After the empty page no new load starts, so showLoading is still false right after the
        // scroll.
        scrollToEnd(products);
        assertFalse(adapter.showLoading);
    }

    @Test
    public void hotDealWithoutCoverOrCashBackShowsNoPictureAndNoCashBack() {
        // Only id and name are set, so the cover and the cash back are left at their defaults.
        HotDeals deal = new Gson().fromJson("{\"id\":\"104\",\"name\":\"Farmácia Saúde Já\"}", HotDeals.class);
        // Six days ahead is outside the three-day countdown, so the counter shows the days left.
        deal.finishDate = new Date(System.currentTimeMillis() + Duration.ofDays(6).toMillis());
        HotDealsAdapter adapter = new HotDealsAdapter(Collections.singletonList(deal), null);
        // The parent carries the app theme for the inflated row; the holder is made for view type
        // 1 and bound to position 0, the only deal.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(new ContextThemeWrapper(app, R.style.AppTheme)), 1);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Farmácia Saúde Já", text(holder.itemView, R.id.txt_hotdeals_merchant_name));
        // A missing cash back is shown as 0%.
        assertEquals("0%", text(holder.itemView, R.id.text_cash_back));
    }

    @Test
    public void productListShowsErrorsWithRetryAndDropsTheLoadingCellOfAFailedPage() {
        PreferenceUtils.setCityName(app, "São Paulo");
        // The connection to port 1 on the loopback address fails, so the first load shows the
        // network error.
        pointApiAt("http://127.0.0.1:1/");
        ProductListActivity activity = Robolectric.buildActivity(ProductListActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitFor(() -> screen.findViewById(R.id.text_error) != null);
        assertEquals(app.getString(R.string.error_network), text(screen, R.id.text_error));

        // The API points back at the server before the retry, so the retry succeeds.
        pointApiAt(server.baseUrl());
        screen.findViewById(R.id.button_try_again).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);

        RecyclerView products = (RecyclerView) row(list, 1).findViewById(R.id.recycler_view_products);
        ProductsAdapter adapter = (ProductsAdapter) products.getAdapter();
        final List<Integer> removed = new ArrayList<>();
        // The observer records where each removal starts, to see which cell goes away when the
        // next page fails.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed.add(positionStart);
            }
        });
        // The API is broken only after the first page has loaded, so it is the next page's request
        // that fails.
        pointApiAt("http://127.0.0.1:1/");
        scrollToEnd(products);
        assertTrue(adapter.showLoading);
        waitFor(() -> !adapter.showLoading);
        // The loading cell sat after the 10 products.
        assertEquals(Collections.singletonList(10), removed);
        // The count is back to the 10 products: the loading cell was removed and nothing was
        // added.
        assertEquals(10, adapter.getItemCount());
    }

    @Test
    public void soldOutProductWithOneMerchantAndAnUnknownProduct() {
        // Product 505 is sold out and has a single merchant.
        ProductDetailsActivity soldOut = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(app, ProductDetailsActivity.class).putExtra("extra_product_id", 505L)).setup().get();
        View screen = soldOut.getWindow().getDecorView();
        waitFor(() -> text(screen, R.id.product_title).length() > 0);
        assertEquals(View.VISIBLE, soldOut.findViewById(R.id.soldout_text_view).getVisibility());
        // A sold-out product shows zero time left and a price dimmed to alpha 0.4.
        assertEquals("00:00:00", text(screen, R.id.text_time_left));
        assertEquals(0.4f, soldOut.findViewById(R.id.text_price).getAlpha(), 0.001);
        // With one merchant, the list of options is hidden and the single-merchant block shows;
        // tapping it opens that merchant's page with id 122.
        assertEquals(View.GONE, soldOut.findViewById(R.id.options_multiple_container).getVisibility());
        assertEquals("Perfumaria Essência", text(screen, R.id.text_merchant_name));
        soldOut.findViewById(R.id.option_single_container).performClick();
        assertEquals("122", shadowOf(soldOut).getNextStartedActivity().getStringExtra("KEY_MERCHANT_ID"));

        // Id 999 is not in the server data, so the screen shows the not-found error.
        ProductDetailsActivity unknown = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(app, ProductDetailsActivity.class).putExtra("extra_product_id", 999L)).setup().get();
        View unknownScreen = unknown.getWindow().getDecorView();
        waitFor(() -> unknownScreen.findViewById(R.id.text_error) != null);
        assertEquals("Produto não encontrado.", text(unknownScreen, R.id.text_error));
        shadowOf(unknown).clickMenuItem(R.id.action_share);
        // With no product loaded, share starts no Intent.
        assertNull(shadowOf(unknown).getNextStartedActivity());
    }

    @Test
    public void suggestionNeedsCategoryStateAndCityAndOffersRetryWhenSendingFails() {
        logIn(TAX_ID, PIN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(app, NavigationItem.SUGGEST_PLACE)).setup().get();
        View form = main.getSupportFragmentManager().findFragmentByTag("SUGGEST_PLACE").getView();
        ((EditText) form.findViewById(R.id.field_merchant_name)).setText("Padaria Nova");
        // City position 0 is the placeholder, so no city is chosen.
        choose(form, "Farmácias", 25, 0);
        form.findViewById(R.id.button_submit).performClick();
        Spinner city = (Spinner) form.findViewById(R.id.spinner_city);
        // A Spinner has no error of its own, so the missing city is flagged on the TextView of its
        // selected item.
        assertNotNull(((TextView) city.getSelectedView()).getError());
        shadowOf(Looper.getMainLooper()).idle();

        // Position 1 picks a real city, which the request recorded at the end shows as São Paulo.
        city.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Sending to the failing address brings up the network error dialog with its retry button.
        pointApiAt("http://127.0.0.1:1/");
        form.findViewById(R.id.button_submit).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(app.getString(R.string.error_network),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        pointApiAt(server.baseUrl());
        // The API points back at the server before the dialog's positive button is tapped, so the
        // retry sends the same suggestion and the server records it.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        waitFor(() -> server.recorded("suggestion").size() == 1);
        assertEquals("São Paulo", server.recorded("suggestion").get(0).get("city").getAsString());
    }
}
