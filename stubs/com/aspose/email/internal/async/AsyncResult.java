// Stand-in for Aspose.Email's AsyncResult, which no registry serves: the outcome of an
// asynchronous operation, and the pending result that the operation completes and releases.
// Only what AsyncResultHandler uses is here.
package com.aspose.email.internal.async;

public class AsyncResult {

	private final Throwable error;
	private boolean completedSynchronously;
	Object state;
	boolean completed;
	boolean released;

	public AsyncResult(boolean completedSynchronously, Throwable error) {
		this.completedSynchronously = completedSynchronously;
		this.error = error;
	}

	public boolean hasError() {
		return error != null;
	}

	public Throwable getError() {
		return error;
	}

	public boolean getCompletedSynchronously() {
		return completedSynchronously;
	}

	public void complete(boolean completedSynchronously, Object state) {
		this.completedSynchronously = completedSynchronously;
		this.state = state;
		completed = true;
	}

	public void release() {
		released = true;
	}
}
