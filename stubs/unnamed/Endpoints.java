/* Stand-in for the ad SDK's server addresses: the ad network is not here, so the one setting,
 * the system property "vipnotice.server", points them at this machine by default. */
package unnamed;

public final class Endpoints {
	public static String SERVER = System.getProperty("vipnotice.server", "http://localhost:8081");
	public static String DEFAULT_URL = SERVER + "/message";
	public static String TEST_URL = SERVER + "/test";
	public static String TRACKING_URL = SERVER + "/tracking";
}
