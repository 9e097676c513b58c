// Stands in for the missing Result of the A/B-testing SDK: a promise that resolves once.
package com.optimizely.LogAndEvent;

import java.util.ArrayList;
import java.util.List;

public class Result<T> {

    public interface Handler<T> {
        void onResolve(boolean success, T value);
    }

    private final List<Handler<T>> handlers = new ArrayList<Handler<T>>();
    private boolean resolved;
    private boolean success;
    private T value;

    /**
     * Only the first call counts; handlers run on the calling thread.
     */
    public void resolve(boolean success, T value) {
        List<Handler<T>> waiting;
        synchronized (this) {
            if (resolved) {
                return;
            }
            resolved = true;
            this.success = success;
            this.value = value;
            waiting = new ArrayList<Handler<T>>(handlers);
            handlers.clear();
        }
        for (Handler<T> handler : waiting) {
            handler.onResolve(success, value);
        }
    }

    /**
     * Runs the handler on resolve, or at once if already resolved.
     */
    public void then(Handler<T> handler) {
        synchronized (this) {
            if (!resolved) {
                handlers.add(handler);
                return;
            }
        }
        handler.onResolve(success, value);
    }

    public synchronized boolean getSuccess() {
        return success;
    }
}
