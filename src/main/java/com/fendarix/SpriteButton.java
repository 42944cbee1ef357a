/*
 * Image button drawn on a Canvas: a press begun and released inside its bounds reports pieceId to
 * the IndexListener, and draw shows the bitmap for the current state.
 */
package com.fendarix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

public final class SpriteButton {
	
	private Rect bounds;
	
	private boolean pressed = false, enabled = false;
	
	private Bitmap normalImage, pressedImage, disabledImage;
	
	private IndexListener listener;
	
	private int pieceId;
	
	public SpriteButton(int pieceId, Rect bounds, Bitmap normal, Bitmap pressed, Bitmap disabled) {
		this.pieceId = pieceId;
		this.bounds = bounds;
		this.normalImage = normal;
		this.pressedImage = pressed;
		this.disabledImage = disabled;
		this.pressed = false;
		this.enabled = true;
	}
	
	/**
	 * Touches outside bounds are ignored entirely, so releasing outside leaves pressed set and the
	 * button drawn pressed until the next release inside.
	 */
	public final void handleTouch(int x, int y, int action) {
		if (!this.enabled) {
			return;
		}
		
		// If event was issued outside borders, return.
		if (!bounds.contains(x, y)) {
			return;
		}
		
		if (action == MotionEvent.ACTION_DOWN) {
			this.pressed = true;
		}
		
		if ((action == MotionEvent.ACTION_UP) && (this.pressed)) {
			// Fire onClick event
			listener.onSelected(pieceId);
			this.pressed = false;
		}
	}
	
	public final void draw(Canvas canvas) {
		if (this.enabled) {
			if (this.pressed) {
				if (this.pressedImage != null) {
					// Bitmaps are drawn unscaled at the top-left of bounds; a null bitmap draws
					// nothing for that state.
					canvas.drawBitmap(this.pressedImage, this.bounds.left, this.bounds.top, null);
				}
			}
			else {
				if (this.normalImage != null) {
					canvas.drawBitmap(this.normalImage, this.bounds.left, this.bounds.top, null);
				}
			}
		} else {
			if (this.disabledImage != null) {
				canvas.drawBitmap(this.disabledImage, this.bounds.left, this.bounds.top, null);
			}
		}
	}
	
	public final void setListener(IndexListener listen) {
		this.listener = listen;
	}
}
