/*
 * Tests the result callback built from an operation's Completion. On success it completes the
 * operation's pending result with the operation's state, marked as completed synchronously,
 * releases it and clears pending. On error it passes the error to handleException and leaves the
 * pending result untouched.
 */
package com.aspose.email.internal.async;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class AsyncResultHandlerTest {

	@Test
	void aSuccessCompletesReleasesAndClearsThePendingResult() {
		AsyncOperation operation = new AsyncOperation();
		AsyncResult pending = new AsyncResult(false, null);
		operation.pending = pending;
		operation.state = "state";
		AsyncResultHandler handler = new AsyncResultHandler(new AsyncOperation.Completion(operation));
		handler.onResult(new AsyncResult(true, null));
		assertTrue(pending.completed && pending.released && pending.getCompletedSynchronously());
		assertSame("state", pending.state);
		assertNull(operation.pending);
		// A second success arrives when pending is already null; the test passes only if this call
		// does not throw.
		handler.onResult(new AsyncResult(true, null));
	}

	@Test
	void anErrorGoesToHandleExceptionAndLeavesThePendingResult() {
		AsyncOperation operation = new AsyncOperation();
		AsyncResult pending = new AsyncResult(false, null);
		operation.pending = pending;
		IllegalStateException error = new IllegalStateException("failed");
		// The error result was not completed synchronously, and the pending result stays neither
		// completed nor released.
		new AsyncResultHandler(new AsyncOperation.Completion(operation)).onResult(new AsyncResult(false, error));
		assertSame(error, operation.error);
		assertSame(pending, operation.pending);
		assertFalse(pending.completed || pending.released);
	}
}
