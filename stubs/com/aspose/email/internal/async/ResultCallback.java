// Stand-in for Aspose.Email's ResultCallback, which no registry serves: the callback that an
// asynchronous operation hands its result to. Only what AsyncResultHandler uses is here.
package com.aspose.email.internal.async;

public abstract class ResultCallback {

	public abstract void onResult(AsyncResult result);
}
