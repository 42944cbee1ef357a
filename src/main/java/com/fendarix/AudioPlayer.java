/*
 * Plays one asset file through MediaPlayer on a background thread, either once or looping. play
 * and playLooping record the request under lock and start a thread running run, which opens and
 * prepares the asset, starts playback and then polls until state leaves 1. The value 0 is only the
 * initial state, 1 means playback is requested, and 3 means stop, completion, an error or the
 * thread's end has asked it to finish. Every change to state is made under lock and followed by
 * notifyAll, so a waiting thread reacts at once.
 */
package com.fendarix;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

public final class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable {

	private Context context;
	private int state = 0;
	private String assetName;
	private boolean looping;
	private boolean pendingStop;
	private MediaPlayer player;
	private Thread playerThread;
	private boolean playing;
	/**
	 * Set once the polled position is within 10000 ms of the duration, and never cleared
	 * afterwards.
	 */
	private boolean nearEnd;
	private int bufferPercent;

	/**
	 * Guards the fields shared by callers, the MediaPlayer callbacks and the playback thread, and
	 * is also the monitor they wait and notify on.
	 */
	private Object lock = new Object();

	public AudioPlayer(String filePath, Context context) {
		assetName = filePath;
		this.context = context;
	}

	/**
	 * A looping player is told to stop. Each thread stops and releases its own player at the end of
	 * run, so this waits until a stopped thread has ended before the next playback starts.
	 */
	private void releasePlayer() throws InterruptedException {
		if (looping && player != null) {
			state = 3;
			lock.notifyAll();
		}
		while (state == 3 && playerThread != null && playerThread.isAlive())
			lock.wait(50);
	}

	public void play() {
		try {
			synchronized (lock) {
				releasePlayer();
				// A one-shot playback still in state 1 is not stopped by releasePlayer, so a
				// second play call during it is ignored.
				if (state != 1) {
					looping = false;
					pendingStop = false;
					state = 1;
					// Now run in a background thread
					playerThread = new Thread(this);
					// run synchronizes on lock first, so the new thread cannot proceed until this
					// block is left.
					playerThread.start();
					lock.notifyAll();
				}
			}
		} catch (Exception e) {
		}
	}

	public void playLooping() {
		try {
			synchronized (lock) {
				releasePlayer();
				if (state != 1) {
					looping = true;
					pendingStop = false;
					state = 1;
					// Now run in a background thread
					playerThread = new Thread(this);
					playerThread.start();
					lock.notifyAll();
				}
			}
		} catch (Exception e) {
		}
	}

	public void stop() {
		synchronized (lock) {
			looping = false;
			state = 3;
			lock.notifyAll();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		synchronized (lock) {
			looping = false;
			state = 3;
			lock.notifyAll();
		}
		try {
			// Now wait for the player to stop
			playerThread.join();
		} catch (InterruptedException e) {
		}
		super.finalize();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer player, int percent) {
		synchronized (lock) {
			bufferPercent = percent;
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		synchronized (lock) {
			state = 3;
			lock.notifyAll();
		}
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		synchronized (lock) {
			state = 3;
			lock.notifyAll();
		}
		return false;
	}

	@Override
	public void run() {
		synchronized (lock) {
			if (player == null)
				player = new MediaPlayer();
		}
		try {
			player.setOnCompletionListener(this);
			player.setOnErrorListener(this);
			player.setOnBufferingUpdateListener(this);
			String localAssetName;
			boolean localIsLooping;
			synchronized (lock) {
				// assetName is set in the constructor, so this only waits if it was given null,
				// and it gives up once state leaves 0 and 1.
				while (assetName == null && (state == 0 || state == 1))
					lock.wait(250);
			}
			if (assetName == null) {
				synchronized (lock) {
					state = 3;
				}
			} else {
				localAssetName = assetName;
				localIsLooping = looping;
				synchronized (lock) {
					try {
						// Failures to open, set or prepare the asset are swallowed here, and the
						// thread carries on.
						AssetFileDescriptor asset = context.getAssets().openFd(localAssetName);
						player.setDataSource(asset.getFileDescriptor(), asset.getStartOffset(),
								asset.getLength());
						asset.close();
						player.prepare();
						player.setLooping(localIsLooping);
					} catch (Exception e2) {
					}
					lock.notifyAll();
				}
			}
			synchronized (lock) {
				// Only loops while state is still 0; play and playLooping set 1 before starting
				// the thread.
				while (state == 0) {
					lock.wait();
				}
			}
			int localState;
			synchronized (lock) {
				localState = state;
			}
			if (localState == 1) {
				player.start();
			}
			// Hang around doing nothing, until we stop or we play off the end

			synchronized (lock) {
				playing = true;
				// Re-checks the position every 3 s; notifyAll from stop, onCompletion or onError
				// wakes the wait early.
				while (state == 1) {
					if (!nearEnd) {
						int duration = player.getDuration();
						if (duration > 0) {
							// Positions are in milliseconds: for a 60000 ms track, nearEnd turns
							// true once the position passes 50000.
							nearEnd = (player.getCurrentPosition() + 10000) > duration;
						}
					}
					lock.wait(3000);
				}
				playing = false;
			}
			// Runs outside lock, so callbacks and callers are not blocked while the player shuts
			// down.
			player.stop();
			player.release();
			synchronized (lock) {
				player = null;
			}
		} catch (Exception e) {
		}
		// Reached both on normal end and after any exception, which lets releasePlayer's wait for
		// this thread finish.
		synchronized (lock) {
			state = 3;
		}
	}
}
