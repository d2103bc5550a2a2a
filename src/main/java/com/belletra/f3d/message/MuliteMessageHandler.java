/*
 * Keeps messages in a bounded queue and exposes only the head. `sendMessage` wraps the data in an
 * Android `Message` and offers it to a queue holding at most 32 entries; when the queue is full
 * the message is dropped and only a log line records it. Callers read the head through
 * `getFirstMessageId` and `getFirstMessageData`, both of which throw on an empty queue. They must
 * then call `clearFirstMsg` before the next message becomes visible.
 */
package com.belletra.f3d.message;

import android.os.Message;

import com.belletra.f3d.debug.WLog;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 
 * 一次只处理一条消息
 * 
 * 外部放入的消息放入消息队列中，每次只处理其中一条
 * 取得消息数据后，该信息仍留在消息队列中，直到调用clearFirstMsg
 * 因此每次面对的总是第一条，所以需要提供clearFirstMsg去清空第一条并且由此来限制一次只处理一条而不是全部处理
 * 
 * 注意：需要自行调用clearFirstMsg, 否则不会处理下一条
 * 
 */
public class MuliteMessageHandler implements MessageHandler {
    // 消息队列最大值
    private static final int MAX_MESSAGES_IN_QUEUE = 32;
    
    // 缓存等待处理的信息队列
    private Queue<Message> mMessageQueue = new ArrayBlockingQueue<Message>(MAX_MESSAGES_IN_QUEUE);
    
    @Override
    public void clearFirstMsg() {
        if(!mMessageQueue.isEmpty()) {
            mMessageQueue.poll();
        }
    }
    
    @Override
    public Object[] getFirstMessageData() {
        checkMessageQueue();
        // The cast relies on `obj` being an `Object[]`, which both `sendMessage` overloads ensure;
        // a single value arrives as a one-element array.
        return (Object [])mMessageQueue.peek().obj;
    }
    
    @Override
    public int getFirstMessageId() {
        checkMessageQueue();
        return mMessageQueue.peek().what;
    }
    
    @Override
    public boolean hasMessage() {
        return !mMessageQueue.isEmpty();
    }
    
    @Override
    public void sendMessage(int msgId, Object data) {
        Object []objs = { data };
        sendMessage(msgId, objs);
    }
    
    @Override
    public void sendMessage(int msgId, Object []datas) {
        Message message = Message.obtain();
        message.what = msgId;
        message.obj = datas;
        // `offer` returns false instead of blocking once 32 messages are waiting, so a 33rd send
        // is lost, not queued.
        boolean ret = mMessageQueue.offer(message);
        if(!ret) {
            WLog.d("message queue is full!");
        } else {
            WLog.d("add to message queue, msg num: " + mMessageQueue.size());
        }
    }
    private void checkMessageQueue() {
        if(mMessageQueue.isEmpty()) {
            WLog.d("empty message queue");
            throw new RuntimeException("Try get messages from empty message queue");
        }
        
    }
}
