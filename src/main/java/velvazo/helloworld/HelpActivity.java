/*
 * Builds a zoomable WebView in code and loads one of two asset pages. Only the exact pair of zh
 * language and CN country picks the Chinese page; every other locale, other Chinese ones included,
 * gets the default page.
 */
package velvazo.helloworld;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.Locale;

/** Shows the help page from the assets; zh-CN gets its Chinese twin, as in HelloWorldActivity. */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setBuiltInZoomControls(true);
		setContentView(webView);
		Locale locale = Locale.getDefault();
		if ("zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry())) {
			webView.loadUrl("file:///android_asset/html/help-zh-rCN.html");
		} else {
			webView.loadUrl("file:///android_asset/html/help.html");
		}
	}
}
