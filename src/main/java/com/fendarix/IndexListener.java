/*
 * Callback through which a SpriteButton reports the id of a completed press.
 */
package com.fendarix;

/**
 * Told the id of the SpriteButton that was pressed and released inside its bounds.
 */
public interface IndexListener {
	public void onSelected(int id);
}
