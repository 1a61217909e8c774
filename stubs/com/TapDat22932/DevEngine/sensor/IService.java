/* Stand-in for the ad SDK's url alarm target: a bare service. */
package com.TapDat22932.DevEngine.sensor;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
