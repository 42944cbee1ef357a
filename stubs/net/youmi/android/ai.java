// Stand-in for the ad SDK, which can't be had here: the callback an AdView makes once its ad shows.
package net.youmi.android;

public interface ai {
	void a();
}
