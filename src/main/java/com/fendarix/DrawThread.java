/*
 * Render loop for the game surface: while running is set, it locks the holder's canvas, has the
 * view's board draw into it and posts the frame. Another thread calls setRunning(false) to end it,
 * and running is volatile so the loop sees that write.
 */
package com.fendarix;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws the board on the surface over and over while running is set.
 */
final class DrawThread extends Thread {
	GameSurfaceView surfaceView;
	private SurfaceHolder holder;
	private volatile boolean running;
	
	DrawThread(GameSurfaceView surfaceView, SurfaceHolder holder) {
		this.surfaceView = surfaceView;
		this.holder = holder;
	}
	
	void setRunning(boolean running) {
		this.running = running;
	}
	
	@Override
	public void run() {
		while (running) {
			Canvas canvas = holder.lockCanvas();
			// A null canvas means the surface can't be drawn on now, so nothing is posted and the
			// loop tries again.
			if (canvas == null)
				continue;
			try {
				surfaceView.board.onDraw(canvas);
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}
}
