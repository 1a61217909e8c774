package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.TapDat22932.DevEngine.alert.AlertActivity;

@SuppressLint("SetJavaScriptEnabled")
public final class AlertWebDialog extends Dialog implements
		DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

	public AlertWebDialog(AlertActivity a, Context context, String url) {
		super(context);
		activity = a;
		try {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			this.setCancelable(true);
			this.setCanceledOnTouchOutside(false);
			this.setOnCancelListener(this);
			this.setOnDismissListener(this);
			LinearLayout containerView = new LinearLayout(context);
			containerView.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams containerViewParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			containerViewParams.gravity = Gravity.CENTER;
			containerView.setLayoutParams(containerViewParams);
			RelativeLayout buttonContainer = new RelativeLayout(context);
			RelativeLayout.LayoutParams buttonContainerParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			buttonContainer.setLayoutParams(buttonContainerParams);
			Button closeButton = new Button(context);
			RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			closeButtonParams
					.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			closeButtonParams.bottomMargin = 0;
			closeButton.setPadding(0, 0, 0, 0);
			closeButton.setGravity(Gravity.CENTER);
			closeButton.setLayoutParams(closeButtonParams);
			closeButton.setText("X");
			closeButton.setTextSize(15);
			closeButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			closeButton.setTextColor(Color.WHITE);
			closeButton.setBackgroundColor(Color.TRANSPARENT);
			closeButton.setOnClickListener(new DismissClickListener(this, a));
			AlertActivity.setWebView(new WebView(context));
			AlertActivity.getWebView().getSettings()
					.setJavaScriptEnabled(true);
			AlertActivity.getWebView().setWebChromeClient(new WebChromeClient());
			AlertActivity.getWebView().setScrollBarStyle(
					View.SCROLLBARS_OUTSIDE_OVERLAY);
			AlertActivity.getWebView().setWebViewClient(
					new DialogWebClient(this, a));
			AlertActivity.getWebView().loadUrl(url);
			buttonContainer.addView(closeButton);
			containerView.addView(buttonContainer);
			containerView.addView(AlertActivity.getWebView(), containerViewParams);
			setContentView(containerView);
		} catch (Exception e) {
			a.finish();
		}
	}

	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		try {
			if (dialogInterface != null) {
				dialogInterface.dismiss();
			}
			activity.finish();
		} catch (Exception e) {
		}
	}

	@Override
	public final void onDismiss(DialogInterface dialogInterface) {
		try {
			if (dialogInterface != null) {
				dialogInterface.dismiss();
			}
			activity.finish();
		} catch (Exception e) {
		}
	}
	
	final AlertActivity activity;
}
