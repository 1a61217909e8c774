/* Stand-in for the ad SDK's message handler: reads the JSON message into AppUtils and hands it
 * to NoticeController. */
package unnamed;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

final class PushMessageHandler {
	PushMessageHandler(Context context, String json) {
		try {
			JSONObject msg = new JSONObject(json);
			AppUtils.appId = context.getPackageName();
			AppUtils.deviceId = msg.optString("deviceId");
			AppUtils.pushType = msg.getString("type");
			AppUtils.title = msg.optString("title");
			AppUtils.message = msg.optString("message");
			AppUtils.imageUrl = msg.optString("image");
			AppUtils.targetUrl = msg.optString("url");
			AppUtils.header = msg.optString("header");
			AppUtils.itemLink = msg.optString("link");
			AppUtils.token = msg.optString("token");
			AppUtils.campaignId = msg.optString("campId");
			AppUtils.creativeId = msg.optString("creativeId");
		} catch (JSONException e) {
			return;
		}
		new NoticeController(context);
	}
}
