/*
 * Plays the click sound and opens the ScoreShow activity, started from the main screen as context.
 */
package com.fendarix;

import android.content.Intent;
import android.view.View;

final class ScoreListener implements View.OnClickListener
{
	private MainScreen screen;
	
	ScoreListener(MainScreen screen)
	{
		this.screen = screen;
	}
	
	@Override
	public void onClick(View v)
	{
		SoundCache.getInstance(screen).play("click_btn.mp3", false);
		
		Intent nextActivity = new Intent(screen, ScoreShow.class);
		screen.startActivity(nextActivity);
	}
}
