/* Stand-in for the ad SDK's helpers: the current message's fields, set by PushMessageHandler, and
 * a delivered notice's ids, set by AlertService. */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class AppUtils {
	static String appId, deviceId, pushType, title, message, imageUrl, targetUrl, header,
			itemLink, token, campaignId, creativeId;
	static int channel;

	static boolean isTestMode() {
		return false;
	}

	static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	static void trackEvent() {
	}

	static void ensureInitialized() {
	}

	static void setChannel(int c) {
		channel = c;
	}

	public static void setNoticeIds(String campId, String creativeId) {
		campaignId = campId;
		AppUtils.creativeId = creativeId;
	}

	static String getAppId() { return appId; }
	static String getDeviceId() { return deviceId; }
	static String getPushType() { return pushType; }
	static String getTitle() { return title; }
	static String getMessage() { return message; }
	static String getImageUrl() { return imageUrl; }
	static String getTargetUrl() { return targetUrl; }
	static String getHeader() { return header; }
	static String getItemLink() { return itemLink; }
	static String getToken() { return token; }
	static String getCampaignId() { return campaignId; }
	static String getCreativeId() { return creativeId; }
}
