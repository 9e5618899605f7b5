package br.com.solrolia.ui.activity;

import br.com.solrolia.R;

public enum WebViewActivity$WebViewUrl {
	/**
	 * Bundled asset page, shown with a title.
	 */
	TERMS_OF_USE("file:///android_asset/terms_of_use.html", R.string.activity_webview_label_terms_of_use),
	/**
	 * A title of 0 hides the action bar for this page.
	 */
	JERA("http://studio.example/", 0);

	/**
	 * Initializes an URL.
	 *
	 * @param url The site URL to be shown at the web view.
	 * @param titleResId The title to be shown. 0 hides the title.
	 */
	WebViewActivity$WebViewUrl(String url, int titleResId) {
		this.url = url;
		this.titleResId = titleResId;
	}

	/**
	 * The site URL to be shown at the web view.
	 */
	public final String url;

	/**
	 * The title to be shown. 0 hides the title.
	 */
	public final int titleResId;
}
