/* Stand-in for the ad SDK's landing page activity: shows its intent's url in an AlertWebDialog,
 * with a loading dialog until the page has loaded. */
package com.TapDat22932.DevEngine.alert;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;

import unnamed.AlertWebDialog;

public class AlertActivity extends Activity {
	private static WebView webView;
	private Dialog loadingDialog;
	private AlertWebDialog webDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			finish();
			return;
		}
		loadingDialog = ProgressDialog.show(this, null, "Loading...");
		webDialog = new AlertWebDialog(this, this, url);
	}

	public static Dialog getLoadingDialog(AlertActivity a) {
		return a.loadingDialog;
	}

	public static Dialog getWebDialog(AlertActivity a) {
		return a.webDialog;
	}

	public static WebView getWebView() {
		return webView;
	}

	public static void setWebView(WebView view) {
		webView = view;
	}
}
