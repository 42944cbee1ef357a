/*
 * Robolectric tests of MainScreen: the opening page, paging through levels, the ad overlay, the
 * role switch and its persistence, the score list, quitting, startup cleanup and the sound toggle.
 * Each test starts from resetProcess. Private state is read through TestSupport's field helper
 * where no view shows it.
 */
package com.fendarix;

import static com.fendarix.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Before
	public void setUp() throws Exception {
		resetProcess();
		// Gives every media source a 60000 ms duration and no preparation delay, so the background
		// music can be prepared and played under the shadow MediaPlayer.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private static int drawableOf(View view) {
		// Resource id the view's background drawable was created from, which the role test
		// compares against R.drawable values.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void start() throws Exception {
		unlock(3);
		MainScreen screen = launch().get();
		// There are ten pages: index 0 is the page help_btn returns to, and 1 to 9 show the level
		// pictures.
		assertEquals(10, screen.scroller.getChildCount());
		assertEquals(3, screen.scroller.getCurrentPage());
		// After unlock(3), the pager opens on page 3, scrolled exactly three page widths.
		assertEquals(3 * screen.scroller.getWidth(), screen.scroller.getScrollX());
		assertEquals(R.drawable.sound_on, shadowOf(screen.soundButton.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void browse() throws Exception {
		unlock(4);
		MainScreen screen = launch().get();
		ScrollerViewGroup pager = screen.scroller;
		pager.setCurrentPage(2);
		// A negative velocity moves forward one page, here from 2 to 3.
		fling(pager, -200);
		assertEquals(3, pager.getCurrentPage());
		// The release that ends the fling keeps the fling's page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Letting two seconds of the main looper pass and then calling computeScroll settles the
		// scroll on page 3's offset.
		pager.computeScroll();
		assertEquals(3 * pager.getWidth(), pager.getScrollX());
		fling(pager, 200);
		assertEquals(2, pager.getCurrentPage());
		fling(pager, -200);
		fling(pager, -200);
		assertEquals(4, pager.getCurrentPage());
		// After unlock(4), a further forward fling from page 4 stays on page 4.
		fling(pager, -200);
		assertEquals(4, pager.getCurrentPage());
		screen.findViewById(R.id.help_btn).performClick();
		assertEquals(0, pager.getCurrentPage());
	}

	@Test
	public void adsOnTheStartScreen() throws Exception {
		ActivityController<MainScreen> controller = launcher().create().start().resume();
		checkAdOverlay(controller, controller.get().adView, controller.get().exitAd);
	}

	/** The exit button is hidden until the ad shows on screen, and a touch on it hides both. */
	static void checkAdOverlay(ActivityController<?> shown, View adView, ImageView exitAd) {
		assertEquals(View.INVISIBLE, exitAd.getVisibility());
		// Before visible() the window isn't shown, so the exit button stays hidden; idle then runs
		// the callbacks queued on the main looper.
		shown.visible();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, exitAd.getVisibility());
		// A touch down at (5, 5) on the exit button must hide both the ad view and the button.
		touch(exitAd, MotionEvent.ACTION_DOWN, 5, 5, SystemClock.uptimeMillis());
		assertEquals(View.INVISIBLE, adView.getVisibility());
		assertEquals(View.INVISIBLE, exitAd.getVisibility());
	}

	@Test
	public void role() throws Exception {
		MainScreen screen = launch().get();
		assertEquals(R.drawable.m, drawableOf(screen.roleButton));
		assertEquals(R.drawable.m1, drawableOf(screen.scroller.getChildAt(1)));
		// One click switches to the second role: the button and every level page take the w
		// pictures, and the page count stays 10.
		screen.roleButton.performClick();
		assertEquals(R.drawable.w, drawableOf(screen.roleButton));
		assertEquals(R.drawable.w1, drawableOf(screen.scroller.getChildAt(1)));
		assertEquals(R.drawable.w9, drawableOf(screen.scroller.getChildAt(9)));
		assertEquals(10, screen.scroller.getChildCount());

		// After resetProcess, a fresh launch must restore the second role, seen as style 1 and the
		// w button.
		resetProcess();
		MainScreen again = launch().get();
		assertEquals(1, GameHelper.style);
		assertEquals(R.drawable.w, drawableOf(again.roleButton));
	}

	@Test
	public void scores() throws Exception {
		MainScreen screen = launch().get();
		// Scores are stored padded to ten digits. The list must show them unpadded and best first:
		// 10000, 900, 50, 7.
		for (int score : new int[] { 900, 10000, 50, 7 })
			GameHelper.recordScore(score);
		screen.findViewById(R.id.score_btn).performClick();
		ScoreShow show = follow(screen, ScoreShow.class).setup().get();
		ListView list = show.findViewById(R.id.listView1);
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("10000", ((TextView) first.findViewById(R.id.textView1)).getText().toString());
		// The first row gets R.drawable.first, while the fourth row's image is invisible.
		assertEquals(R.drawable.first, shadowOf(((ImageView) first.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("900", ((TextView) second.findViewById(R.id.textView1)).getText().toString());
		View fourth = list.getAdapter().getView(3, null, list);
		assertEquals("7", ((TextView) fourth.findViewById(R.id.textView1)).getText().toString());
		assertEquals(View.INVISIBLE, fourth.findViewById(R.id.imageView1).getVisibility());
	}

	@Test
	public void quit() throws Exception {
		ActivityController<MainScreen> controller = launch();
		// mode is set directly to 3000, and quitting must store it as a score.
		GameHelper.mode = 3000;
		assertTrue(controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		// Destroying the finished screen must also kill the process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		ArrayList<HashMap<String, String>> scores = GameHelper.getScores();
		assertEquals(1, scores.size());
		assertEquals("3000", GameHelper.stripLeadingZeros(scores.get(0).get("score")));

		// A run with no points records nothing.
		resetProcess();
		controller = launch();
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.pause().stop().destroy();
		// The first run's score is still stored, and the second run adds none.
		assertEquals(1, GameHelper.getScores().size());
	}

	@Test
	public void cleanUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notifications.notify(1, new Notification());
		File left = new File(app.getCacheDir(), "left.tmp");
		assertTrue(left.createNewFile());
		// Launch must remove both the planted notification and the planted cache file.
		launch();
		// The cleanup runs off the main thread, so this polls up to 100 times at 100 ms, ten
		// seconds in all.
		for (int i = 0; i < 100 && (left.exists() || shadowOf(notifications).size() > 0); i++)
			Thread.sleep(100);
		assertFalse(left.exists());
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void sound() throws Exception {
		MainScreen screen = launch().get();
		// SoundCache keeps its players in a private InsertionHashMap keyed by file name.
		InsertionHashMap cache = field(SoundCache.getInstance(screen), "cache");
		AudioPlayer music = (AudioPlayer) cache.get("background_music.mp3");
		// The background music player's state field reads 1 right after launch.
		assertEquals(1, (int) field(music, "state"));

		screen.soundButton.performClick();
		assertEquals(R.drawable.sound_off, shadowOf(screen.soundButton.getDrawable()).getCreatedFromResId());
		assertFalse(GameHelper.enabled);
		((Thread) field(music, "playerThread")).join(5000);
		// Once the player thread has ended, with up to five seconds allowed by the join, the state
		// reads 3.
		assertEquals(3, (int) field(music, "state"));
		screen.findViewById(R.id.start_btn).performClick();
		// With sound off, start_btn's click sound is never loaded into the cache.
		assertFalse(cache.containsKey("click_btn.mp3"));

		screen.soundButton.performClick();
		assertEquals(R.drawable.sound_on, shadowOf(screen.soundButton.getDrawable()).getCreatedFromResId());
		assertTrue(GameHelper.enabled);
		// Turning sound back on reuses the same player, whose state returns to 1.
		assertSame(music, cache.get("background_music.mp3"));
		assertEquals(1, (int) field(music, "state"));

		// Looping again while the music loops: the old thread has ended before the new one plays.
		Thread looping = field(music, "playerThread");
		// Waits until the player reports playing, so the second play call meets a running loop.
		while (!(boolean) field(music, "playing"))
			Thread.sleep(10);
		SoundCache.getInstance(screen).play("background_music.mp3", true);
		// play returns only after the earlier thread has finished.
		assertFalse(looping.isAlive());
		assertEquals(1, (int) field(music, "state"));
	}
}
