/*
 * Implements ai for a PuzzleActivity: its a() makes the activity's exitAd button visible, and
 * PuzzleTouchListener hides it again on a touch.
 */
package com.fendarix;

import android.view.View;

import net.youmi.android.ai;

/*
 * Called back once the ad has shown: the exit button shows with it.
 * */
final class AdVisibilityListener implements ai {
	private PuzzleActivity activity = null;
	AdVisibilityListener(PuzzleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void a() {
		activity.exitAd.setVisibility(View.VISIBLE);
	}
}
