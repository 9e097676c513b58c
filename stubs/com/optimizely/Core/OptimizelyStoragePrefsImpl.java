// Stands in for the missing OptimizelyStoragePrefsImpl of the A/B-testing SDK: the store kept in
// SharedPreferences.
package com.optimizely.Core;

import android.content.Context;
import android.content.SharedPreferences;

import com.optimizely.Optimizely;

public class OptimizelyStoragePrefsImpl implements OptimizelyStorage {
    private static final String PREFERENCES_NAME = "OptimizelyUserData";

    private final SharedPreferences preferences;

    public OptimizelyStoragePrefsImpl(Optimizely optimizely) {
        preferences = optimizely.getCurrentContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    // Writes commit at once: the crash handler writes from a dying process.
    @Override
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    @Override
    public void remove(String key) {
        preferences.edit().remove(key).commit();
    }

    @Override
    public void clearAll() {
        preferences.edit().clear().commit();
    }
}
