package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.TapDat22932.DevEngine.sensor.IService;

import java.util.Random;

public class AlarmScheduler {
	public AlarmScheduler(AlertWebDialog dialog) {

	}

	public static void scheduleIntents(Context c, Intent intent1,
			Intent intent2) {
		SharedPreferences sp = c.getSharedPreferences("DevEngine6_P12_ControlSystem",
				Context.MODE_PRIVATE);
		final int count = sp.getInt("amount", 3) + 1;
		sp.edit().putInt("amount", count).commit();
		int nextInt = new Random().nextInt(count);
		if (nextInt == 1) {
			long offsetInMillis = new Random()
					.nextInt(86400) * 1000L;
			PendingIntent operation1 = PendingIntent.getService(c, 0, intent1,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager alarmManager = (AlarmManager) c
					.getSystemService(Context.ALARM_SERVICE);
			alarmManager.set(AlarmManager.RTC_WAKEUP, offsetInMillis
					+ System.currentTimeMillis(), operation1);
		} else {
			if (intent2 != null) {
				long offsetInMillis = new Random()
						.nextInt(86400) * 1000L;
				PendingIntent operation2 = PendingIntent.getService(c, 0,
						intent2, PendingIntent.FLAG_UPDATE_CURRENT);
				AlarmManager alarmManager = (AlarmManager) c
						.getSystemService(Context.ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC_WAKEUP, offsetInMillis
						+ System.currentTimeMillis(), operation2);
			}
		}
	}

	public static void scheduleUrlAlarm(Context c, String url) {
		long offsetInMillis = new Random()
				.nextInt(86400) * 1000L;
		Intent intent = new Intent(c, IService.class);
		intent.putExtra("url", url);
		PendingIntent operation = PendingIntent.getService(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) c
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, offsetInMillis
				+ System.currentTimeMillis(), operation);
	}
}
