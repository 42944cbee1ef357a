/*
 * Toggles GameHelper.enabled. Turning sound off swaps the icon and calls SoundCache.releaseAll;
 * turning it on swaps the icon back and restarts the looping background music.
 */
package com.fendarix;

import android.view.View;

final class SoundToggleListener implements View.OnClickListener
{
	private MainScreen screen;
	
	SoundToggleListener(MainScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public void onClick(View v)
	{
		if (GameHelper.enabled) {
			screen.soundButton.setImageResource(R.drawable.sound_off);
			SoundCache.getInstance(screen).releaseAll();
			GameHelper.enabled = false;
		}
		else {
			screen.soundButton.setImageResource(R.drawable.sound_on);
			GameHelper.enabled = true;
			SoundCache.getInstance(screen).play("background_music.mp3", true);
		}
	}
}
