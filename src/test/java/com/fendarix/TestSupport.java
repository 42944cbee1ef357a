/*
 * Test helpers for Robolectric: resetProcess clears static state that tests share (the SoundCache
 * singleton and GameHelper's statics), unlock stores unlocked levels, and launch or launcher
 * builds the activity that the launcher intent resolves to. follow builds whichever activity the
 * previous one started. The touch helpers feed made-up MotionEvents into a view's
 * dispatchTouchEvent, and field and setField reach members by reflection. Because launcher only
 * builds the activity, state changed before setup() is in place before onCreate runs.
 */
package com.fendarix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game the way the launcher does and drives it with real touch events. */
final class TestSupport {
	/** A new process, as the app's start screen leaves it when it quits: statics start anew. */
	static void resetProcess() throws Exception {
		// The old cache is released before its field is nulled, so sounds from an earlier test are
		// not left loaded.
		Field sounds = SoundCache.class.getDeclaredField("instance");
		sounds.setAccessible(true);
		if (sounds.get(null) != null)
			((SoundCache) sounds.get(null)).releaseAll();
		sounds.set(null, null);
		GameHelper.currentLevel = 1;
		GameHelper.style = 0;
		GameHelper.mode = 0;
		GameHelper.enabled = true;
		GameHelper.showTouchHints = false;
	}

	/** Unlocks levels up to last, as won games leave them. */
	static void unlock(int last) {
		GameHelper.init(RuntimeEnvironment.getApplication());
		GameHelper.setLastIndex(last);
	}

	static ActivityController<MainScreen> launch() throws Exception {
		// setup() creates, starts and resumes the activity; windowFocusChanged(true) then gives it
		// window focus, as a real device would.
		return launcher().setup().windowFocusChanged(true);
	}

	/** The activity that the launcher's intent resolves to, not yet created. */
	@SuppressWarnings("unchecked")
	static ActivityController<MainScreen> launcher() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.fendarix");
		List<android.content.pm.ResolveInfo> found = RuntimeEnvironment.getApplication()
				.getPackageManager().queryIntentActivities(main, 0);
		// Takes the first match, so it throws if no launcher activity is declared for the package.
		Class<?> start = Class.forName(found.get(0).activityInfo.name);
		return Robolectric.buildActivity((Class<MainScreen>) start, main);
	}

	/** The activity that from last asked for, not yet created. */
	static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> expected) {
		// Returns null when nothing was started, and then next.getComponent() throws.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (!next.getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("started " + next);
		return Robolectric.buildActivity(expected, next);
	}

	static void touch(View view, int action, float x, float y, long at) {
		MotionEvent event = MotionEvent.obtain(at, at, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Recycled after dispatch because obtain takes events from a shared pool.
		event.recycle();
	}

	static void tap(View view, int x, int y) {
		long now = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, now);
		touch(view, MotionEvent.ACTION_UP, x, y, now + 50);
		// Runs work posted to the main thread, such as click callbacks that follow ACTION_UP.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A quick swipe: dx below zero turns forward, above zero back. */
	static void fling(View view, int dx) {
		long now = SystemClock.uptimeMillis();
		// The view must be laid out first, or the swipe starts at 0,0.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x, y, now);
		for (int i = 1; i <= 3; i++)
			touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y, now + 10 * i);
		touch(view, MotionEvent.ACTION_UP, x + dx, y, now + 40);
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		// Looks only in the runtime class, so a field declared in a superclass throws
		// NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}

	static void setField(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}
}
