// Stand-in for Google Play services' PendingResult: the stand-in services answer at once, so
// the result is there when the callback is set and is handed to it straight away.
package com.google.android.gms.common.api;

public class PendingResult<R> {
    protected final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
