/*
 * Checks that MuliteMessageHandler is a first-in first-out queue. Its head is read by id and data
 * and stays until clearFirstMsg removes it, and the queue caps how many messages it keeps.
 */
package com.belletra.f3d.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MuliteMessageHandlerTest {
	private final MessageHandler handler = new MuliteMessageHandler();

	@Test
	public void handsOutOneMessageUntilCleared() {
		handler.sendMessage(1, "a");
		// An Object[] goes in as the whole data array, while a single value comes back wrapped in
		// a one-element array.
		handler.sendMessage(2, new Object[] { "b", 3 });

		// Reading the head twice returns the same id, because reading never removes it.
		assertEquals(1, handler.getFirstMessageId());
		assertEquals(1, handler.getFirstMessageId());
		assertArrayEquals(new Object[] { "a" }, handler.getFirstMessageData());

		handler.clearFirstMsg();
		assertEquals(2, handler.getFirstMessageId());
		assertArrayEquals(new Object[] { "b", 3 }, handler.getFirstMessageData());

		handler.clearFirstMsg();
		assertFalse(handler.hasMessage());
		handler.clearFirstMsg(); // no-op when empty
	}

	@Test(expected = RuntimeException.class)
	public void emptyQueueHasNoFirstMessage() {
		handler.getFirstMessageId();
	}

	@Test
	public void fullQueueDropsNewMessages() {
		// Ids 0 to 32 are sent; after 31 clears the head is 31 and one more clear empties the
		// queue, so 32 messages were kept and id 32 was dropped.
		for (int i = 0; i < 33; i++) {
			handler.sendMessage(i, null);
		}
		for (int i = 0; i < 31; i++) {
			handler.clearFirstMsg();
		}
		assertEquals(31, handler.getFirstMessageId());
		handler.clearFirstMsg();
		assertFalse(handler.hasMessage());
	}
}
