/*
 * The reader checks hasMessage, reads the first id and data, then calls clearFirstMsg.
 */
package com.belletra.f3d.message;

/**
 * 游戏线程的消息队列接口：外部放入消息，处理方每次读取第一条。
 */
public interface MessageHandler {

	void clearFirstMsg();

	Object[] getFirstMessageData();

	int getFirstMessageId();

	boolean hasMessage();

	void sendMessage(int msgId, Object data);

	void sendMessage(int msgId, Object[] datas);
}
