/*
 * Contract a plugin implements to join the Optimizely client. It names its dimensions, live
 * variables, code blocks and dependencies. It is started with the client and a JSON config, and
 * later stopped. It also exposes visual-editor, evaluation and callback hooks.
 */
package com.optimizely.integration;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import com.optimizely.JSON.OptimizelyView;
import com.optimizely.Optimizely;

import java.util.List;

import org.json.JSONObject;

public interface OptimizelyPlugin {
    // Identification methods
    String getPluginId();
    /**
     * PluginRegistryUtils.getFullDimNames qualifies each entry as getPluginId() plus a dot plus
     * the name, and treats a null return as having no dimensions.
     */
    List<String> getDimensionNames(); // List of dimension names (without the plugin id prefix)
    List<String> getLiveVariables();
    List<String> getCodeBlocks();
    List<String> getDependencies();

    // Lifecycle management
    boolean start(Optimizely optimizelyClient, JSONObject pluginConfig);
    void stop();

    //Visual editor support
    List<OptimizelyView> getVisualChangesForActivity(Activity act, String experiment);
    List<String> getRequiredPermissions(Context context);
    View.OnTouchListener getOnTouchListener();

    //Live variable / feature flag manager
    <T> Object evaluateLiveVariable(Class<T> type, String variableName, T defaultValue);
    String evaluateCodeBlock(String blockName);
    boolean evaluateDimensions(String userId, JSONObject attributes);

    // Callback registry
    Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks();
    OptimizelyEventListener getOptimizelyEventsListener();
}
