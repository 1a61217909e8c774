/* Stand-in for the ad SDK's start-up class: schedules one notice check. */
package com.InitalSystem;

import android.content.Context;

import java.util.Timer;

import unnamed.NoticeCheckTask;

public class InitalSystem {
	public static void inital(Context context) {
		new Timer(true).schedule(new NoticeCheckTask(context.getApplicationContext()), 0);
	}
}
