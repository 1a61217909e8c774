package com.TeldaLin;

import static com.TeldaLin.LoopbackServer.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class TapDatActivityTest {
	private TitleScreenActivity title;
	private Intent gameIntent;
	private ActivityController<TapDatActivity> controller;
	private TapDatActivity game;
	private Updater updater;

	@Before
	public void launchTitleScreen() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		title = Robolectric.setupActivity(TitleScreenActivity.class);
	}

	@After
	public void stopGame() {
		if (updater != null) {
			updater.stop();
		}
	}

	/** Taps the level's tile in the grid and starts the game with the intent the tile sends. */
	private void play(int tile) {
		title.findViewById(R.id.start).performClick();
		ShadowLooper.idleMainLooper();
		GridView grid = title.findViewById(R.id.levelGrid);
		grid.performItemClick(grid.getChildAt(tile), tile, -1);
		gameIntent = shadowOf(title).getNextStartedActivity();
		controller = Robolectric.buildActivity(TapDatActivity.class, gameIntent).setup();
		game = controller.get();
		updater = ReflectionHelpers.getField(game, "updater");
	}

	@SuppressWarnings("unchecked")
	private <T extends Mesh> List<T> drawn(Class<T> type) {
		List<T> found = new ArrayList<T>();
		Group root = ReflectionHelpers.getField(updater, "meshes");
		for (Mesh mesh : ((List<Mesh>) ReflectionHelpers.getField(root, "children")).toArray(new Mesh[0])) {
			if (type.isInstance(mesh)) {
				found.add((T) mesh);
			}
		}
		return found;
	}

	private Bitmap texture(String name) {
		Bitmap bitmap = ReflectionHelpers.<Map<String, Bitmap>>getField(updater, "textures").get(name);
		assertNotNull(bitmap);
		return bitmap;
	}

	private int field(String name) {
		return ReflectionHelpers.<Integer>getField(updater, name);
	}

	/** A touch at a point of the 800x480 game space, scaled to the screen as Updater scales it back. */
	private void touch(int action, float x, float y) {
		game.findViewById(R.id.gameView).onTouchEvent(MotionEvent.obtain(0, 0, action,
				x * TapDatActivity.screenWidth / 800, y * TapDatActivity.screenHeight / 480, 0));
	}

	private void tap(Mesh mesh) {
		touch(MotionEvent.ACTION_DOWN, mesh.x + 32.5f, mesh.y + 32.5f);
		touch(MotionEvent.ACTION_UP, mesh.x + 32.5f, mesh.y + 32.5f);
	}

	private void longPress(Mesh mesh) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, mesh.x + 32.5f, mesh.y + 32.5f);
		Thread.sleep(400);
		touch(MotionEvent.ACTION_UP, mesh.x + 32.5f, mesh.y + 32.5f);
	}

	private void settle() throws InterruptedException {
		Thread.sleep(150);
	}

	@Test
	public void wonLongPressGameIsSavedSentAndRaisesTheTileStars() throws Exception {
		LoopbackServer server = new LoopbackServer(200);
		play(0);
		assertEquals(5, drawn(Monster.class).size());
		assertEquals(1, drawn(HomeBase.class).size());
		assertEquals(60, drawn(HealthBar.class).get(0).maxHealth);
		assertEquals(3, drawn(TextCharacter.class).size());
		assertSame(texture("LongPress"), drawn(ModifierButton.class).get(0).mBitmap);
		AmmoButton ammoButton = drawn(AmmoButton.class).get(0);

		Monster first = drawn(Monster.class).get(0);
		tap(first);
		settle();
		assertTrue("a short tap kills nothing", drawn(Monster.class).contains(first));

		for (int kills = 1; kills <= 4; kills++) {
			longPress(drawn(Monster.class).get(0));
			int left = 5 - kills;
			waitFor(() -> drawn(Monster.class).size() == left);
			assertEquals(kills, drawn(Coin.class).size());
		}
		assertEquals(0, field("ammo"));
		assertSame(texture("AmmoButtonUnloaded"), ammoButton.mBitmap);
		longPress(drawn(Monster.class).get(0));
		settle();
		assertEquals("no ammo, no kill", 1, drawn(Monster.class).size());

		tap(drawn(Coin.class).get(0));
		waitFor(() -> field("ammo") == 1);
		assertSame(texture("AmmoButtonLoaded"), ammoButton.mBitmap);
		assertEquals(3, drawn(Coin.class).size());
		longPress(drawn(Monster.class).get(0));
		waitFor(() -> game.gameOverImage.getVisibility() == View.VISIBLE);
		assertTrue(TapDatActivity.gameIsOver);
		assertEquals(15, field("accuracyScore"));

		DbAdapter db = new DbAdapter(game).open();
		Cursor row = db.fetchLevel(TapDatActivity.savedRowId);
		assertEquals(1, row.getInt(row.getColumnIndex(DbAdapter.KEY_LEVEL)));
		assertEquals("3", row.getString(row.getColumnIndex(DbAdapter.KEY_CLICKTYPE)));
		assertEquals(TapDatActivity.finalScore, row.getInt(row.getColumnIndex(DbAdapter.KEY_SCORE)));
		assertEquals(5, row.getInt(row.getColumnIndex(DbAdapter.KEY_MON_COUNT)));
		db.close();

		game.gameOverImage.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		Intent result = shadowOf(game).getResultIntent();
		assertEquals(0, result.getIntExtra(TitleScreenActivity.KEY_LEVEL_NUM, -1));
		controller.pause();
		waitFor(() -> server.bodies.size() == 1 && uploaded(TapDatActivity.savedRowId) == 1);
		server.stop();

		shadowOf(title).receiveResult(gameIntent, Activity.RESULT_OK, result);
		Level level = TitleScreenActivity.levels.get(0);
		assertEquals(TapDatActivity.finalScore, level.bestScore);
		assertTrue(level.starCount > 0);
		GridView grid = title.findViewById(R.id.levelGrid);
		waitFor(() -> ((LinearLayout) grid.getChildAt(0).findViewById(R.id.tileStarContainer))
				.getChildCount() == level.starCount);
	}

	private int uploaded(long rowId) {
		DbAdapter db = new DbAdapter(title).open();
		Cursor row = db.fetchLevel(rowId);
		int uploaded = row.getInt(row.getColumnIndex(DbAdapter.KEY_UPLOADED));
		db.close();
		return uploaded;
	}

	@Test
	public void doubleTapKillsSpawnsAReplacementAndAMissCostsTenPoints() throws Exception {
		play(7);
		assertEquals(10, drawn(Monster.class).size());
		assertSame(texture("DoubleTap"), drawn(ModifierButton.class).get(0).mBitmap);
		Monster target = drawn(Monster.class).get(0);
		tap(target);
		settle();
		assertTrue(drawn(Monster.class).contains(target));
		tap(target);
		waitFor(() -> !drawn(Monster.class).contains(target) && drawn(Monster.class).size() == 10);
		assertEquals(14, field("totalMonsters"));
		assertEquals("a kill frees its spot", 10, updater.monsterLocations.size());
		assertEquals(3, field("ammo"));
		assertEquals(1, drawn(Coin.class).size());
		Coin stone = drawn(Coin.class).get(0);
		float[] firstCell = floats(ReflectionHelpers.getField(stone, "mTextureCoordinates"));
		waitFor(() -> {
			float[] cell = floats(ReflectionHelpers.getField(stone, "mTextureCoordinates"));
			return Math.abs(cell[2] - cell[0] - 0.125f) < 0.0001f && cell[5] == 1 && cell[0] != firstCell[0];
		});

		ReflectionHelpers.setField(updater, "accuracyScore", 15);
		Mesh nothing = new SimplePlane(20, 20, 1, 1);
		tap(nothing);
		tap(nothing);
		waitFor(() -> field("accuracyScore") == 5);
		List<TextCharacter> digits = drawn(TextCharacter.class);
		assertEquals(Arrays.asList(0, 0, 5), Arrays.asList(digits.get(0).character, digits.get(1).character,
				digits.get(2).character));
		tap(nothing);
		tap(nothing);
		waitFor(() -> field("accuracyScore") == 0);
	}

	@Test
	public void aQueuedTouchOutlivesTheEventTheFrameworkRecycles() {
		TapDatView view = new TapDatView(RuntimeEnvironment.getApplication());
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
		view.onTouchEvent(down);
		down.recycle();
		MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 30, 40, 0);
		MotionEvent queued = view.getEvents().peek();
		assertEquals(MotionEvent.ACTION_DOWN, queued.getAction());
		assertEquals(10, queued.getX(), 0);
	}

	@Test
	public void twoTouchKillsWithTheModifierButtonHeld() throws Exception {
		play(2);
		assertSame(texture("ModifierButton"), drawn(ModifierButton.class).get(0).mBitmap);
		Monster target = drawn(Monster.class).get(0);
		tap(target);
		settle();
		assertTrue("one finger does not kill", drawn(Monster.class).contains(target));

		float sx = TapDatActivity.screenWidth / 800f, sy = TapDatActivity.screenHeight / 480f;
		touch(MotionEvent.ACTION_DOWN, 40, 430);
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 40 * sx;
		at[0].y = 430 * sy;
		at[1].x = (target.x + 32.5f) * sx;
		at[1].y = (target.y + 32.5f) * sy;
		game.findViewById(R.id.gameView).onTouchEvent(MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		waitFor(() -> !drawn(Monster.class).contains(target));
		assertTrue(drawn(ModifierButton.class).get(0).isActive());
		touch(MotionEvent.ACTION_UP, 40, 430);
		waitFor(() -> !drawn(ModifierButton.class).get(0).isActive());
	}

	@Test
	public void missilesHitTheBaseUntilItFallsAndBackReturnsTheScore() throws Exception {
		play(0);
		HomeBase base = drawn(HomeBase.class).get(0);
		HealthBar bar = drawn(HealthBar.class).get(0);
		for (Monster monster : drawn(Monster.class)) {
			monster.firedTime = 0;
		}
		waitFor(() -> base.health < HomeBase.MAX_HEALTH);
		assertEquals(0, base.health % 2);
		assertEquals(base.health, bar.currentHealth);
		assertFalse(TapDatActivity.gameIsOver);

		base.health = 2;
		waitFor(() -> game.gameOverImage.getVisibility() == View.VISIBLE);
		assertEquals(-1, TapDatActivity.savedRowId);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
		assertEquals(TapDatActivity.finalScore, shadowOf(game).getResultIntent()
				.getIntExtra(TitleScreenActivity.KEY_LEVEL_SCORE, -1));
	}

	@Test
	public void aNewGameIsNotOverBeforeItEnds() throws Exception {
		TapDatActivity.gameIsOver = true;
		play(0);
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(game).getResultIntent());
	}

	@Test
	public void saveAveragesTheClicksAndFlagsALongPause() {
		play(0);
		updater.stop();
		ArrayList<Click> clicks = new ArrayList<Click>();
		clicks.add(new Click(DbAdapter.ClickType.LEFTCLICK, 10, true, 0));
		clicks.add(new Click(DbAdapter.ClickType.LEFTCLICK, 30, false, 100));
		clicks.add(new Click(DbAdapter.ClickType.LONGPRESS, 5, true, 200));
		clicks.add(new Click(DbAdapter.ClickType.LONGPRESS, 7, false, 300));
		clicks.add(new Click(DbAdapter.ClickType.LONGPRESS, 9, true, 400));
		ReflectionHelpers.setField(updater, "clicks", clicks);
		Cursor row = saved();
		assertEquals(2, row.getInt(row.getColumnIndex(DbAdapter.KEY_NUMLEFT)));
		assertEquals(3, row.getInt(row.getColumnIndex(DbAdapter.KEY_NUMRIGHT)));
		assertEquals(20f, row.getFloat(row.getColumnIndex(DbAdapter.KEY_RADIUS_LEFT)), 0.001);
		assertEquals(7f, row.getFloat(row.getColumnIndex(DbAdapter.KEY_RADIUS_RIGHT)), 0.001);
		assertEquals(1, row.getInt(row.getColumnIndex(DbAdapter.KEY_MISSES_LEFT)));
		assertEquals(1, row.getInt(row.getColumnIndex(DbAdapter.KEY_MISSES_RIGHT)));
		assertEquals(2, row.getInt(row.getColumnIndex(DbAdapter.KEY_MON_COUNT)));
		assertEquals(0, row.getInt(row.getColumnIndex(DbAdapter.KEY_FLAGGED)));
		assertEquals(0, row.getInt(row.getColumnIndex(DbAdapter.KEY_UPLOADED)));

		for (int i = 5; i <= 30; i++) {
			clicks.add(new Click(DbAdapter.ClickType.LONGPRESS, 9, true, i * 100));
		}
		clicks.add(new Click(DbAdapter.ClickType.LONGPRESS, 9, true, 8000));
		assertEquals(1, saved().getInt(row.getColumnIndex(DbAdapter.KEY_FLAGGED)));

		clicks.subList(1, clicks.size()).clear();
		assertEquals(-1L, (long) ReflectionHelpers.<Long>callInstanceMethod(updater, "saveToDb",
				ClassParameter.from(int.class, 10), ClassParameter.from(long.class, 5000L)));
	}

	private Cursor saved() {
		long rowId = ReflectionHelpers.<Long>callInstanceMethod(updater, "saveToDb",
				ClassParameter.from(int.class, 10), ClassParameter.from(long.class, 5000L));
		return new DbAdapter(title).open().fetchLevel(rowId);
	}

	@Test
	public void rendererDrawsEveryMeshWithItsTextureAndCoordinates() {
		play(0);
		updater.stop();
		List<Object[]> calls = new ArrayList<Object[]>();
		GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					calls.add(new Object[] { method.getName(), args });
					if (method.getName().equals("glGenTextures")) {
						((int[]) args[1])[0] = calls.size();
					}
					return null;
				});
		TapDatRenderer renderer = ReflectionHelpers.getField(updater, "renderer");
		renderer.onDrawFrame(gl);
		List<Mesh> meshes = drawn(Mesh.class);
		assertEquals(meshes.size(), count(calls, "glDrawArrays"));
		assertEquals(meshes.size() - 1, count(calls, "glGenTextures"));
		List<Object[]> moves = named(calls, "glTranslatef");
		for (int i = 0; i < meshes.size(); i++) {
			assertEquals(meshes.get(i).x, (Float) moves.get(i)[0], 0);
			assertEquals(meshes.get(i).y, (Float) moves.get(i)[1], 0);
		}
		assertArrayEquals(new Object[] { 0f, 800f, 480f, 0f, -50f, 50f }, named(calls, "glOrthof").get(0));
		assertArrayEquals(new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1 },
				floats(named(calls, "glColorPointer").get(1)[3]), 0);
		List<Object[]> uvs = named(calls, "glTexCoordPointer");
		int barIndex = meshes.indexOf(drawn(HealthBar.class).get(0)) - 1;
		assertArrayEquals(new float[] { 0, 0, 0.5f, 0, 0, 1, 0.5f, 1 }, floats(uvs.get(barIndex)[3]), 0);
		int monsterIndex = meshes.indexOf(drawn(Monster.class).get(0)) - 1;
		int digitIndex = meshes.indexOf(drawn(TextCharacter.class).get(0)) - 1;
		assertArrayEquals(new float[] { 0, 0, 15 / 256f, 0, 0, 15 / 32f, 15 / 256f, 15 / 32f },
				floats(uvs.get(digitIndex)[3]), 0.0001f);
		float[] frame = floats(uvs.get(monsterIndex)[3]);
		assertEquals("one of five cells", 0.2f, frame[2] - frame[0], 0.0001f);
		assertEquals(1f, frame[5], 0);

		calls.clear();
		renderer.onDrawFrame(gl);
		assertEquals("textures are uploaded once", 0, count(calls, "glGenTextures"));
	}

	private static List<Object[]> named(List<Object[]> calls, String name) {
		List<Object[]> args = new ArrayList<Object[]>();
		for (Object[] call : calls) {
			if (call[0].equals(name)) {
				args.add((Object[]) call[1]);
			}
		}
		return args;
	}

	private static int count(List<Object[]> calls, String name) {
		return named(calls, name).size();
	}

	private static float[] floats(Object buffer) {
		FloatBuffer b = ((FloatBuffer) buffer).duplicate();
		float[] values = new float[b.remaining()];
		b.get(values);
		return values;
	}
}
