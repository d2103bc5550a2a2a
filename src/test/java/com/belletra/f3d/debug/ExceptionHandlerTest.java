/*
 * Checks that ExceptionHandler, on an uncaught exception, passes its callback the context it was
 * built with and the innermost cause of the chain, here two levels below the exception thrown.
 */
package com.belletra.f3d.debug;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExceptionHandlerTest {

	/** Thrown by the test's callback so the crash dialog thread (which ends the process) never starts. */
	private static class StopBeforeDialog extends RuntimeException {
	}

	@Test
	public void deepestCauseReachesTheCallback() {
		Context context = RuntimeEnvironment.getApplication();
		ExceptionHandler handler = new ExceptionHandler(context);
		Throwable root = new IllegalStateException("root");
		// One-element arrays let the lambda record what it receives, since it can only capture
		// effectively final locals.
		Throwable[] seen = new Throwable[1];
		Context[] seenContext = new Context[1];
		handler.setCallBack((c, ex) -> {
			seenContext[0] = c;
			seen[0] = ex;
			throw new StopBeforeDialog();
		});
		try {
			handler.uncaughtException(Thread.currentThread(),
					new RuntimeException("top", new Exception("middle", root)));
			// Reached only if uncaughtException returns normally, which means the callback never
			// ran and threw.
			fail();
		} catch (StopBeforeDialog expected) {
		}
		assertSame(root, seen[0]);
		assertSame(context, seenContext[0]);
	}
}
