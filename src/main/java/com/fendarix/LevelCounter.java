/*
 * Draws a level indicator made of a label, the current level and a slash with the total, which is
 * fixed at 9.
 */
package com.fendarix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class LevelCounter {
	private int current;
	private int total;
	private int textY;
	private Rect bounds;
	private GameSurfaceView view;
	
	// Construct level counter with bounds and the current level
	public LevelCounter(GameSurfaceView view, Rect bounds, int index) {
		this.current = index;
		this.bounds = bounds;
		this.total = 9;
		// drawText places text by its baseline, so the baseline sits 23px below the top of the
		// bounds.
		this.textY = this.bounds.top + 23;
		this.view = view;
	}
	
	// Draw the level label, the current level and the total
	public final void draw(Canvas canvas) {
		Paint textPaint = new Paint();
		Typeface myTypeface = Typeface.create("TimesNewRoman", Typeface.BOLD);

		textPaint.setColor(Color.GRAY);
		textPaint.setTypeface(myTypeface);
		textPaint.setTextSize(22);
		canvas.drawText(view.getResources().getString(R.string.cool_level), bounds.left, textY, textPaint);
		
		// The label starts at bounds.left, the total at +85 in gray and the current number at +65
		// in white; for example, with left 160 the number is drawn at x 225 and "/9" at x 245.
		canvas.drawText("/"+String.valueOf(this.total), bounds.left + 85, textY, textPaint);
		textPaint.setColor(Color.WHITE);
		canvas.drawText(String.valueOf(this.current), bounds.left + 65, textY, textPaint);
	}
}
