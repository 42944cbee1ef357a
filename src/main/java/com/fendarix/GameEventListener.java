/*
 * Receives game events as a level number and an event id.
 */
package com.fendarix;

public interface GameEventListener {
	public void onEvent(int level, int eventId);
}
