/* Stand-in for the ad SDK's tracking store: the last answered request's time and the pairs still
 * to be sent, in shared preferences. */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class TrackingStore {
	private static final String PREFS = "unnamed_tracking";

	TrackingStore(Context context) {
	}

	private static SharedPreferences prefs(Context c) {
		return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	static long getLastRequestTime(Context c) {
		return prefs(c).getLong("lastRequest", 0);
	}

	static void setLastRequestTime(Context c, long time) {
		prefs(c).edit().putLong("lastRequest", time).commit();
	}

	static List<BasicNameValuePair> loadPending(Context c) {
		List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
		for (String pair : prefs(c).getStringSet("pending", new HashSet<String>())) {
			String[] nameValue = pair.split("=", 2);
			pairs.add(new BasicNameValuePair(nameValue[0], nameValue[1]));
		}
		return pairs;
	}

	static void clearPending(Context c) {
		prefs(c).edit().remove("pending").commit();
	}

	static void reset() {
	}

	void flush() {
	}
}
