// Stands in for the missing PluginRegistry of the A/B-testing SDK: keeps the plugins, starts
// each one the data file (or whitelistPlugin) gives a config, and finds plugins by dimension.
package com.optimizely.integration;

import com.optimizely.Optimizely;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PluginRegistry {
    private final Optimizely optimizely;
    private final Map<String, OptimizelyPlugin> plugins = new ConcurrentHashMap<String, OptimizelyPlugin>();
    private final Map<String, OptimizelyPlugin> pluginsByDimension = new ConcurrentHashMap<String, OptimizelyPlugin>();
    private final Map<String, JSONObject> configs = new ConcurrentHashMap<String, JSONObject>();
    private final Map<String, JSONObject> overrideConfigs = new ConcurrentHashMap<String, JSONObject>();
    private final Set<String> started = Collections.synchronizedSet(new HashSet<String>());

    public PluginRegistry(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public void registerPlugin(OptimizelyPlugin plugin, boolean delayStart) {
        plugins.put(plugin.getPluginId(), plugin);
        for (String dimension : PluginRegistryUtils.getFullDimNames(plugin)) {
            pluginsByDimension.put(dimension, plugin);
        }
        if (!delayStart) {
            startPlugin(plugin);
        }
    }

    /** The override config wins over the data file's */
    public void enablePlugin(String pluginId, JSONObject overrideConfig) {
        overrideConfigs.put(pluginId, overrideConfig != null ? overrideConfig : new JSONObject());
    }

    public void loadPluginConfigs() {
        for (Map.Entry<String, Object> entry : optimizely.getOptimizelyData().getPluginConfigs().entrySet()) {
            if (entry.getValue() instanceof Map) {
                configs.put(entry.getKey(), new JSONObject((Map) entry.getValue()));
            }
        }
    }

    public void startDelayedPlugins() {
        for (OptimizelyPlugin plugin : plugins.values()) {
            startPlugin(plugin);
        }
    }

    public OptimizelyPlugin getPluginForDimension(String fullDimName) {
        return pluginsByDimension.get(fullDimName);
    }

    private void startPlugin(OptimizelyPlugin plugin) {
        String pluginId = plugin.getPluginId();
        JSONObject config = overrideConfigs.containsKey(pluginId) ? overrideConfigs.get(pluginId) : configs.get(pluginId);
        if (config == null || !started.add(pluginId)) {
            return;
        }
        if (plugin.start(optimizely, config)) {
            optimizely.getIntegrationEventsDispatcher().addListener(plugin.getOptimizelyEventsListener());
        }
    }
}
