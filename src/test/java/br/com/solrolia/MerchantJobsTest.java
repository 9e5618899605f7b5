/*
 * Drives the merchant screens through Robolectric: the main list with paging and name search, the
 * category and city choosers, the favourite switch, the merchant details screen and the filtered
 * category screen. Child screens are never run by the system; each test builds them from the
 * intent the main screen started, then passes their result back with receiveResult. The helpers
 * move the main looper's clock by hand: list() advances 16 s so the location lookup has given up
 * before rows are read, and row() scrolls a position into view. names() reads every row through
 * row(), so calling it also scrolls the whole list. FilterData is a shared singleton, so
 * clearFilter resets it after each test.
 */
package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import br.com.solrolia.model.Category;
import br.com.solrolia.model.City;
import br.com.solrolia.model.FilterData;
import br.com.solrolia.ui.activity.CategoryFilterActivity;
import br.com.solrolia.ui.activity.CityChooserActivity;
import br.com.solrolia.ui.activity.FilteredCategoryActivity;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.MerchantDetailsActivity;
import br.com.solrolia.util.PreferenceUtils;

/**
 * The merchant jobs, from the main screen (or the screen's own start) to the stand-in server.
 * With a named city the location lookup gives up after its timeout and the search goes by city.
 */
public class MerchantJobsTest extends AppTestBase {

    /**
     * Used to build intents and to store the city preference before a screen is created.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * FilterData.getInstance() keeps its values between tests in the same process, so category,
     * filter and order go back to null, 0 and null after each test.
     */
    @After
    public void clearFilter() {
        FilterData.getInstance().setCategory(null);
        FilterData.getInstance().setFilter(0);
        FilterData.getInstance().setOrderBy(null);
    }

    @Test
    public void searchByNameAndSecondPageAndClosingTheSearchShowsTheWholeListAgain() {
        MainActivity main = mainScreen("São Paulo");
        RecyclerView list = list(main);
        assertEquals(21, list.getAdapter().getItemCount()); // 20 merchants and the loading row
        names(list); // scrolling down the list loads the second page
        // The count is read again after the scroll in names(), and the second page raises it from
        // 21 to 22.
        waitFor(() -> list.getAdapter().getItemCount() == 22);

        MenuItem search = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("padaria", false);
        // Moves the looper 300 ms past the typing, so any delay between the query and the search
        // has run out before the result is awaited.
        advance(300);
        // Two rows and no loading row: the search result is a single short page.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("Padaria Estrela", "Padaria Pão Nosso"), names(list));

        // the lookup that gave up at the start waits again, then the list goes by city
        search.collapseActionView();
        assertEquals(21, list(main).getAdapter().getItemCount());
    }

    @Test
    public void categoryFilterListsOnlyThatCategory() {
        MainActivity main = mainScreen("São Paulo");
        // The filter button starts CategoryFilterActivity, and the test builds that screen from
        // the same recorded intent.
        main.findViewById(R.id.filter_button).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        CategoryFilterActivity filter = Robolectric.buildActivity(CategoryFilterActivity.class, request).setup().get();
        ListView categories = (ListView) filter.findViewById(R.id.list_view_categories);
        waitFor(() -> categories.getAdapter() != null);
        // Scans all rows and clicks each one whose category is named Farmácias, passing the
        // position as the id too.
        for (int i = 0; i < categories.getCount(); i++) {
            if ("Farmácias".equals(((Category) categories.getItemAtPosition(i)).name)) {
                categories.performItemClick(null, i, i);
            }
        }
        filter.findViewById(R.id.button_apply_filter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());

        // No data intent goes back here, only the result code.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        RecyclerView list = list(main);
        // The list is chosen by category, not by name, which is why a drogaria is among the three.
        assertEquals(List.of("Drogaria Central", "Farmácia Bem Viver", "Farmácia Saúde Já"), names(list));
    }

    @Test
    public void cityChoiceReloadsTheList() {
        MainActivity main = mainScreen("São Paulo");
        main.findViewById(R.id.city_container).performClick();
        Intent request = shadowOf(main).getNextStartedActivity();
        // The chooser receives the current city in EXTRA_SELECTED_CITY.
        assertEquals("São Paulo", request.getStringExtra("EXTRA_SELECTED_CITY"));
        CityChooserActivity chooser = Robolectric.buildActivity(CityChooserActivity.class, request).setup().get();
        ListView cities = (ListView) chooser.findViewById(R.id.list_view_cities);
        waitFor(() -> cities.getAdapter() != null);
        for (int i = 0; i < cities.getCount(); i++) {
            if ("Santos".equals(((City) cities.getItemAtPosition(i)).name)) {
                cities.performItemClick(null, i, i);
            }
        }
        // Picking a city finishes the chooser at once, and its result intent is then given to the
        // main screen by hand.
        assertTrue(chooser.isFinishing());

        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // Both the bar title and the list change to the chosen city.
        assertEquals("Santos", ((TextView) main.findViewById(R.id.txt_bar_city)).getText().toString());
        assertEquals(List.of("Mercado Praiano", "Quiosque Beira-Mar"), names(list(main)));
    }

    @Test
    public void refusedLocationPermissionShowsItsMessage() {
        // Unlike mainScreen(), no city is stored and no location permission is granted, so the
        // screen depends on the lookup alone.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 100 ms of looper time is enough for the refusal toast and for the empty-list message.
        advance(100);
        assertEquals(main.getString(R.string.permission_fine_location_details_message), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.error_location_unavailable),
                ((TextView) main.findViewById(R.id.text_empty)).getText().toString());
    }

    @Test
    public void favouriteHeartReachesTheServer() {
        logIn(TAX_ID, PIN);
        MainActivity main = mainScreen("São Paulo");
        // Switches the list to the favourites of the logged-in customer; these three names are the
        // server's favourites.
        main.findViewById(R.id.view_favotites).performClick();
        RecyclerView list = list(main);
        assertEquals(List.of("Padaria Estrela", "Cantina Bella Napoli", "Sushi Kaiten"), names(list));

        // Row 1 is merchant 102, which starts as a favourite: the first click removes it on the
        // server and the second adds it back.
        View row = row(list, 1);
        row.findViewById(R.id.switch_favorite).performClick();
        // The heart's visibility comes back once the call has been answered, so the server check
        // below does not race the request.
        waitFor(() -> row.findViewById(R.id.img_favorite).getVisibility() == View.VISIBLE);
        assertFalse(server.favourites(TAX_ID).contains("102"));
        row.findViewById(R.id.switch_favorite).performClick();
        waitFor(() -> row.findViewById(R.id.img_favorite).getVisibility() == View.VISIBLE);
        assertTrue(server.favourites(TAX_ID).contains("102"));
    }

    @Test
    public void merchantDetailsRateShareCallAndFavourite() {
        logIn(TAX_ID, PIN);
        Intent intent = new Intent(app, MerchantDetailsActivity.class).putExtra("KEY_MERCHANT_ID", "104");
        MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, intent).setup().get();
        TextView name = (TextView) details.findViewById(R.id.text_merchant_name);
        waitFor(() -> "Farmácia Saúde Já".equals(name.getText().toString()));
        RatingBar average = (RatingBar) details.findViewById(R.id.rating_bar);
        // The bar shows whole stars: the server's 4.5 rounds to 5 here, and 4.1 rounds to 4 after
        // the new rate.
        assertEquals(5f, average.getRating(), 0f); // 4.5 from the server

        details.findViewById(R.id.text_rate_merchant).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(1);
        // Sends a rate of 1; the toast awaited below comes only after the server has answered.
        dialog.findViewById(R.id.button_positive).performClick();
        waitFor(() -> details.getString(R.string.activity_merchant_rate_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4f, average.getRating(), 0f); // 4.1 with the new rate

        shadowOf(details).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, so the started intent wraps the real share intent in
        // EXTRA_INTENT.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://solrolia.example/estabelecimento?id="));

        details.findViewById(R.id.text_description).performClick();
        // Clicking the description starts ACTION_DIAL with the merchant's phone as a tel: URI.
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:(11)3062-3000", call.getDataString());

        details.findViewById(R.id.switch_favorite).performClick();
        // The result intent is only set once the favourite call has been answered.
        waitFor(() -> shadowOf(details).getResultIntent() != null);
        assertTrue(shadowOf(details).getResultIntent().getBooleanExtra("KEY_MERCHANT_FAVORITE", false));
        assertTrue(server.favourites(TAX_ID).contains("104"));
    }

    @Test
    public void ratingAnsweredAfterARotationLeavesTheScreenItWasSentFromAlone() {
        logIn(TAX_ID, PIN);
        Intent intent = new Intent(app, MerchantDetailsActivity.class).putExtra("KEY_MERCHANT_ID", "104");
        ActivityController<MerchantDetailsActivity> controller = Robolectric.buildActivity(MerchantDetailsActivity.class, intent).setup();
        MerchantDetailsActivity details = controller.get();
        TextView name = (TextView) details.findViewById(R.id.text_merchant_name);
        waitFor(() -> "Farmácia Saúde Já".equals(name.getText().toString()));

        details.findViewById(R.id.text_rate_merchant).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(1);
        dialog.findViewById(R.id.button_positive).performClick();
        // The screen is destroyed and rebuilt while the rate request is still pending.
        controller.recreate();
        // Waits one second of wall-clock time, not looper time, so the server's answer has had
        // time to arrive.
        long answered = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > answered);
        // No toast at all shows that the answer to the old screen was dropped after the rotation.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filteredCategoryListsOnlyThatCategory() {
        // The filtered screen also reads its city from preferences, so it is stored before the
        // screen is built.
        PreferenceUtils.setCityName(app, "São Paulo");
        Intent intent = new Intent(app, FilteredCategoryActivity.class)
                .putExtra("KEY_CATEGORY_ID", 1614L).putExtra("KEY_CATEGORY_NAME", "Padarias e cafés");
        FilteredCategoryActivity screen = Robolectric.buildActivity(FilteredCategoryActivity.class, intent).setup().get();
        // Lets the location lookup give up; list() then advances a further 16 s before reading
        // rows.
        advance(16000);
        RecyclerView list = list(screen);
        assertEquals("Padarias e cafés", ((TextView) screen.findViewById(R.id.txt_bar_title)).getText().toString());
        assertEquals(List.of("Café do Largo", "Doceria Açúcar Mascavo", "Padaria Estrela", "Padaria Pão Nosso"), names(list));
    }

    // ---------------------------------------------------------------------------------------------

    /** The main screen on the merchant list of the city, once its first page has loaded. */
    private MainActivity mainScreen(String city) {
        // Stored before the activity is built, since the first search goes by this city once the
        // location lookup gives up.
        PreferenceUtils.setCityName(app, city);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called only to wait for the first page; the returned list is dropped.
        list(main);
        return main;
    }

    /** The screen's list once it shows rows; the location lookup gives up first (15 s). */
    private static RecyclerView list(Activity activity) {
        // 16 000 ms is one second past the 15 s timeout, so the lookup has certainly given up.
        advance(16000);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** Scrolls through the list and reads the merchant names of its rows. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The count is read again on each pass, so a page loaded while scrolling to the last row
        // is read as well.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = (TextView) row(list, i).findViewById(R.id.text_merchant_name);
            // The loading row has no merchant name view and is skipped, so it never appears in the
            // returned names.
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    private static View row(RecyclerView list, int position) {
        // A view holder only exists for a position that has been laid out, so the list is scrolled
        // first and 20 ms of looper time lets the layout run.
        list.scrollToPosition(position);
        advance(20);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void advance(long millis) {
        // idleFor runs every main-thread task that falls due within the given time, moving the
        // looper's clock forward by that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
