// Stands in for the missing OptimizelyStorage of the A/B-testing SDK: the key-value store contract.
package com.optimizely.Core;

public interface OptimizelyStorage {
    String getString(String key, String defaultValue);

    void putString(String key, String value);

    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    void remove(String key);

    void clearAll();
}
