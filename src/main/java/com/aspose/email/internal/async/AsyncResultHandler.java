/*
 * Routes an asynchronous call's result for one operation: errors go to the operation's exception
 * handling, otherwise its pending object is completed with the synchronous flag and state,
 * released and cleared.
 */
package com.aspose.email.internal.async;

class AsyncResultHandler extends ResultCallback {

    final AsyncOperation.Completion owner;

    AsyncResultHandler(AsyncOperation.Completion owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(AsyncResult result) {
        if (result.hasError()) {
            AsyncOperation.handleException(owner.operation, result.getError());
            return;
        }

        if (owner.operation.pending != null) {
            owner.operation.pending.complete(result.getCompletedSynchronously(), owner.operation.state);
            owner.operation.pending.release();
            // Clearing after release makes any later successful result skip this block instead of
            // completing the same object again.
            owner.operation.pending = null;
        }
    }
}
