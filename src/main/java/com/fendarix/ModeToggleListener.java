/*
 * Flips GameHelper.style between 0 and 1, shows the matching role button image, stores the same
 * value as the role index, then reloads the level items for the new mode.
 */
package com.fendarix;

import android.view.View;

final class ModeToggleListener implements View.OnClickListener
{
	private MainScreen screen;
	
	ModeToggleListener(MainScreen screen)
	{
		this.screen = screen;
	}
	@Override
	public void onClick(View v)
	{
		if (GameHelper.style == 0) {
			GameHelper.style = 1;
			screen.roleButton.setBackgroundResource(R.drawable.w);
			GameHelper.setRoleIndex(1);
		} else {
			GameHelper.style = 0;
			screen.roleButton.setBackgroundResource(R.drawable.m);
			GameHelper.setRoleIndex(0);
		}
		screen.loadLevelItems();
	}
}
