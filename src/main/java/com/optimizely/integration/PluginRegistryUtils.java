/*
 * Static helpers that read dimension names from JSON objects and build plugin-qualified names of
 * the form pluginId.dimension, so full and base names can be matched.
 */
package com.optimizely.integration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginRegistryUtils {
    public static String getBaseDimName(JSONObject dim) throws JSONException {
        String full = getFullDimName(dim);
        // Keeps the text after the last dot, so "plug.country" gives "country"; with no dot, -1 +
        // 1 = 0 and the whole name is returned.
        return full.substring(full.lastIndexOf(".") + 1);
    }

    public static String getFullDimName(JSONObject dim) throws JSONException {
        return dim.getString("name");
    }

    public static List<String> getFullDimNames(OptimizelyPlugin optimizelyPlugin) {
        if (optimizelyPlugin.getDimensionNames() == null)
            return new ArrayList<>();

        List<String> ret = new ArrayList<>(optimizelyPlugin.getDimensionNames().size());
        for (String curDim : optimizelyPlugin.getDimensionNames()) {
            ret.add(optimizelyPlugin.getPluginId() + "." + curDim);
        }
        return ret;
    }
}
