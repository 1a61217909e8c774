package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.TapDat22932.DevEngine.alert.AlertService;

import java.util.Random;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

final class NoticeController implements NoticeListener {

	static final int[] CHANNEL_IDS = { 1, 2 };

	Context context;
	String pushType;
	CharSequence title;
	CharSequence message;
	private ResultCallback imageCallback = new ImageLoadCallback(this);
	ResultCallback statsCallback = new PushCallback(this);

	static Bitmap setIcon(Bitmap bitmap) {
		return bitmap;
	}

	static void showTrayNotification(NoticeController controller) {
		try {
			Intent intent = new Intent(controller.context, AlertService.class);
			intent.setAction(AlertConstants.ACTION_NOTICE);
			TrackingStore ts = new TrackingStore(controller.context);
			TrackingStore.reset();
			intent.putExtra(AlertConstants.EXTRA_APP_ID, AppUtils.getAppId());
			intent.putExtra(AlertConstants.EXTRA_DEVICE_ID,
					AppUtils.getDeviceId());
			intent.putExtra(AlertConstants.EXTRA_PUSH_TYPE, controller.pushType);
			if (controller.pushType.equals(AlertConstants.TYPE_TRAY_URL_A)
					|| controller.pushType
							.equals(AlertConstants.TYPE_TRAY_URL_B)) {
				intent.putExtra("url", AppUtils.getTargetUrl());
				intent.putExtra("header", AppUtils.getHeader());
			} else if (controller.pushType
					.equals(AlertConstants.TYPE_TRAY_ITEM)) {
				intent.putExtra(AlertConstants.EXTRA_LINK,
						AppUtils.getItemLink());
				intent.putExtra(AlertConstants.EXTRA_TOKEN, AppUtils.getToken());
			} else if (controller.pushType
					.equals(AlertConstants.TYPE_TRAY_TOKEN)) {
				intent.putExtra(AlertConstants.EXTRA_TOKEN, AppUtils.getToken());
			}
			intent.putExtra("campId", AppUtils.getCampaignId());
			intent.putExtra("creativeId", AppUtils.getCreativeId());
			intent.putExtra("event", "TrayClicked");
			intent.putExtra("testMode", AppUtils.isTestMode());
			PendingIntent operation = PendingIntent.getService(
					controller.context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			Intent checkIntent = new Intent(controller.context,
					AlertService.class);
			checkIntent.setAction(AlertConstants.ACTION_ALARM);
			PendingIntent operation2 = PendingIntent.getService(
					controller.context, 0, checkIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmScheduler.scheduleIntents(controller.context, intent,
					checkIntent);
			if (AppUtils.isNetworkAvailable(controller.context)) {
				controller.statsCallback.start();
			}
			AlertService.setEnabled(controller.context, false);
		} catch (Exception e) {
		}
	}

	static void fetchUrl(String url) {
		try {
			new DefaultHttpClient().execute(new HttpGet(url));
		} catch (Exception e) {
		}
	}

	public NoticeController() {
		super();
	}

	NoticeController(Context c) {
		this.context = c;
		if (context == null) {
			AppUtils.ensureInitialized();
		}
        int[] cids = NoticeController.CHANNEL_IDS;
        int channel = cids[new Random().nextInt(cids.length - 1)];
        AppUtils.setChannel(channel);
		this.pushType = AppUtils.getPushType();
		this.title = AppUtils.getTitle();
		this.message = AppUtils.getMessage();
		this.imageCallback.start();
	}

	final void showNotification(Context c) {
		try {
			Intent intent = new Intent(c, AlertService.class);
			intent.setAction(AlertConstants.ACTION_NOTICE);
			TrackingStore ts = new TrackingStore(c);
			TrackingStore.reset();
			intent.putExtra(AlertConstants.EXTRA_APP_ID, AppUtils.getAppId());
			intent.putExtra(AlertConstants.EXTRA_DEVICE_ID,
					AppUtils.getDeviceId());
			intent.putExtra(AlertConstants.EXTRA_PUSH_TYPE, this.pushType);
			if (this.pushType.equals(AlertConstants.TYPE_URL_A)
					|| this.pushType.equals(AlertConstants.TYPE_URL_B)) {
				intent.putExtra("url", AppUtils.getTargetUrl());
				intent.putExtra("header", AppUtils.getHeader());
			} else if (this.pushType.equals(AlertConstants.TYPE_ITEM)) {
				intent.putExtra(AlertConstants.EXTRA_LINK,
						AppUtils.getItemLink());
				intent.putExtra(AlertConstants.EXTRA_TOKEN, AppUtils.getToken());
			} else if (this.pushType.equals(AlertConstants.TYPE_TOKEN)) {
				intent.putExtra(AlertConstants.EXTRA_TOKEN, AppUtils.getToken());
			}
            intent.putExtra("campId", AppUtils.getCampaignId());
            intent.putExtra("creativeId", AppUtils.getCreativeId());
			intent.putExtra("event", "TrayClicked");
			intent.putExtra("testMode", AppUtils.isTestMode());
			PendingIntent operation = PendingIntent.getService(c, 0, intent, 0);
			try {
				Intent checkIntent = new Intent(c, AlertService.class);
				checkIntent.setAction(AlertConstants.ACTION_ALARM);
				PendingIntent operation2 = PendingIntent.getService(c, 0,
						checkIntent, PendingIntent.FLAG_CANCEL_CURRENT);
				AlarmScheduler.scheduleIntents(context, intent, checkIntent);
				if (AppUtils.isNetworkAvailable(c)) {
					this.statsCallback.start();
				}
				AlertService.setEnabled(c, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
