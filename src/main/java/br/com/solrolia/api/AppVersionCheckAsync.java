/*
 * Downloads the store listing page on a background thread, reads the text of the softwareVersion
 * element, and passes it to a VersionCheckerCallback on the UI thread. The Boolean from
 * doInBackground decides whether onPostExecute calls that callback.
 */
package br.com.solrolia.api;

import android.os.AsyncTask;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.select.Selector;

public class AppVersionCheckAsync extends AsyncTask<Void, String, Boolean> {
    private AppVersionCheckAsync.VersionCheckerCallback callback;
    /**
     * Can be replaced through a system property; the listing URL is used when the property is not
     * set.
     */
    private String storeUrl = System.getProperty("solrolia.store.url", "https://play.google.com/store/apps/details?id=br.com.solrolia");
    private String latestVersion;

    public AppVersionCheckAsync(AppVersionCheckAsync.VersionCheckerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return fetchLatestVersion();
    }

    // reads the version shown on the store page
    private Boolean fetchLatestVersion() {
        try {
            // Only the first matching element is read, and ownText skips the text of its child
            // elements; the page load times out after 30 seconds.
            this.latestVersion =
                    Selector.select("div[itemprop=softwareVersion]",
                            Jsoup.connect(storeUrl)
                                    .timeout(30000)
                                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                                    .referrer("http://www.google.com")
                                    .get())
                            .first().ownText();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // True is returned even after an IOException, so in that case the callback receives a null
        // version.
        return true;
    }

    @Override
    protected void onPostExecute(Boolean params) {
        if (params) {
            callback.onLatestVersion(this.latestVersion);
        }
    }

    public interface VersionCheckerCallback {
        void onLatestVersion(String latestVersion);
    }
}
