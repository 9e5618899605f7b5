/*
 * Drives the About screen and the web pages opened from it and from sign-up, under Robolectric
 * against the local API server that AppTestBase starts. Each test builds an activity, taps through
 * AppTestBase.click so that queued main-looper work runs, then takes the Intent the tap started
 * from the activity's shadow and builds the next activity from it. The page checks read the last
 * URL the WebView shadow recorded, since nothing is rendered.
 */
package br.com.solrolia;

import static br.com.solrolia.ProfileJobsTest.openMain;
import static br.com.solrolia.ProfileJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.RegisterActivity;
import br.com.solrolia.ui.activity.WebViewActivity;

/** About (AboutFragment) and the web pages it and the sign-up open (WebViewActivity). */
public class AboutJobsTest extends AppTestBase {

    @Test
    public void aboutShowsTheVersionRatesAndOpensTheStudioPage() {
        // Logs in through the server first, so MainActivity starts with a stored user and the
        // saved credentials.
        logIn(TAX_ID, PIN);
        MainActivity main = openMain(NavigationItem.ABOUT);
        assertEquals("Versão 1.6.1", text(main, R.id.text_version));

        click(main.findViewById(R.id.text_rate_app));
        // getLatestAlertDialog returns null when no dialog was shown, so this proves the rate tap
        // opened one.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        click(main.findViewById(R.id.view_jera));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("http://studio.example/", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theTermsPageLoadsTheAsset() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register.findViewById(R.id.text_terms_of_use));
        Intent terms = shadowOf(register).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, terms).setup().get();

        assertEquals("Termos de uso", page.getSupportActionBar().getTitle().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url.startsWith("file:///android_asset/"));
        // Strips the asset URL prefix to get the asset path, then opens that same file through the
        // AssetManager, so the check covers real page content and not only a URL of the right
        // shape.
        try (InputStream asset = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Termos de uso</h1>"));
        }
    }
}
