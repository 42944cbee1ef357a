/*
 * Cell of the puzzle board holding its solved-picture index, the rectangle it occupies and its
 * image, which draw paints at that rectangle's top-left.
 */
package com.fendarix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * One cell of the puzzle: index is its place in the solved picture. The blank cell has no image.
 */
public final class Tile {
	int index;
	Rect bounds;
	Bitmap image;
	
	public Tile(int index, Rect bounds, Bitmap image) {
		this.index = index;
		this.bounds = bounds;
		this.image = image;
	}
	
	public final void draw(Canvas canvas) {
		// A null image marks the blank cell, which draws nothing.
		if (image != null)
			canvas.drawBitmap(image, bounds.left, bounds.top, null);
	}
}
