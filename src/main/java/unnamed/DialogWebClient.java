package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.TapDat22932.DevEngine.alert.AlertActivity;

final class DialogWebClient extends WebViewClient {

	DialogWebClient(AlertWebDialog dialog, AlertActivity a) {
		super();
		this.dialog = dialog;
	}

	private AlertWebDialog dialog;

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			if (AlertActivity.getLoadingDialog(dialog.activity) != null) {
				AlertActivity.getLoadingDialog(dialog.activity).dismiss();
			}
			dialog.show();
			AppUtils.trackEvent();
		} catch (Exception e) {
			dialog.activity.finish();
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		try {
			if (AlertActivity.getLoadingDialog(dialog.activity) != null)
				AlertActivity.getLoadingDialog(dialog.activity).dismiss();
			if (AlertActivity.getWebDialog(dialog.activity) != null)
				AlertActivity.getWebDialog(dialog.activity).dismiss();
		} catch (Throwable e) {
		}
		dialog.activity.finish();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		try {
			if (AlertActivity.getWebDialog(dialog.activity) != null) {
				if (AlertActivity.getWebView() != null) {
					AlertActivity.getWebView().stopLoading();
					AlertActivity.getWebView().removeAllViews();
					AlertActivity.getWebView().destroy();
				}
				AlertActivity.getWebDialog(dialog.activity).dismiss();
			}
		} catch (Throwable e) {
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			dialog.activity.startActivity(intent);
			dialog.activity.finish();
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
