/*
 * Touch listener that hides the PuzzleActivity's ad view and exit button on any touch. When
 * GameHelper.showTouchHints is set, it first forwards the event to the ad view.
 */
package com.fendarix;

import android.view.MotionEvent;
import android.view.View;

final class PuzzleTouchListener implements View.OnTouchListener {
	private PuzzleActivity activity;
	
	PuzzleTouchListener(PuzzleActivity activity) {
		this.activity = activity;
	}

	/*
	 * A touch hides the ad view and the exit button.
	 * */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// showTouchHints starts false, so by default the ad view gets no copy of the event.
		if (GameHelper.showTouchHints) {
			GameHelper.dispatchTouch(event, activity.adView);
		}
		activity.adView.setVisibility(View.INVISIBLE);
		activity.exitAd.setVisibility(View.INVISIBLE);
		// Returning false lets the touched view go on handling the event.
		return false;
	}
}
