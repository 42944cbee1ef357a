/*
 * Plays the click sound and scrolls the main screen's page scroller back to its first page.
 */
package com.fendarix;

import android.view.View;

final class ResetListener implements View.OnClickListener
{
	private MainScreen screen;
	
	ResetListener(MainScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public void onClick(View v)
	{
		SoundCache.getInstance(screen).play("click_btn.mp3", false);
		
		screen.scroller.setCurrentPage(0);
	}
}
