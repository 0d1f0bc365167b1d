/*
 * Shows a web page at full size under a title line that stays hidden until showTitleBar is called.
 * initModule turns on JavaScript and in-view navigation for the pages loaded after it. The other
 * methods pass loading, back navigation, pause, resume and destroy straight to the WebView, which
 * can't be used after destory.
 */
package cn.jpush.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.data.b;

public class FullScreenView extends LinearLayout {
	private TextView titleBar;
	private WebView webView;

	public FullScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		titleBar = new TextView(context);
		titleBar.setVisibility(GONE);
		addView(titleBar);
		webView = new WebView(context);
		addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void initModule(Context context, b pushData) {
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(context, "push");
	}

	public void showTitleBar() {
		// Copies the title of the page loaded at this moment; pages loaded later don't update it.
		titleBar.setText(webView.getTitle());
		titleBar.setVisibility(VISIBLE);
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	public boolean webviewCanGoBack() {
		return webView.canGoBack();
	}

	public void webviewGoBack() {
		webView.goBack();
	}

	public void destory() {
		webView.destroy();
	}

	public void pause() {
		webView.onPause();
	}

	public void resume() {
		webView.onResume();
	}
}
