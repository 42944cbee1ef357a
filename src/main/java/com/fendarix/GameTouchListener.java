/*
 * Forwards every touch on the game view to the screen's scroller, whose return value decides
 * whether the event is consumed.
 */
package com.fendarix;

import android.view.MotionEvent;
import android.view.View;

final class GameTouchListener implements View.OnTouchListener {
	private MainScreen screen;
	
	GameTouchListener(MainScreen screen) {
		this.screen = screen;
	}

	/*
	 * 游戏界面的触摸事件
	 * */
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return screen.scroller.onTouchEvent(event);
	}
}
