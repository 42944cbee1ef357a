/*
 * Click listener that ignores every click; the stored screen is never read.
 */
package com.fendarix;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {
	private MainScreen screen;
	
	NoOpClickListener2(MainScreen screen) {
		this.screen = screen;
	}

	/* 点击时不做任何处理 */
	@Override
	public final void onClick(View v) {
	}
}
