/* Stand-in for the ad SDK's action tags. */
package unnamed;

public final class AlertTags {
	public static final String CHECK_SUFFIX = "CHECK";
}
