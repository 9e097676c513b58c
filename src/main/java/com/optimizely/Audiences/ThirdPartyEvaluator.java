/*
 * Decides whether a third-party audience condition holds by handing it to the plugin registered
 * for its dimension. The condition's full dimension name picks the plugin from the Optimizely
 * plugin registry, and the plugin's evaluateDimensions then runs with the base name and the whole
 * condition on the shared thread pool. The caller blocks for a short, bounded wait. A missing
 * plugin, an unreadable name, a timeout, an interruption or a plugin exception all yield false.
 */
package com.optimizely.Audiences;

import android.os.AsyncTask;

import com.optimizely.Optimizely;
import com.optimizely.crashreporting.OptimizelyUncaughtExceptionHandler;
import com.optimizely.integration.OptimizelyPlugin;
import com.optimizely.integration.PluginRegistryUtils;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyEvaluator implements DimensionsEvaluator<JSONObject> {

    private static final String COMPONENT = ThirdPartyEvaluator.class.getSimpleName();
    private Optimizely optimizely;

    /**
     * evaluate reads this as milliseconds, so a plugin has 10 ms to answer before the condition
     * counts as unmatched.
     */
    public static final int EVALUATION_TIMEOUT = 10;

    public ThirdPartyEvaluator(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public boolean evaluate(final JSONObject condition) {
        try {
            // Both names come from the condition JSON, and a JSONException from either lands in
            // the outer catch, which logs it and returns false.
            final String fullDimName = PluginRegistryUtils.getFullDimName(condition);
            final String baseDimName = PluginRegistryUtils.getBaseDimName(condition);
            final OptimizelyPlugin plugin = optimizely.getPluginRegistry().getPluginForDimension(fullDimName);
            if (plugin != null) {
                // Run the plugin's evaluation off the calling thread and wait at most EVALUATION_TIMEOUT ms for it
                AsyncTask<Void, Void, Boolean> evaluationTask = new AsyncTask<Void, Void, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Void... voids) {
                        return plugin.evaluateDimensions(baseDimName, condition);
                    }
                };
                evaluationTask.executeOnExecutor(OptimizelyThreadPoolExecutor.instance());
                try {
                    return evaluationTask.get(EVALUATION_TIMEOUT, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException | TimeoutException e) {
                    // The failure is reported under the full dimension name with the stack trace
                    // as text, and control then falls through to return false.
                    optimizely.errorInComponent(false, COMPONENT, PluginRegistryUtils.getFullDimName(condition), OptimizelyUncaughtExceptionHandler.transformStackTraceToString(e));
                }
            }
        } catch (JSONException e) {
            optimizely.verboseLog(false, COMPONENT, "Failure processing third party plugin, missing name", e);
        }
        return false;
    }

}
