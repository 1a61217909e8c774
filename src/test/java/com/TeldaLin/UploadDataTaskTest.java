package com.TeldaLin;

import static com.TeldaLin.LoopbackServer.waitFor;
import static org.junit.Assert.*;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class UploadDataTaskTest {
	private final DbAdapter db = new DbAdapter(RuntimeEnvironment.getApplication()).open();
	private LoopbackServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	private String column(Cursor row, String name) {
		return row.getString(row.getColumnIndex(name));
	}

	private long logGame(boolean uploaded) {
		return db.logScore(4, 3, DbAdapter.ClickType.LONGPRESS, 12, 2, 3, 1.5f, 2.5f, 1, 0, 9000, false, uploaded);
	}

	@Test
	public void submittedSurveyIsStoredAndUploaded() throws Exception {
		server = new LoopbackServer(200);
		SurveyActivity survey = Robolectric.setupActivity(SurveyActivity.class);
		((RadioButton) survey.findViewById(R.id.female_button)).setChecked(true);
		((RatingBar) survey.findViewById(R.id.longpress_score)).setRating(4);
		((RatingBar) survey.findViewById(R.id.doubletap_score)).setRating(2);
		((RatingBar) survey.findViewById(R.id.twotouch_score)).setRating(5);
		((EditText) survey.findViewById(R.id.longpress_response)).setText("slow");
		((EditText) survey.findViewById(R.id.doubletap_response)).setText("fun");
		((EditText) survey.findViewById(R.id.twotouch_response)).setText("hard");
		((EditText) survey.findViewById(R.id.further_comments)).setText("more levels & sound");
		survey.findViewById(R.id.submit_survey).performClick();
		assertTrue(survey.isFinishing());

		Cursor row = db.getSurvey(1);
		assertEquals("female", column(row, DbAdapter.KEY_GENDER));
		assertEquals("slow fun hard more levels & sound", column(row, DbAdapter.KEY_LP_RESPONSE) + " "
				+ column(row, DbAdapter.KEY_DT_RESPONSE) + " " + column(row, DbAdapter.KEY_TT_RESPONSE) + " "
				+ column(row, DbAdapter.KEY_COMMENTS));
		assertEquals("4 2 5", column(row, DbAdapter.KEY_LP_RATING) + " " + column(row, DbAdapter.KEY_DT_RATING)
				+ " " + column(row, DbAdapter.KEY_TT_RATING));
		waitFor(() -> "1".equals(column(db.getSurvey(1), DbAdapter.KEY_UPLOADED)));
		String body = server.bodies.get(0);
		assertTrue(body, body.contains("gender=female") && body.contains("comments=more+levels+%26+sound")
				&& body.contains("lp_rating=4"));
	}

	@Test
	public void surveyWithNoGenderCheckedStoresItEmpty() {
		Robolectric.setupActivity(SurveyActivity.class).findViewById(R.id.submit_survey).performClick();
		assertEquals("", column(db.getSurvey(1), DbAdapter.KEY_GENDER));
	}

	@Test
	public void launchSendsOnlyTheUnsyncedGames() throws Exception {
		logGame(true);
		long unsynced = logGame(false);
		server = new LoopbackServer(200);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Robolectric.setupActivity(TitleScreenActivity.class);
		waitFor(() -> db.getUnsyncedLevels().getCount() == 0);
		assertEquals(1, server.bodies.size());
		assertTrue(server.bodies.get(0).contains("_id=" + unsynced + "&level=4&mon=3&score=12&type=3"));
	}

	@Test
	public void failedOrEmptyUploadsLeaveRowsUnsynced() throws Exception {
		long rowId = logGame(false);
		server = new LoopbackServer(500);
		assertFalse(upload(rowId, 1));
		assertEquals(1, server.bodies.size());
		assertFalse("no row, nothing sent", upload(-1, 2));
		assertEquals(1, server.bodies.size());
		server.stop();
		server = null;
		assertFalse("server down", upload(rowId, 1));
		assertEquals(1, db.getUnsyncedLevels().getCount());
	}

	private boolean upload(long rowId, int type) throws Exception {
		UploadDataTask task = new UploadDataTask(RuntimeEnvironment.getApplication(), rowId, type);
		boolean uploaded = task.execute().get(5, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper();
		return uploaded;
	}
}
