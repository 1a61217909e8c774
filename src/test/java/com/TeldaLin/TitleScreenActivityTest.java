package com.TeldaLin;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.synerel.VIPNotice.init.StartVIPNotice;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenActivityTest {
	static final String[] VIPS = {"Screen Lock", "Video Player", "VPN VIP"};
	static final String[] LINKS = {"lockscreenvip", "videoplayervip", "vipvpn"};

	// Started from the launcher; dismisses the VIP notice that onCreate shows 1 time in 3.
	static ActivityController<TitleScreenActivity> launch() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<TitleScreenActivity> c = Robolectric.buildActivity(TitleScreenActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		for (Dialog d : ShadowDialog.getShownDialogs()) d.dismiss();
		return c;
	}

	static void scores(int level, int... scores) {
		DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
		for (int s : scores) db.logScore(level, 10, DbAdapter.ClickType.LONGPRESS, s, 0, 0, 0, 0, 0, 0, 0, false, true);
		db.close();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	static int stars(GridView g, int pos) {
		return ((ViewGroup) g.getChildAt(pos).findViewById(R.id.tileStarContainer)).getChildCount();
	}

	static AlertDialog shown(String title) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && shadowOf((AlertDialog) d).getTitle().toString().startsWith(title)) return (AlertDialog) d;
		return null;
	}

	static int vip() {
		for (int i = 0; i < 3; i++) if (shown(VIPS[i] + " VIP Now!") != null) return i;
		return -1;
	}

	static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		ShadowLooper.idleMainLooper();
	}

	static String viewed(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	@Test
	public void launchShowsHomeAndPlaysTitleMusic() {
		TitleScreenActivity a = launch().get();
		assertTrue(a.getDatabasePath("tapdat").exists());
		assertEquals(GONE, a.findViewById(R.id.levels_view).getVisibility());
		int[] ids = {R.id.start, R.id.help, R.id.survey_button, R.id.exit};
		String[] words = {"Start", "Help", "Survey", "Exit"};
		for (int i = 0; i < 4; i++) {
			TextView b = a.findViewById(ids[i]);
			assertTrue(words[i], b.isShown());
			assertEquals(words[i], b.getText().toString());
		}
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(TitleScreenActivity.mMediaPlayer).getState());
	}

	@Test
	public void startShowsTilesWithStoredStars() throws Exception {
		scores(1, 14, 17);
		scores(15, 98);
		TitleScreenActivity a = launch().get();
		click(a, R.id.start);
		assertEquals(VISIBLE, a.findViewById(R.id.levels_view).getVisibility());
		assertEquals(GONE, a.findViewById(R.id.home_view).getVisibility());
		GridView g = a.findViewById(R.id.levelGrid);
		assertEquals(15, g.getChildCount());
		for (int i = 0; i < 15; i++) {
			TextView num = g.getChildAt(i).findViewById(R.id.tileLevelNum);
			assertEquals("" + (i + 1), num.getText().toString());
			assertEquals("LevelButtons.ttf", shadowOf(num.getTypeface()).getFontDescription().getFamilyName());
			assertEquals("tile " + (i + 1), i == 0 ? 2 : i == 14 ? 3 : 0, stars(g, i));
		}
		Field f = SoundManager.class.getDeclaredField("mSoundPool");
		f.setAccessible(true);
		assertTrue(shadowOf((SoundPool) f.get(TitleScreenActivity.mSoundManager)).wasResourcePlayed(R.raw.click_down));
		g.performItemClick(null, 15, 15);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void backReturnsHomeWithMusicThenCloses() {
		TitleScreenActivity a = launch().get();
		click(a, R.id.start);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(TitleScreenActivity.mMediaPlayer.isPlaying());
		a.onBackPressed();
		assertEquals(VISIBLE, a.findViewById(R.id.home_view).getVisibility());
		assertEquals(GONE, a.findViewById(R.id.levels_view).getVisibility());
		assertTrue(TitleScreenActivity.mMediaPlayer.isPlaying());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void gameResultRaisesOnlyAHigherBestScore() {
		TitleScreenActivity a = launch().get();
		click(a, R.id.start);
		GridView g = a.findViewById(R.id.levelGrid);
		for (int score : new int[] {17, 14}) {
			g.performItemClick(g.getChildAt(0), 0, 0);
			Intent game = shadowOf(a).getNextStartedActivity();
			assertEquals(TapDatActivity.class.getName(), game.getComponent().getClassName());
			Robolectric.buildActivity(TapDatActivity.class, game).setup().pause();
			shadowOf(a).receiveResult(game, Activity.RESULT_OK, new Intent()
					.putExtra(TitleScreenActivity.KEY_LEVEL_NUM, game.getIntExtra(TitleScreenActivity.KEY_LEVEL_NUM, -1))
					.putExtra(TitleScreenActivity.KEY_LEVEL_SCORE, score));
			ShadowLooper.idleMainLooper();
			assertEquals(2, stars(g, 0));
		}
	}

	@Test
	public void helpShowsHowToUntilTapped() {
		TitleScreenActivity a = launch().get();
		click(a, R.id.help);
		assertEquals(VISIBLE, a.findViewById(R.id.howTo).getVisibility());
		click(a, R.id.howTo);
		assertEquals(GONE, a.findViewById(R.id.howTo).getVisibility());
	}

	@Test
	public void exitCloses() {
		TitleScreenActivity a = launch().get();
		click(a, R.id.exit);
		assertTrue(a.isFinishing());
	}

	@Test
	public void surveyButtonShowsPanelAndNoThanksHidesIt() {
		TitleScreenActivity a = launch().get();
		assertEquals(GONE, a.findViewById(R.id.take_survey).getVisibility());
		click(a, R.id.survey_button);
		assertEquals(VISIBLE, a.findViewById(R.id.take_survey).getVisibility());
		click(a, R.id.no_thanks);
		assertEquals(GONE, a.findViewById(R.id.take_survey).getVisibility());
	}

	@Test
	public void surveyPromptOn10th15thAnd20thReturnUnlessSurveyTaken() {
		scores(1, new int[9]);
		ActivityController<TitleScreenActivity> c = launch();
		for (int n = 10; n <= 20; n++) {
			if (n > 10) c.pause().resume();
			assertEquals("return " + n, n % 5 == 0 ? VISIBLE : GONE, c.get().findViewById(R.id.take_survey).getVisibility());
			click(c.get(), R.id.no_thanks);
		}
		DbAdapter db = new DbAdapter(c.get()).open();
		db.logSurvey("m", "", "", "", "", 1, 1, 1);
		db.close();
		scores(1, new int[10]);
		assertEquals(GONE, launch().get().findViewById(R.id.take_survey).getVisibility());
	}

	@Test
	public void supportDialogRatesAndShowsMoreApps() {
		TitleScreenActivity a = launch().get();
		click(a, R.id.survey_button);
		int[] buttons = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE};
		String[] links = {"market://details?id=com.TeldaLin", "http://moreapps.example", null};
		for (int i = 0; i < 3; i++) {
			click(a, R.id.start_survey);
			assertNotEquals(-1, vip());
			press(shown("How to Support?"), buttons[i]);
			assertNull(shown("How to Support?"));
			if (links[i] != null) assertEquals(links[i], viewed(a));
		}
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void vipNoticesShowInTurnAndBuyOpensTheLink() {
		TitleScreenActivity a = launch().get();
		SharedPreferences prefs = a.getSharedPreferences("vipnotice", 0);
		prefs.edit().clear().commit();
		click(a, R.id.survey_button);
		click(a, R.id.start_survey);
		int first = vip();
		assertEquals(first, prefs.getInt("num", -1));
		for (int i = 1; i <= 3; i++) {
			press(shown(VIPS[(first + i - 1) % 3]), AlertDialog.BUTTON_NEUTRAL);
			assertEquals((first + i) % 3, vip());
		}
		press(shown(VIPS[first]), AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.synerel." + LINKS[first], viewed(a));
		int before = ShadowDialog.getShownDialogs().size();
		for (int i = 0; i < 90; i++) new StartVIPNotice(a).random();
		int shown = ShadowDialog.getShownDialogs().size() - before;
		assertTrue(shown + " of 90", shown > 10 && shown < 50);
	}
}
