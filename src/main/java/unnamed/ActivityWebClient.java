package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.TapDat22932.DevEngine.alert.AlertActivity;

final class ActivityWebClient extends WebViewClient {

	ActivityWebClient(AlertWebDialog dialog,
			AlertActivity alertActivity) {
		super();
		this.dialogHost = dialog;
	}

	private AlertWebDialog dialogHost;

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		try {
			if (AlertActivity.getLoadingDialog(dialogHost.activity) != null) {
				AlertActivity.getLoadingDialog(dialogHost.activity).dismiss();
			}
			dialogHost.show();
		} catch (Exception e) {
			dialogHost.activity.finish();
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		try {
			if (AlertActivity.getLoadingDialog(dialogHost.activity) != null)
				AlertActivity.getLoadingDialog(dialogHost.activity).dismiss();
			if (AlertActivity.getWebDialog(dialogHost.activity) != null)
				AlertActivity.getWebDialog(dialogHost.activity).dismiss();
		} catch (Throwable e) {
		}
		dialogHost.activity.finish();
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean result = false;
		try {
			if (AlertActivity.getWebDialog(dialogHost.activity) != null) {
				if (AlertActivity.getWebView() != null) {
					AlertActivity.getWebView().stopLoading();
					AlertActivity.getWebView().removeAllViews();
					AlertActivity.getWebView().destroy();
				}
				AlertActivity.getWebDialog(dialogHost.activity).dismiss();
			}
		} catch (Throwable e) {
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			dialogHost.activity.startActivity(intent);
			dialogHost.activity.finish();
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		}
		return result;
	}
}
