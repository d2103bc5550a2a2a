package com.belletra.f3d.components;

/**
 * 场景：渲染线程每帧交给它游戏 handler 队列里的一条消息，未暂停时再更新它一次。
 */
public abstract class Scene {

	/** 处理一条消息（msgId 和 MuliteMessageHandler 存的数据） */
	public abstract void handleMessage(int msgId, Object[] data);

	/** 更新一帧，deltaTime 为距上一帧的毫秒数（SystemClock.uptimeMillis） */
	public abstract void update(long deltaTime);
}
