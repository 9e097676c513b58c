// Stands in for the Backendless SDK's real-time table listeners: it keeps the listeners it is given.
package com.backendless.rt.data;

import com.backendless.async.callback.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

public class EventHandler<T> {
    private final List<AsyncCallback<T>> createListeners = new ArrayList<>();
    private final List<AsyncCallback<T>> updateListeners = new ArrayList<>();
    private final List<AsyncCallback<T>> deleteListeners = new ArrayList<>();

    public void addCreateListener(AsyncCallback<T> callback) {
        createListeners.add(callback);
    }

    public void addUpdateListener(AsyncCallback<T> callback) {
        updateListeners.add(callback);
    }

    public void addDeleteListener(AsyncCallback<T> callback) {
        deleteListeners.add(callback);
    }
}
