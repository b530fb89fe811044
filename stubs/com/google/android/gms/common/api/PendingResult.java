package com.google.android.gms.common.api;

/**
 * Stand-in for a pending Play services call: the result is ready at once and is handed to the
 * callback when it is set.
 */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        // Runs the callback at once, inside this call.
        callback.onResult(result);
    }
}
