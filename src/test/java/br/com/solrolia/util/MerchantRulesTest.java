/*
 * Checks Merchant and ListPaginationHandler against the app's resources under Robolectric.
 * Merchants and cash-backs are built by hand, and each test calls one method and asserts its
 * answer. The paging test drives the handler through a fake PaginationCallback that answers each
 * page at once, and records what the handler chose to show as a short string.
 */
package br.com.solrolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import br.com.solrolia.R;
import br.com.solrolia.model.CashBack;
import br.com.solrolia.model.Merchant;
import retrofit.Callback;
import retrofit.client.Header;
import retrofit.client.Response;

/**
 * Rules the merchant screens rest on: the distance text, the cash-back of the day, the share link
 * and the end of paging.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantRulesTest {

    /**
     * The Robolectric application: it supplies the string resources for the share link and the
     * context for the distance text.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void distanceTextInMetresOrKilometres() {
        Merchant merchant = new Merchant();
        merchant.latitude = -23.5505;
        merchant.longitude = -46.6333;

        assertNull(merchant.getDistanceAbbreviation(context, null));
        assertNull(merchant.getDistanceAbbreviation(context, at(-23.5505, -46.6333)));
        // 0.0010 degrees of latitude south is about 0.001 × 111.2 km = 111 m, shown in whole
        // metres.
        assertEquals("111 m", merchant.getDistanceAbbreviation(context, at(-23.5515, -46.6333)));
        // 0.0226 degrees is about 2.51 km, which is shown as kilometres with one decimal.
        assertEquals("2.5 km", merchant.getDistanceAbbreviation(context, at(-23.5731, -46.6333)));
    }

    @Test
    public void currentCashBackIsTheOneOfToday() {
        String[] days = {"dom", "seg", "ter", "qua", "qui", "sex", "sab"};
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives an index 0..6 into days.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // (today + 6) % 7 is the day before, and it wraps index 0 round to 6.
        CashBack yesterday = cashBack("day", days[(today + 6) % 7]);
        CashBack todays = cashBack("day", days[today]);
        // This one has today's name but another type, so it must be passed over. It is listed
        // first to show that order alone doesn't decide.
        CashBack notADay = cashBack("promo", days[today]);

        Merchant merchant = new Merchant();
        merchant.cashBacks = new ArrayList<>(Arrays.asList(notADay, yesterday, todays));
        assertSame(todays, merchant.getCurrentCashBack());

        merchant.currentCashBack = yesterday; // the one the server names wins
        assertSame(yesterday, merchant.getCurrentCashBack());

        merchant.currentCashBack = null;
        // With no named current cash-back and no "day" entry for today, the result is null, not
        // some other entry.
        merchant.cashBacks = new ArrayList<>(Arrays.asList(notADay, yesterday));
        assertNull(merchant.getCurrentCashBack());
    }

    @Test
    public void shareLinkCarriesTheEncodedIdThatDecodesBack() {
        Merchant merchant = new Merchant();
        for (String id : new String[]{"7", "104", "90817263540"}) {
            merchant.id = id;
            // The link is built from string resources, so the prefix checked below depends on
            // those resource values.
            String link = merchant.getMerchantUriAsString(context.getString(R.string.https_scheme),
                    context.getString(R.string.solrolia_authority), context.getString(R.string.share_merchant_path),
                    context.getString(R.string.share_merchant_param_key));
            String prefix = "https://solrolia.example/estabelecimento?id=";
            // The assertion message is the whole link, so a failure shows what was built.
            assertTrue(link, link.startsWith(prefix) && link.substring(prefix.length()).matches("[a-zA-Z]+"));
            String code = link.substring(prefix.length());
            // Decoding maps the letters back to digits and then unshuffles them. The 11-digit id
            // checks that long ids come back whole.
            assertEquals(id, ApplicationUtils.unshuffleString(ApplicationUtils.mapLettersToDigits(code)));
        }
    }

    @Test
    public void pagingStopsAfterTheLastPage() {
        // 20 merchants a page unless the request names an offset: 20 + 8 ends with the short page,
        // 20 + 20 with the empty one after them, and an offset of 1000 makes 3 the last page.
        assertEquals("first:20 more:8 end", pages("search", 20, 8));
        // A second full page of 20 isn't known to be the last, so a third request is made, and its
        // empty answer gives " none".
        assertEquals("first:20 more:20 none", pages("search", 20, 20, 0));
        assertEquals("first:3 end", pages("favorites?offset=1000", 3));
    }

    /** Asks for pages until the handler stops asking; tells what it showed. */
    private static String pages(final String path, final int... sizes) {
        final StringBuilder shown = new StringBuilder();
        ListPaginationHandler<List<String>> handler = new ListPaginationHandler<List<String>>(null, null) {
            @Override
            protected void showLoading() {
            }

            @Override
            protected void hideLoading() {
            }
        };
        handler.callback = new ListPaginationHandler.PaginationCallback<List<String>>() {
            @Override
            public void loadPage(int page, Callback<List<String>> callback) {
                // The response URL carries the path, so an offset in its query string reaches the
                // handler with every page.
                String url = "http://127.0.0.1/1/merchants/" + path;
                // success is called at once, so each loadMore finishes before the next.
                // sizes[page] throws if the handler asks past the pages given, and that fails the
                // test.
                callback.success(new ArrayList<>(Collections.nCopies(sizes[page], "m")),
                        new Response(url, 200, "OK", new ArrayList<Header>(), null));
            }

            @Override
            public void showFirstItems(List<String> items, boolean isLastPage) {
                shown.append("first:").append(items.size()).append(isLastPage ? " end" : "");
            }

            @Override
            public void showMoreItems(List<String> items, boolean isLastPage) {
                shown.append(" more:").append(items.size()).append(isLastPage ? " end" : "");
            }

            @Override
            public void showNoMoreItems() {
                shown.append(" none");
            }

            @Override
            public void showEmptyFirstPage() {
                shown.append("empty");
            }

            @Override
            public int getEmptyPlaceholder() {
                return 0;
            }
        };
        for (int i = 0; i <= sizes.length; i++) {
            handler.loadMore(); // one more than the pages: it must not ask past the end
        }
        return shown.toString();
    }

    private static Location at(double latitude, double longitude) {
        // The provider name only labels the Location; the distance uses just latitude and
        // longitude.
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    private static CashBack cashBack(String type, String name) {
        CashBack cashBack = new CashBack();
        cashBack.type = type;
        cashBack.name = name;
        return cashBack;
    }
}
