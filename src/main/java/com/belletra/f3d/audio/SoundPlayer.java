package com.belletra.f3d.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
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
	private boolean mEnable = true;

	private SoundPlayer(Context context) {
		mContext = context;
		mSoundPool = new SoundPool.Builder().setMaxStreams(MAX_STREAMS)
				.setAudioAttributes(new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_GAME).build())
				.build();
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

	// 未加载过的音效先加载再播放
	public void playSound(int rawId) {
		if (!mEnable) {
			return;
		}
		if (!hasSound(rawId)) {
			addSound(rawId);
		}
		mSoundPool.play(mSoundIds.get(rawId), 1f, 1f, 1, 0, 1f);
	}

	public void disableSound() {
		mEnable = false;
	}

	public void enableSound() {
		mEnable = true;
	}
}
