// Stands in for the missing OptimizelyVariables of the A/B-testing SDK: live variables take the
// value the running variations give their key, else their default.
package com.optimizely.Variable;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.optimizely.EditorModule;
import com.optimizely.Optimizely;

public class OptimizelyVariables {
    private static final Gson gson = new Gson();

    private final Optimizely optimizely;

    public OptimizelyVariables(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    // The editor cannot be had, so variables are not registered with it.
    public void setEditorModule(EditorModule editorModule) {
    }

    public LiveVariable<String> stringForKey(String key, String defaultValue, LiveVariable.Callback<String> callback) {
        return variable(key, defaultValue, String.class);
    }

    public LiveVariable<Boolean> booleanForKey(String key, Boolean defaultValue, LiveVariable.Callback<Boolean> callback) {
        return variable(key, defaultValue, Boolean.class);
    }

    public LiveVariable<Integer> integerForKey(String key, int defaultValue, LiveVariable.Callback<Integer> callback) {
        return variable(key, defaultValue, Integer.class);
    }

    public LiveVariable<Float> floatForKey(String key, float defaultValue, LiveVariable.Callback<Float> callback) {
        return variable(key, defaultValue, Float.class);
    }

    /** A color is an ARGB int */
    public LiveVariable<Integer> colorForKey(String key, int defaultValue, LiveVariable.Callback<Integer> callback) {
        return variable(key, defaultValue, Integer.class);
    }

    /** A point is {"x": .., "y": ..} */
    public LiveVariable<Point> pointForKey(String key, Point defaultValue, LiveVariable.Callback<Point> callback) {
        return variable(key, defaultValue, Point.class);
    }

    /** A rect is {"left": .., "top": .., "right": .., "bottom": ..} */
    public LiveVariable<Rect> rectForKey(String key, Rect defaultValue, LiveVariable.Callback<Rect> callback) {
        return variable(key, defaultValue, Rect.class);
    }

    private <T> LiveVariable<T> variable(String key, T defaultValue, Class<T> type) {
        JsonElement value = optimizely.getOptimizelyData().getVariable(key);
        if (value != null) {
            try {
                return new LiveVariable<T>(gson.fromJson(value, type));
            } catch (RuntimeException e) {
                optimizely.verboseLog(true, "OptimizelyVariables", "Variable %s is not a %s", key, type.getSimpleName());
            }
        }
        return new LiveVariable<T>(defaultValue);
    }
}
