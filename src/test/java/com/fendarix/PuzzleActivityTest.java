/*
 * Robolectric tests that start PuzzleActivity from the start screen's start_btn and play it by
 * tapping the game surface. They cover moving tiles, winning, switching levels, the timer, the ad
 * overlay, the camera flow through CameraActivity, the quit dialog and going back. Surfaces
 * created by play() are recorded so the @After method can destroy them. Tile positions are read
 * and rewritten on the board through TestSupport's field and setField.
 */
package com.fendarix;

import static com.fendarix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class PuzzleActivityTest {
	/**
	 * Every surface play() created, so stopDrawing can fire surfaceDestroyed on each one after the
	 * test.
	 */
	private final List<GameSurfaceView> surfaces = new ArrayList<GameSurfaceView>();
	/**
	 * Start screen controller from the last play() or launch, kept so back() can resume it.
	 */
	private ActivityController<MainScreen> main;

	@Before
	public void setUp() throws Exception {
		resetProcess();
		// Registers MediaScanner under the media authority for the camera tests.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
	}

	/** The device's media scanner, which hands the camera app a Uri for the capture file. */
	public static final class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@After
	public void stopDrawing() {
		// Fires surfaceDestroyed on every registered callback, pairing the surfaceCreated calls
		// made in play().
		for (GameSurfaceView surface : surfaces)
			for (SurfaceHolder.Callback callback : holder(surface).getCallbacks())
				callback.surfaceDestroyed(holder(surface));
	}

	private static ShadowSurfaceView.FakeSurfaceHolder holder(GameSurfaceView surface) {
		return shadowOf(surface).getFakeSurfaceHolder();
	}

	/** With levels up to last unlocked, start_btn on the start screen's page. */
	private PuzzleActivity play(int last, int page) throws Exception {
		unlock(last);
		main = launch();
		main.get().scroller.setCurrentPage(page);
		// start_btn launches the puzzle, and pausing and stopping main mirrors the puzzle screen
		// covering it.
		main.get().findViewById(R.id.start_btn).performClick();
		main.pause().stop();
		PuzzleActivity puzzle = follow(main.get(), PuzzleActivity.class).setup().get();
		GameSurfaceView surface = surface(puzzle);
		// The fake holder calls no callbacks on its own, so surfaceCreated is fired here by hand.
		for (SurfaceHolder.Callback callback : holder(surface).getCallbacks())
			callback.surfaceCreated(holder(surface));
		surfaces.add(surface);
		return puzzle;
	}

	private static GameSurfaceView surface(Activity puzzle) {
		return puzzle.findViewById(R.id.puzzle_panel);
	}

	private static Tile[][] tiles(GameSurfaceView surface) throws Exception {
		// The board's private grid, addressed as [row][col].
		return field(surface.board, "tiles");
	}

	private static void tapCell(GameSurfaceView surface, int row, int col) throws Exception {
		Rect cell = tiles(surface)[row][col].bounds;
		tap(surface, cell.centerX(), cell.centerY());
	}

	/** Puts the board's tiles in order but for the last one, which then sits beside the blank. */
	private static void oneMoveFromSolved(GameSurfaceView surface) throws Exception {
		Tile[][] tiles = tiles(surface);
		int n = tiles.length;
		Tile[] byIndex = new Tile[n * n];
		Rect[] cells = new Rect[n * n];
		for (int p = 0; p < n * n; p++) {
			// byIndex files each tile under its solved index, and cells keeps the rectangle of
			// each position, read row by row.
			byIndex[tiles[p / n][p % n].index] = tiles[p / n][p % n];
			cells[p] = tiles[p / n][p % n].bounds;
		}
		for (int p = 0; p < n * n; p++) {
			// Every position keeps its own tile except the last two, which swap. For n = 3,
			// position 7 gets tile 8 and position 8 gets tile 7. Tile 8 is the blank, so the blank
			// sits at row 2, column 1, with tile 7 to its right.
			int q = p < n * n - 2 ? p : (p == n * n - 2 ? n * n - 1 : n * n - 2);
			tiles[p / n][p % n] = byIndex[q];
			// Each moved tile takes the rectangle of its new position, so tapCell and Tile.draw
			// use its new place.
			byIndex[q].bounds = cells[p];
		}
		// The board's blank coordinates must match the tile now at position n*n - 2.
		setField(surface.board, "blankRow", n - 1);
		setField(surface.board, "blankCol", n - 2);
	}

	private static void win(GameSurfaceView surface) throws Exception {
		oneMoveFromSolved(surface);
		int n = tiles(surface).length;
		// Tapping the last cell slides tile n*n - 2 into the blank, which completes the picture.
		tapCell(surface, n - 1, n - 1);
	}

	private static int picture(GameSurfaceView surface) throws Exception {
		Bitmap image = field(surface.board, "scaledImage");
		// Centre pixel of the board's scaled picture; comparing it with color() checks which
		// level's image is loaded.
		return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
	}

	private static int color(int drawable) {
		Bitmap image = BitmapFactory.decodeResource(
				RuntimeEnvironment.getApplication().getResources(), drawable);
		return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
	}

	@Test
	public void startGame() throws Exception {
		// Level 3 started from page 3 gives step 3 and sets currentLevel to 3.
		assertEquals(3, surface(play(3, 3)).step);
		assertEquals(3, GameHelper.currentLevel);
		// Destroys and forgets the first surfaces before resetProcess, so @After doesn't repeat
		// that.
		stopDrawing();
		surfaces.clear();
		resetProcess();
		// Starting from page 0 still opens level 3, the last one unlocked.
		assertEquals(3, surface(play(3, 0)).step);
	}

	@Test
	public void play() throws Exception {
		GameSurfaceView surface = surface(play(1, 1));
		CounterPanel steps = field(surface.board, "stepCounter");
		Tile moved = tiles(surface)[1][2];
		// Level 1 starts with the blank at [2][2], so the tile above it slides down, leaving its
		// own cell blank, and the step counter reads 1.
		tapCell(surface, 1, 2);
		assertSame(moved, tiles(surface)[2][2]);
		assertNull(tiles(surface)[1][2].image);
		assertEquals(1, steps.count);

		Tile far = tiles(surface)[0][0];
		// Cell [0][0] is not beside the blank at [1][2], so the tap moves nothing and the count
		// stays 1.
		tapCell(surface, 0, 0);
		assertSame(far, tiles(surface)[0][0]);
		assertEquals(1, steps.count);
	}

	@Test
	public void win() throws Exception {
		GameSurfaceView surface = surface(play(1, 1));
		PuzzlePage board = surface.board;
		TimerPanel clock = field(board, "timeCounter");
		Object[] atWin = new Object[2];
		// The listener records solved and the clock's timer at the moment of the win, then passes
		// the event on to the surface.
		board.setListener((level, type) -> {
			try {
				atWin[0] = field(board, "solved");
				atWin[1] = clock.timer;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			surface.onEvent(level, type);
		});
		win(surface);
		assertEquals(true, atWin[0]);
		// At the win, the puzzle is already marked solved and the clock's timer is already gone.
		assertNull(atWin[1]);
		// Winning level 1 unlocks level 2, sets mode to 1000 and loads level 2's picture, after
		// which solved is cleared.
		assertEquals(2, GameHelper.getLastIndex());
		assertEquals(1000, GameHelper.mode);
		assertEquals(2, surface.step);
		assertEquals(color(R.drawable.m2), picture(surface));
		assertEquals(false, field(board, "solved"));
	}

	@Test
	public void winningTheLastLevelClosesTheScreen() throws Exception {
		PuzzleActivity puzzle = play(9, 9);
		// Level 9 uses a 6 by 6 grid.
		assertEquals(6, tiles(surface(puzzle)).length);
		win(surface(puzzle));
		// There is no level after 9, so winning it closes the screen and leaves the last index at
		// 9.
		assertTrue(puzzle.isFinishing());
		assertEquals(9, GameHelper.getLastIndex());
	}

	@Test
	public void winningAnEarlierLevelUnlocksNothing() throws Exception {
		GameSurfaceView surface = surface(play(3, 1));
		win(surface);
		// Winning level 1 with level 3 already reached leaves the last index at 3 but still moves
		// on to level 2.
		assertEquals(3, GameHelper.getLastIndex());
		assertEquals(2, surface.step);
	}

	@Test
	public void switchLevels() throws Exception {
		GameSurfaceView surface = surface(play(2, 2));
		// With levels 1 and 2 open, a tap at (285, 180) from level 2 changes nothing, and one at
		// (150, 180) goes to level 1 with m1's picture.
		tap(surface, 285, 180);
		assertEquals(2, surface.step);
		tap(surface, 150, 180);
		assertEquals(1, surface.step);
		assertEquals(color(R.drawable.m1), picture(surface));
		// Level 1 can't go lower, and a tap at (285, 180) then returns to level 2.
		tap(surface, 150, 180);
		assertEquals(1, surface.step);
		tap(surface, 285, 180);
		assertEquals(2, surface.step);
		assertEquals(color(R.drawable.m2), picture(surface));
	}

	@Test
	public void timer() throws Exception {
		TimerPanel clock = field(surface(play(1, 1)).board, "timeCounter");
		assertEquals(0, clock.seconds);
		// The TickTask runs on a real Timer, so this waits up to six seconds of wall time for two
		// ticks.
		for (int i = 0; i < 60 && clock.seconds < 2; i++)
			Thread.sleep(100);
		assertEquals(2, clock.seconds);
	}

	@Test
	public void adsOnThePuzzleScreen() throws Exception {
		main = launch();
		main.get().findViewById(R.id.start_btn).performClick();
		// The activity is not made visible here, so checkAdOverlay can check the hidden exit
		// button and then call visible() itself.
		ActivityController<PuzzleActivity> puzzle = follow(main.get(), PuzzleActivity.class).create().start().resume();
		MainScreenTest.checkAdOverlay(puzzle, puzzle.get().adView, puzzle.get().exitAd);
	}

	@Test
	public void camera() throws Exception {
		PuzzleActivity puzzle = play(2, 2);
		// A tap at (30, 180) asks for the camera with request code 2 and the board's level 2.
		tap(surface(puzzle), 30, 180);
		ShadowActivity.IntentForResult request = shadowOf(puzzle).getNextStartedActivityForResult();
		assertEquals(2, request.requestCode);
		assertEquals(CameraActivity.class.getName(), request.intent.getComponent().getClassName());
		assertEquals(2, request.intent.getIntExtra("game_level", 0));

		CameraActivity camera = photograph(request.intent);
		assertTrue(camera.isFinishing());
		// For level 2, the photo is stored as puzzlegame_1.jpg to puzzlegame_3.jpg, each one
		// non-empty.
		for (int level = 1; level <= 3; level++)
			assertTrue(camera.getFileStreamPath("puzzlegame_" + level + ".jpg").length() > 0);

		for (int level = 1; level <= 3; level++)
			camera.getFileStreamPath("puzzlegame_" + level + ".jpg").delete();
		// For level 5, only puzzlegame_5.jpg appears, and puzzlegame_1.jpg stays deleted.
		photograph(new Intent(request.intent).putExtra("game_level", 5));
		assertTrue(camera.getFileStreamPath("puzzlegame_5.jpg").exists());
		assertFalse(camera.getFileStreamPath("puzzlegame_1.jpg").exists());
	}

	/** The camera app writes a photo where asked, and the crop hands a bitmap back. */
	private static CameraActivity photograph(Intent start) throws Exception {
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
		ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
		// The capture request names its output file through EXTRA_OUTPUT, and a 64 by 48 JPEG is
		// written there before the result comes back.
		File photo = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		}
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
		ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
		// The capture result leads to a crop request with code 1, answered with a 35 by 35 bitmap
		// under data.
		assertEquals(1, crop.requestCode);
		shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(35, 35, Bitmap.Config.ARGB_8888)));
		return camera;
	}

	@Test
	public void cancelledOrEmptyCaptureStoresNothing() throws Exception {
		Intent start = new Intent().putExtra("game_level", 2);
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
		ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
		// A cancelled capture finishes the activity without storing puzzlegame_2.jpg.
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
		assertTrue(camera.isFinishing());
		assertFalse(camera.getFileStreamPath("puzzlegame_2.jpg").exists());

		// The crop hands back no picture and the photo is gone: the failed copy counts as nothing stored.
		camera = Robolectric.buildActivity(CameraActivity.class, start).setup().get();
		capture = shadowOf(camera).getNextStartedActivityForResult();
		shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
		new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete();
		ShadowActivity.IntentForResult crop = shadowOf(camera).getNextStartedActivityForResult();
		shadowOf(camera).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertTrue(camera.isFinishing());
		// IsCamera must stay false when nothing was stored.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(camera).getBoolean("IsCamera", false));
	}

	@Test
	public void recreatedDuringTheCaptureKeepsThePhoto() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "puzzlegame_2.jpg");
		photo.getParentFile().mkdirs();
		assertTrue(photo.createNewFile());
		// Passing a saved-state Bundle makes onCreate see a recreated activity.
		CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
				new Intent().putExtra("game_level", 2)).setup(new Bundle()).get();
		assertTrue(photo.exists());
		// A recreated activity must neither delete the existing photo nor start a new capture.
		assertNull(shadowOf(camera).getNextStartedActivityForResult());
	}

	@Test
	public void quitDialog() throws Exception {
		PuzzleActivity puzzle = play(1, 1);
		// Dialog id 1 is the quit dialog.
		puzzle.showDialog(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(puzzle.getString(R.string.quit_game_title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button dismisses the dialog and leaves the game running.
		assertFalse(puzzle.isFinishing());
	}

	@Test
	public void back() throws Exception {
		PuzzleActivity puzzle = play(1, 1);
		win(surface(puzzle));
		assertTrue(puzzle.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(puzzle.isFinishing());
		// Back from the puzzle returns to the start screen, which on focus must show page 2, the
		// level just unlocked.
		main.restart().start().resume().windowFocusChanged(true);
		assertEquals(2, main.get().scroller.getCurrentPage());
		assertEquals(2 * main.get().scroller.getWidth(), main.get().scroller.getScrollX());
	}
}
