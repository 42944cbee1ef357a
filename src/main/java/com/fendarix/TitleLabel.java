/*
 * Draws a single line of text in bold white 22px type, anchored at the top-left corner of its
 * bounds.
 */
package com.fendarix;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class TitleLabel {
	private String text;
	private Rect bounds;
	private int flags;
	
	// Construct label with bounds and text
	public TitleLabel(Rect bounds, String text) {
		this.bounds = bounds;
		this.text = text;
		flags = 0;
	}
	
	// Draw the text
	public final void draw(Canvas canvas) {
        Paint textPaint = new Paint();
		Typeface myTypeface = Typeface.create("TimesNewRoman", Typeface.BOLD);
		textPaint.setColor(Color.WHITE);
		textPaint.setTypeface(myTypeface);
		textPaint.setTextSize(22);
		// bounds.top is used as the text baseline, so the glyphs rise above the rectangle rather
		// than filling it; the width, height and flags play no part in drawing.
		canvas.drawText(text, bounds.left, bounds.top, textPaint);
	}
}
