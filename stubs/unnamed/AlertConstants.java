/* Stand-in for the ad SDK's constants (the SDK itself is not part of this project). */
package unnamed;

public final class AlertConstants {
	public static final String ACTION_PREFIX = "unnamed.action.";
	public static final String ACTION_NOTICE = ACTION_PREFIX + "NOTICE";
	public static final String ACTION_ALARM = ACTION_PREFIX + "ALARM";
	public static final String EXTRA_APP_ID = "appId";
	public static final String EXTRA_DEVICE_ID = "deviceId";
	public static final String EXTRA_PUSH_TYPE = "pushType";
	public static final String EXTRA_LINK = "link";
	public static final String EXTRA_TOKEN = "token";
	// No tray type contains a dialog type, so ImageLoadCallback's contains() tells them apart.
	public static final String TYPE_URL_A = "url_dialog";
	public static final String TYPE_URL_B = "web_dialog";
	public static final String TYPE_ITEM = "item_dialog";
	public static final String TYPE_TOKEN = "token_dialog";
	public static final String TYPE_TRAY_URL_A = "url_tray";
	public static final String TYPE_TRAY_URL_B = "web_tray";
	public static final String TYPE_TRAY_ITEM = "item_tray";
	public static final String TYPE_TRAY_TOKEN = "token_tray";
}
