/*
 * Static store shared by the screens: the level and role in play, the mode value, the sound and
 * touch-hint switches, and a notification manager. init must run first, because every preference
 * method reads prefs, which stays null until then. Progress and role are single ints. Each
 * recorded score adds three keyed strings and bumps a count, and getScores reads them back sorted
 * best first.
 */
package com.fendarix;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * The game's shared state: the level and role in play, this run's points, the sound switch, and
 * the progress, role and scores kept in the app's preferences.
 */
public final class GameHelper {
	static int currentLevel = 1;
	static int style = 0;
	static int mode = 0;
	static boolean enabled = true;
	static boolean showTouchHints = false;
	static NotificationManager notificationManager;
	
	private static Context context;
	private static SharedPreferences prefs;
	
	// Each role has its own picture for levels 1 to 9.
	private static final int[][] levelDrawables = {
		{ R.drawable.m1, R.drawable.m2, R.drawable.m3, R.drawable.m4, R.drawable.m5,
		  R.drawable.m6, R.drawable.m7, R.drawable.m8, R.drawable.m9 },
		{ R.drawable.w1, R.drawable.w2, R.drawable.w3, R.drawable.w4, R.drawable.w5,
		  R.drawable.w6, R.drawable.w7, R.drawable.w8, R.drawable.w9 } };
	
	static void init(Context c) {
		// Holds the application context rather than the given one, since these statics outlive any
		// one activity.
		context = c.getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// NotificationCleaner runs on its own thread, so init returns without waiting for it.
		new Thread(new NotificationCleaner()).start();
	}
	
	static int getLevelDrawable(int level) {
		// style picks the row (0 for the m pictures, 1 for the w pictures), and level runs 1 to 9
		// as index level - 1. Style 1 with level 9 gives w9; anything outside these ranges throws
		// ArrayIndexOutOfBoundsException.
		return levelDrawables[style][level - 1];
	}
	
	static int getLastIndex() {
		// With nothing saved, level 1 is the last one reached.
		return prefs.getInt("last_index", 1);
	}
	
	static void setLastIndex(int index) {
		// commit writes synchronously, so the value is stored when this returns.
		prefs.edit().putInt("last_index", index).commit();
	}
	
	static int getRoleIndex() {
		return prefs.getInt("role_index", 0);
	}
	
	static void setRoleIndex(int index) {
		prefs.edit().putInt("role_index", index).commit();
	}
	
	/**
	 * Scores are kept zero-padded to ten digits, so comparing them as text orders them by value.
	 */
	static void recordScore(int score) {
		// n is the next free suffix: the first score goes to score0, time0 and date0 and leaves
		// score_count at 1.
		int n = prefs.getInt("score_count", 0);
		Date now = new Date();
		// %010d turns 900 into 0000000900 and 10000 into 0000010000, so the text comparison ranks
		// 10000 higher.
		prefs.edit().putString("score" + n, String.format("%010d", score))
			.putString("time" + n, new SimpleDateFormat("HH:mm:ss").format(now))
			.putString("date" + n, new SimpleDateFormat("yyyy-MM-dd").format(now))
			.putInt("score_count", n + 1).commit();
	}
	
	static ArrayList<HashMap<String, String>> getScores() {
		ArrayList<HashMap<String, String>> scores = new ArrayList<HashMap<String, String>>();
		for (int i = 0, n = prefs.getInt("score_count", 0); i < n; i++) {
			HashMap<String, String> entry = new HashMap<String, String>();
			entry.put("score", prefs.getString("score" + i, ""));
			entry.put("time", prefs.getString("time" + i, ""));
			entry.put("date", prefs.getString("date" + i, ""));
			scores.add(entry);
		}
		// Best first.
		Collections.sort(scores, Collections.reverseOrder(new ScoreComparator(Collator.getInstance())));
		return scores;
	}
	
	static String stripLeadingZeros(String score) {
		// The lookahead always keeps one character: 0000003000 becomes 3000, and 0000000000
		// becomes 0.
		return score.replaceFirst("^0+(?=.)", "");
	}
	
	static void clearCache() {
		File[] files = context.getCacheDir().listFiles();
		// listFiles gives null when the cache directory can't be listed. Only its direct entries
		// are deleted.
		if (files != null)
			for (File file : files)
				file.delete();
	}
	
	static void dispatchTouch(MotionEvent event, View view) {
		view.dispatchTouchEvent(event);
	}
}
