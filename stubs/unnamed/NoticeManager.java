/* Stand-in for the ad SDK's notice manager. */
package unnamed;

public final class NoticeManager {
	static void refresh() {
	}
}
