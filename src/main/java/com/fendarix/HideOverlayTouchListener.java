/*
 * Hides the screen's ad view and exit-ad button on any touch, after forwarding the event to the ad
 * view when hints are on.
 */
package com.fendarix;

import android.view.MotionEvent;
import android.view.View;

final class HideOverlayTouchListener implements View.OnTouchListener {
	private MainScreen screen;
	
	HideOverlayTouchListener(MainScreen screen) {
		this.screen = screen;
	}

	/*
	 * 触摸时隐藏广告视图与退出广告视图
	 * */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (GameHelper.showTouchHints) {
			GameHelper.dispatchTouch(event, screen.adView);
		}
		screen.adView.setVisibility(View.INVISIBLE);
		screen.exitAd.setVisibility(View.INVISIBLE);
		// Returning false leaves the event to the view's own handling.
		return false;
	}
}
