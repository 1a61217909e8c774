/* Stand-in for the ad SDK's stats callback: posts the notice's campaign and creative ids. */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class PushCallback implements ResultCallback {
	private final NoticeController controller;

	PushCallback(NoticeController controller) {
		this.controller = controller;
	}

	@Override
	public void start() {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		pairs.add(new BasicNameValuePair("campId", AppUtils.getCampaignId()));
		pairs.add(new BasicNameValuePair("creativeId", AppUtils.getCreativeId()));
		new PostRequestTask(controller.context, pairs, Endpoints.TRACKING_URL, this).execute();
	}

	@Override
	public void onResult(Object result) {
	}
}
