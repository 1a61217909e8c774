/* Stand-in for the ad SDK's service: starts the message fetch for a check or an alarm, and the
 * tray click tracking and landing page for a notice. */
package com.TapDat22932.DevEngine.alert;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AlertConstants;
import unnamed.AlertTags;
import unnamed.AppUtils;
import unnamed.MessageFetchCallback;
import unnamed.TrayClickCallback;

public class AlertService extends Service {
	// The preferences that AlarmScheduler keeps its count in
	static final String PREFS = "DevEngine6_P12_ControlSystem";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if ((AlertConstants.ACTION_PREFIX + AlertTags.CHECK_SUFFIX).equals(action)
				|| AlertConstants.ACTION_ALARM.equals(action)) {
			new MessageFetchCallback(this).start();
		} else if (AlertConstants.ACTION_NOTICE.equals(action)) {
			AppUtils.setNoticeIds(intent.getStringExtra("campId"), intent.getStringExtra("creativeId"));
			new TrayClickCallback(this).start();
			String url = intent.getStringExtra("url");
			if (url != null) {
				startActivity(new Intent(this, AlertActivity.class).putExtra("url", url)
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static void setRunning(Context c, boolean running) {
		c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("running", running).commit();
	}

	public static void setEnabled(Context c, boolean enabled) {
		c.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("enabled", enabled).commit();
	}
}
