// Stands in for the Backendless SDK's user: its properties and password.
package com.backendless;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the SDK class, this stub has no getProperty or other getters.
 */
public class BackendlessUser {
    final Map<String, Object> properties = new HashMap<>();
    String password;

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    BackendlessUser copy() {
        BackendlessUser copy = new BackendlessUser();
        copy.properties.putAll(properties);
        copy.password = password;
        return copy;
    }
}
