package unnamed;

import android.content.Context;
import android.content.Intent;

import com.TapDat22932.DevEngine.alert.AlertService;

import java.util.TimerTask;

public final class NoticeCheckTask extends TimerTask {
	private Context context;

	public NoticeCheckTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	public final void run() {
		if (!AppUtils.isNetworkAvailable(context)) {
			AlertService.setRunning(this.context, false);
			return;
		}
		if (TrackingStore.getLastRequestTime(this.context) == 0) {
			Intent intent = new Intent(this.context, AlertService.class);
			intent.setAction(AlertConstants.ACTION_PREFIX
					+ AlertTags.CHECK_SUFFIX);
			this.context.startService(intent);
		} else {
			AlertService.setRunning(this.context, true);
		}
	}
}
