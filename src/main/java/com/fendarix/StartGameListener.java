/*
 * Starts the puzzle activity at the level shown on the scroller, capped at
 * GameHelper.getLastIndex.
 */
package com.fendarix;

import android.content.Intent;
import android.view.View;

final class StartGameListener implements View.OnClickListener
{
	private MainScreen screen;
	
	StartGameListener(MainScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public void onClick(View v)
	{
		SoundCache.getInstance(screen).play("click_btn.mp3", false);
		
		int pageIndex = screen.scroller.getCurrentPage();
		int last = GameHelper.getLastIndex();
		if (pageIndex >= last) {
			pageIndex = last;
		}         	         	
		
		GameHelper.currentLevel = pageIndex;
		
		// Page 0 also maps to the last index, so with last index 4, page 0 and every page from 4
		// upward start level 4.
		if(GameHelper.currentLevel == 0)
		{
			GameHelper.currentLevel = GameHelper.getLastIndex();
		}
		screen.startActivity(new Intent(screen, PuzzleActivity.class));
	}
}
