/*
 * Renders a white caption with a number under it, at the top-left of a rectangle, building the
 * number from one bitmap per digit. draw(Canvas) shows the count field that callers set.
 * TimerPanel reuses the two-argument draw to show its seconds instead.
 */
package com.fendarix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws a label with a number below it, from the digit bitmaps. Its callers keep the number
 * within three digits.
 */
public class CounterPanel {
	int count;
	private Rect bounds;
	private Bitmap[] numbers;
	private String label;
	
	public CounterPanel(Rect bounds, Bitmap[] numbers, String label) {
		this.bounds = bounds;
		this.numbers = numbers;
		this.label = label;
	}
	
	public void draw(Canvas canvas) {
		draw(canvas, count);
	}
	
	final void draw(Canvas canvas, int value) {
		Paint textPaint = new Paint();
		textPaint.setColor(Color.WHITE);
		textPaint.setTextSize(16);
		// Text size 16 puts the caption's baseline at top + 16, and the digits start just below it
		// at top + 20.
		canvas.drawText(label, bounds.left, bounds.top + 16, textPaint);
		
		String digits = String.valueOf(value);
		int x = bounds.left;
		for (int i = 0; i < digits.length(); i++) {
			// numbers must hold ten bitmaps for 0 to 9, picked by the character minus '0', so
			// value must not be negative. For 105 it draws numbers[1], numbers[0] and numbers[5],
			// each one right after the previous one's width.
			Bitmap digit = numbers[digits.charAt(i) - '0'];
			canvas.drawBitmap(digit, x, bounds.top + 20, null);
			x += digit.getWidth();
		}
	}
}
