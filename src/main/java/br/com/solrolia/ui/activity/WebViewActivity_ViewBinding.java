/*
 * Assigns the activity's webView from the layout by id and clears it on unbind. The constructor
 * throws if the id is missing or the view is not a WebView, and a second unbind throws.
 */
package br.com.solrolia.ui.activity;

import android.view.View;
import android.webkit.WebView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
