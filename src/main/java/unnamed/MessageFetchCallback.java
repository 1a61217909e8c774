package unnamed;

import com.TapDat22932.DevEngine.alert.AlertService;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class MessageFetchCallback implements ResultCallback {

	private AlertService service;

	public MessageFetchCallback(AlertService alertService) {
		this.service = alertService;
	}

	@Override
	public final void onResult(Object result) {
		String jsonMsg = (String) result;
		if (!AppUtils.isTestMode()) {
			AppUtils.trackEvent();
		}
		if (jsonMsg == null || jsonMsg.equals("")) {
			AlertService.setRunning(service.getApplicationContext(), false);
		} else {
			new PushMessageHandler(this.service.getApplicationContext(), jsonMsg);
		}
	}

	@Override
	public final void start() {

		try {
			List<BasicNameValuePair> pending = TrackingStore
					.loadPending(service.getApplicationContext());
			pending.add(new BasicNameValuePair("model", "message"));
			pending.add(new BasicNameValuePair("action", "getmessage"));
			String target = null;
			if (AppUtils.isTestMode()) {
				target = Endpoints.TEST_URL;
			} else {
				target = Endpoints.DEFAULT_URL;
			}
			new PostRequestTask(service, pending, target, this).execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
