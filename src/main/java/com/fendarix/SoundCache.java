/*
 * Caches AudioPlayer clips by name in one shared instance. play restarts a cached clip or creates,
 * starts and stores a new one; releaseAll stops all cached clips without removing them.
 */
package com.fendarix;

import android.content.Context;

import java.util.Iterator;
import java.util.Map;

public final class SoundCache {
	
	private static SoundCache instance = null;
    
	private Context context = null;
	
	private AudioPlayer currentClip;
	
	private InsertionHashMap cache = new InsertionHashMap(50);
	
	private int cacheSize = 0;
	
	private SoundCache(Context context) {
		this.context = context;
	}
	
	/**
	 * The context from the first call is kept; later contexts are ignored.
	 */
	public final static SoundCache getInstance(Context context) {
		if (instance == null) {
			instance = new SoundCache(context);
		}
		return instance;
	}

	public final synchronized void releaseAll() {
		if (cache==null) return;
		Iterator<Map.Entry<String,AudioPlayer>> itr = new InsertionHashMapIterator(this.cache);
		while (itr.hasNext()) {
			Map.Entry<String,AudioPlayer> entry = itr.next();
			if (entry==null) continue;
			AudioPlayer player = entry.getValue();
			if (player==null) continue;
			player.stop();
		}
	}
	
	public final synchronized void play(String name, boolean loop) {
		// With the global sound switch off, nothing plays and nothing is cached.
		if (!GameHelper.enabled) return;
		if (cache.containsKey(name)) {
			AudioPlayer player = (AudioPlayer)cache.get(name);
			if (loop) {
				player.playLooping();
			} else {
				player.play();
			}
		} else {
			// Checked before inserting: at 51 stored clips one is evicted, the last key in keySet
			// order, so at most 51 stay cached.
			if (cacheSize > 50) {
				int index = cache.size()-1;
				Object keys[] = cache.keySet().toArray();
				Object key = keys[index];
				Object val = cache.remove(key);
				((AudioPlayer)val).stop();
				cacheSize--;
			}
			AudioPlayer clip = new AudioPlayer(name, this.context);
			currentClip = clip;
			if (loop) {
				clip.playLooping();
			} else {
				clip.play();
			}
			cache.put(name, clip);
			cacheSize++;
		}
	}
}
