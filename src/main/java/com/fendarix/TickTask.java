/*
 * TimerTask that its Timer runs on a background thread, adding one to the panel's volatile seconds
 * up to 999.
 */
package com.fendarix;

import java.util.TimerTask;

/**
 * Adds one second to its panel on each run, up to the 999 that the panel can show.
 */
final class TickTask extends TimerTask {
	private TimerPanel panel;
	
	TickTask(TimerPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void run() {
		if (panel.seconds < 999)
			panel.seconds++;
	}
}
