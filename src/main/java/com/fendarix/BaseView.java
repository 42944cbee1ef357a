/*
 * Base for a screen region drawn on a GameSurfaceView. It holds the surface, bounds, background
 * bitmap, a level starting at 1 and an optional event listener. Its selection, touch and draw
 * hooks do nothing unless a subclass overrides them.
 */
package com.fendarix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public class BaseView implements IndexListener {
	protected GameSurfaceView view;
	protected Rect bounds;
	protected Bitmap background;
	protected int level;
	protected GameEventListener listener;
	
	public BaseView(GameSurfaceView surface, Rect bounds, Bitmap background) {
		this.view = surface;
		this.level = 1;
		this.bounds = bounds;
		this.background = background;
	}
	
	@Override
	public void onSelected(int id) {
	}
	
	public void onTouch(int x, int y, int touchAction) {
	}
	
	public void onDraw(Canvas canvas) {
	}
	
	public final void setListener(GameEventListener listener) {
		if (this.listener != listener)
			this.listener = listener;
	}
}
