// Stands in for the Backendless SDK's data service and the cloud's tables: one table per row class,
// with the relations and real-time listeners it is given.
package com.backendless;

import com.backendless.rt.data.EventHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataService {
    final Map<Class<?>, List<Object>> tables = new HashMap<>();
    final Map<String, List<Object>> relations = new HashMap<>();
    final Map<Class<?>, EventHandler<?>> handlers = new HashMap<>();
    long lastCreated;

    DataService() {
    }

    public <T> DataStore<T> of(Class<T> type) {
        synchronized (this) {
            if (!tables.containsKey(type)) {
                tables.put(type, new ArrayList<>());
            }
        }
        return new DataStore<>(this, type);
    }

    synchronized void clear() {
        tables.clear();
        relations.clear();
        handlers.clear();
    }
}
