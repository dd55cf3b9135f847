/*
 * Stand-in for Google Play services, which these machines cannot have: only the members that the
 * app calls. See the README.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * A result that the stand-in has already worked out: await() answers it on the calling thread,
 * and a callback gets it on the main looper, as Play services delivers results.
 */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }

    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }
}
