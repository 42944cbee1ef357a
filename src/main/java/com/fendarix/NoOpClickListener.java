/*
 * Click listener for a PuzzleActivity whose onClick does nothing, so clicks on its view have no
 * effect.
 */
package com.fendarix;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
	private PuzzleActivity activity;
	
	NoOpClickListener(PuzzleActivity activity) {
		this.activity = activity;
	}

	/* A click does nothing. */
	@Override
	public final void onClick(View v) {
	}
}
