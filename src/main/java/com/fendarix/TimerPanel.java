/*
 * Counter panel whose draw shows seconds rather than count. A TickTask run by a Timer advances
 * seconds, and the timer and task fields hold that pair.
 */
package com.fendarix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Timer;
import java.util.TimerTask;

/**
 * A counter panel that shows the seconds counted by its timer's task.
 */
public final class TimerPanel extends CounterPanel {
	Timer timer;
	TimerTask task;
	/**
	 * volatile because TickTask writes it on the timer's thread while the draw thread reads it.
	 */
	volatile int seconds;
	
	public TimerPanel(Rect bounds, Bitmap[] numbers, String label) {
		super(bounds, numbers, label);
	}
	
	@Override
	public void draw(Canvas canvas) {
		draw(canvas, seconds);
	}
}
