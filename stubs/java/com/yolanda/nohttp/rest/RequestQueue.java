// Stand-in for the NoHttp HTTP client library (com.yolanda.nohttp): runs requests one at a time on a worker thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {
    private final List<Request<?>> mRequests = new ArrayList<>();
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Sends the request on a worker thread and hands the outcome to the listener on the main
     * looper: onSucceed when it was answered and parsed, onFailed otherwise.
     */
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        synchronized (mRequests) {
            mRequests.add(request);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Response<T> response = request.execute();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mRequests) {
                            mRequests.remove(request);
                        }
                        if (request.isCanceled()) {
                            return;
                        }
                        if (response.getException() == null) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Cancels every pending request whose cancel sign equals the given one.
     */
    public void cancelBySign(Object sign) {
        synchronized (mRequests) {
            for (Request<?> request : mRequests) {
                if (sign.equals(request.getCancelSign())) {
                    request.cancel();
                }
            }
        }
    }
}
