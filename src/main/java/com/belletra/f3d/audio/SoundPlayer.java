/*
 * Loads SoundPool effects on demand and plays them. mSoundIds maps raw resource ids to pool sound
 * ids. A sound requested before it was ever loaded is queued in mPlayOnLoad, and the load-complete
 * listener plays it once. mEnable gates playSound only, so addSound always loads.
 */
package com.belletra.f3d.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

/**
 * 音效播放（SoundPool），全局单例。音效按 raw 资源 id 加载一次后复用。
 */
public class SoundPlayer {
	private static final int MAX_STREAMS = 8;
	private static SoundPlayer sInstance;

	private final Context mContext;
	private final SoundPool mSoundPool;
	private final SparseIntArray mSoundIds = new SparseIntArray(); // rawId -> soundId
	private final SparseBooleanArray mPlayOnLoad = new SparseBooleanArray(); // 加载完就播放的 soundId
	private boolean mEnable = true;

	private SoundPlayer(Context context) {
		mContext = context;
		// At most MAX_STREAMS (8) effects sound at once, and USAGE_GAME marks them as game audio.
		mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build())
				.build();
		mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool pool, int soundId, int status) {
				// Status 0 means the load succeeded; the entry is deleted first so each queued
				// request plays only once.
				if (status == 0 && mPlayOnLoad.get(soundId)) {
					mPlayOnLoad.delete(soundId);
					pool.play(soundId, 1f, 1f, 1, 0, 1f);
				}
			}
		});
	}

	public static void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new SoundPlayer(context);
		}
	}

	public static SoundPlayer getSingleton() {
		return sInstance;
	}

	public void addSound(int rawId) {
		mSoundIds.put(rawId, mSoundPool.load(mContext, rawId, 1));
	}

	public boolean hasSound(int rawId) {
		return mSoundIds.indexOfKey(rawId) >= 0;
	}

	// 未加载过的音效先加载，加载完再播放 (SoundPool 异步加载)
	public void playSound(int rawId) {
		if (!mEnable) {
			return;
		}
		if (!hasSound(rawId)) {
			addSound(rawId);
			mPlayOnLoad.put(mSoundIds.get(rawId), true);
			return;
		}
		// Arguments are full left and right volume, priority 1, no loop (0) and normal rate 1.
		mSoundPool.play(mSoundIds.get(rawId), 1f, 1f, 1, 0, 1f);
	}

	public void disableSound() {
		mEnable = false;
	}

	public void enableSound() {
		mEnable = true;
	}
}
