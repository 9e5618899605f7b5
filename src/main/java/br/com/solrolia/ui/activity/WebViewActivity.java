package br.com.solrolia.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.solrolia.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WebViewActivity extends BaseActivity {

	/**
	 * Web view to show content.
	 */
	@BindView(R.id.webview)
	WebView webView;

	/**
	 * Launches this activity.
	 * @param context The context.
	 * @param url The web view URL to be shown.
	 */
	public static void launch(Context context, WebViewUrl url) {
		// The enum goes in as a Serializable extra, and onCreate reads it back under the same key.
		Intent i = new Intent(context, WebViewActivity.class);
		i.putExtra("WEB_VIEW_URL_KEY", url);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		ButterKnife.bind(this);

		// Assumes the activity was started through launch; without the extra url is null and the
		// next line throws.
		WebViewUrl url = (WebViewUrl) getIntent().getSerializableExtra("WEB_VIEW_URL_KEY");

		// A titleResId of 0 means no title, so the whole action bar is hidden and there is no up
		// button.
		if(url.titleResId != 0) {
			getSupportActionBar().setTitle(url.titleResId);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		} else {
			getSupportActionBar().hide();
		}

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.loadUrl(url.url);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;

		int itemId = item.getItemId();
		// The up arrow just closes this screen, which returns to whatever launched it.
		if (itemId == android.R.id.home) {
			finish();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	public enum WebViewUrl {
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
		WebViewUrl(String url, int titleResId) {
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
}
