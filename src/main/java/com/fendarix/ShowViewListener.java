/*
 * Callback run after an ad is shown; it makes the screen's exit-ad button visible.
 */
package com.fendarix;

import android.view.View;

import net.youmi.android.ai;

/*
 * 此类的默认设计为显示广告后回调的接口类。
 * */
final class ShowViewListener implements ai {
	private MainScreen screen = null;
	ShowViewListener(MainScreen screen) {
		this.screen = screen;
	}
	@Override
	public void a() {
		screen.exitAd.setVisibility(View.VISIBLE);
	}
}
