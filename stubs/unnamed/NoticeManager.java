/* Stand-in for the ad SDK's notice manager: holds the app's listener, if any. */
package unnamed;

public final class NoticeManager {
	public static AlertListener listener;

	static void refresh() {
	}
}
