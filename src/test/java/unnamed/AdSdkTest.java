package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.TapDat22932.DevEngine.alert.AlertActivity;
import com.TapDat22932.DevEngine.alert.AlertService;
import com.TapDat22932.DevEngine.sensor.IService;
import com.TeldaLin.TitleScreenActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

// The ad SDK's jobs 13-19 of shared/JOBS.md, joined through the stand-ins in stubs/
@RunWith(RobolectricTestRunner.class)
public class AdSdkTest {
	static final String CHECK = AlertConstants.ACTION_PREFIX + AlertTags.CHECK_SUFFIX;
	final String[] urls = { Endpoints.DEFAULT_URL, Endpoints.TRACKING_URL };
	final List<String> requests = new CopyOnWriteArrayList<String>();
	volatile String answer = "";
	HttpServer server;
	String base;
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences("DevEngine6_P12_ControlSystem", 0);
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

	@Before
	public void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			String path = x.getRequestURI().getPath();
			requests.add(path + "?" + new String(x.getRequestBody().readAllBytes(), "UTF-8"));
			byte[] body = (path.equals("/message") ? answer : "ok").getBytes("UTF-8");
			x.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = x.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		Endpoints.DEFAULT_URL = base + "/message";
		Endpoints.TRACKING_URL = base + "/tracking";
	}

	@After
	public void stopServer() throws Exception {
		server.stop(0);
		Endpoints.DEFAULT_URL = urls[0];
		Endpoints.TRACKING_URL = urls[1];
		for (Field f : AppUtils.class.getDeclaredFields()) {
			if (f.getType() == String.class) {
				f.set(null, null);
			}
		}
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	boolean received(String path) {
		return requests.stream().anyMatch(r -> r.startsWith(path));
	}

	String request(String path) {
		return requests.stream().filter(r -> r.startsWith(path)).findFirst().get();
	}

	void check() {
		Robolectric.buildService(AlertService.class, new Intent(CHECK)).create().startCommand(0, 0);
	}

	@Test
	public void launchStartsCheck() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.setupActivity(TitleScreenActivity.class);
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
				&& started[0].getComponent().getClassName().equals(AlertService.class.getName()));
		assertEquals(CHECK, started[0].getAction());
	}

	@Test
	public void noCheckWithoutNetworkOrAfterRequest() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		new NoticeCheckTask(app).run();
		assertFalse(prefs.getBoolean("running", true));
		shadowOf(cm).setActiveNetworkInfo(net);
		TrackingStore.setLastRequestTime(app, 1);
		new NoticeCheckTask(app).run();
		assertTrue(prefs.getBoolean("running", false));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void emptyAnswerOrNoServerStops() throws Exception {
		for (int i = 0; i < 2; i++) {
			prefs.edit().clear().commit();
			check();
			await(() -> prefs.contains("running"));
			assertFalse(prefs.getBoolean("running", true));
			assertTrue(alarms.getScheduledAlarms().isEmpty());
			if (i == 0) {
				assertTrue(request("/message").contains("model=message&action=getmessage"));
				server.stop(0);
			}
		}
	}

	Intent noticeAlarm() {
		for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
			Intent target = shadowOf(alarm.operation).getSavedIntent();
			if (AlertConstants.ACTION_NOTICE.equals(target.getAction())) {
				return target;
			}
		}
		return null;
	}

	@Test
	public void messageSchedulesNotice() throws Exception {
		String[] types = { "url_tray", "url_dialog" };
		for (int i = 0; i < types.length; i++) {
			String url = "http://land/" + i;
			answer = "{type:'" + types[i] + "',title:'T',message:'M',image:'" + base
					+ "/icon.png',url:'" + url + "',campId:'c" + i + "',creativeId:'k" + i + "'}";
			Intent notice = null;
			// with "amount" at 1 the draw sets the notice alarm one time in two
			for (int tries = 0; notice == null && tries < 40; tries++) {
				requests.clear();
				prefs.edit().clear().putInt("amount", 1).commit();
				for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
					((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
				}
				check();
				await(() -> received("/tracking"));
				assertFalse(alarms.getScheduledAlarms().isEmpty());
				notice = noticeAlarm();
			}
			assertTrue(request("/tracking").contains("campId=c" + i + "&creativeId=k" + i));
			assertTrue(received("/icon.png"));
			assertEquals(types[i], notice.getStringExtra(AlertConstants.EXTRA_PUSH_TYPE));
			assertEquals(url, notice.getStringExtra("url"));
			assertEquals("c" + i, notice.getStringExtra("campId"));
			assertEquals("k" + i, notice.getStringExtra("creativeId"));
			assertFalse(prefs.getBoolean("enabled", true));
		}
	}

	@Test
	public void noticeTracksClickAndOpensPage() throws Exception {
		Robolectric.buildService(AlertService.class, new Intent(AlertConstants.ACTION_NOTICE)
				.putExtra("url", "http://land/").putExtra("campId", "c7").putExtra("creativeId", "k9"))
				.create().startCommand(0, 0);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(AlertActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://land/", page.getStringExtra("url"));
		await(() -> received("/tracking"));
		assertTrue(request("/tracking").contains(
				"model=log&action=settexttracking&event=TrayClicked&campId=c7&creativeId=k9"));
	}

	AlertActivity page() {
		return Robolectric.buildActivity(AlertActivity.class,
				new Intent().putExtra("url", "http://land/")).setup().get();
	}

	@Test
	public void landingPage() {
		AlertActivity a = page();
		WebView web = AlertActivity.getWebView();
		assertEquals("http://land/", shadowOf(web).getLastLoadedUrl());
		Dialog dialog = AlertActivity.getWebDialog(a);
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://land/");
		assertTrue(dialog.isShowing());
		assertFalse(AlertActivity.getLoadingDialog(a).isShowing());
		((ViewGroup) ((ViewGroup) web.getParent()).getChildAt(0)).getChildAt(0).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(a.isFinishing());

		a = page();
		web = AlertActivity.getWebView();
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://link/"));
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://link/", view.getDataString());
		assertTrue(a.isFinishing());

		a = page();
		web = AlertActivity.getWebView();
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "down", "http://land/");
		assertTrue(a.isFinishing());
	}

	@Test
	public void urlAlarmTargetsIService() {
		AlarmScheduler.scheduleUrlAlarm(app, "http://land/first");
		AlarmScheduler.scheduleUrlAlarm(app, "http://land/second");
		assertEquals(1, alarms.getScheduledAlarms().size());
		Intent target = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(IService.class.getName(), target.getComponent().getClassName());
		assertEquals("http://land/second", target.getStringExtra("url"));
	}
}
