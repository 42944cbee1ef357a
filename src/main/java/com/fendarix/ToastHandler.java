/*
 * Handler on a PuzzleActivity that answers only message 0, starting CameraActivity for request
 * code 2 with the puzzle surface's step as game_level. Other messages are ignored.
 */
package com.fendarix;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Message 0, sent when the board's camera button is pressed, opens the camera for the level on the
 * board; PuzzleActivity gets the result as request 2.
 */
final class ToastHandler extends Handler {
	private PuzzleActivity activity;
	
	ToastHandler(PuzzleActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			Intent intent = new Intent(activity, CameraActivity.class);
			// step is the level on the board: with level 2 open, game_level is 2.
			intent.putExtra("game_level", ((GameSurfaceView) activity.findViewById(R.id.puzzle_panel)).step);
			activity.startActivityForResult(intent, 2);
		}
	}
}
