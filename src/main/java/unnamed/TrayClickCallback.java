package unnamed;

import com.TapDat22932.DevEngine.alert.AlertService;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class TrayClickCallback implements ResultCallback {

	@Override
	public final void start() {
		List<BasicNameValuePair> pending = null;
		try {
			pending = TrackingStore.loadPending(service.getApplicationContext());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		try {
			if (pending == null || pending.isEmpty()) {
				NoticeManager.refresh();
				StatsReporter sr = new StatsReporter(
						this.service.getApplicationContext());
				sr.report();
				TrackingStore ts = new TrackingStore(
						this.service.getApplicationContext());
				ts.flush();
				TrackingStore.clearPending(this.service.getApplicationContext());
				pending = TrackingStore.loadPending(this.service
						.getApplicationContext());
			}
			pending.add(new BasicNameValuePair("model", "log"));
			pending.add(new BasicNameValuePair("action", "settexttracking"));
			pending.add(new BasicNameValuePair("event", "TrayClicked"));
			pending.add(new BasicNameValuePair("campId",
                    AppUtils.getCampaignId()));
            pending.add(new BasicNameValuePair("creativeId",
                    AppUtils.getCreativeId()));
			new PostRequestTask(service, pending, Endpoints.TRACKING_URL, this)
					.execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private AlertService service;

	public TrayClickCallback(AlertService alertService) {
		this.service = alertService;
	}

	@Override
	public final void onResult(Object result) {
	}

}
