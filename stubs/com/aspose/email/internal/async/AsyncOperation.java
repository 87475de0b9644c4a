// Stand-in for Aspose.Email's AsyncOperation, which no registry serves: an operation with the
// result it still has to complete (pending), the caller's state, and the error it ended with.
// Only what AsyncResultHandler uses is here.
package com.aspose.email.internal.async;

public class AsyncOperation {

	AsyncResult pending;
	Object state;
	Throwable error;

	static void handleException(AsyncOperation operation, Throwable error) {
		operation.error = error;
	}

	static class Completion {

		final AsyncOperation operation;

		Completion(AsyncOperation operation) {
			this.operation = operation;
		}
	}
}
