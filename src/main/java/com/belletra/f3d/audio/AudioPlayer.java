/*
 * Keeps at most one MediaPlayer for background music behind a single process-wide instance. play
 * swaps in a new player, while start, pause and isPlaying act on the current one. mEnable gates
 * only the calls that would start sound.
 */
package com.belletra.f3d.audio;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 背景音乐播放（MediaPlayer），全局单例。禁用后 play/start 不再出声。
 */
public class AudioPlayer {
	private static AudioPlayer sInstance;

	private final Context mContext;
	private MediaPlayer mPlayer;
	private boolean mEnable = true;

	private AudioPlayer(Context context) {
		mContext = context;
	}

	/**
	 * Only the first call builds the instance, so Contexts passed to later calls are ignored.
	 */
	public static void createSingleton(Context context) {
		if (sInstance == null) {
			sInstance = new AudioPlayer(context);
		}
	}

	public static AudioPlayer getSingleton() {
		return sInstance;
	}

	// 换成 rawId 的音乐并开始播放
	public void play(int rawId, boolean loop) {
		if (!mEnable) {
			return;
		}
		release();
		// MediaPlayer.create returns null when the resource cannot be prepared, which leaves no
		// player and no sound.
		mPlayer = MediaPlayer.create(mContext, rawId);
		if (mPlayer != null) {
			mPlayer.setLooping(loop);
			mPlayer.start();
		}
	}

	public void start() {
		if (mEnable && mPlayer != null && !mPlayer.isPlaying()) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	// 关闭声音：正在播放的音乐暂停
	public void disable() {
		pause();
		mEnable = false;
	}

	/**
	 * Does not resume playback; call start or play afterwards.
	 */
	public void enable() {
		mEnable = true;
	}

	public void destory() {
		release();
	}

	private void release() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}
}
