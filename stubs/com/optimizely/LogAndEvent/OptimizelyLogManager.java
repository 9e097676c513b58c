// Stands in for the missing OptimizelyLogManager of the A/B-testing SDK: SDK error logs are
// stored in the data store and posted to the back end's logs endpoint.
package com.optimizely.LogAndEvent;

import com.optimizely.Build;
import com.optimizely.Optimizely;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class OptimizelyLogManager {
    static final String LOGS_PATH = "/logs";

    private final Optimizely optimizely;
    private final OptimizelyDataStore dataStore;
    private final OptimizelyEventsManager.Uploader uploader;
    private final Set<String> limitedMessages = Collections.synchronizedSet(new HashSet<String>());

    public OptimizelyLogManager(Optimizely optimizely, OptimizelyDataStore dataStore, Executor executor) {
        this.optimizely = optimizely;
        this.dataStore = dataStore;
        this.uploader = new OptimizelyEventsManager.Uploader(optimizely, dataStore, executor, OptimizelyDataStore.LOGS, LOGS_PATH);
    }

    public void flushLogs() {
        uploader.flushWithBackoff();
    }

    /**
     * With limitLogging a message is kept only the first time it is logged in this process.
     */
    public void log(String logTag, String message, boolean limitLogging) {
        if (limitLogging && !limitedMessages.add(message)) {
            return;
        }
        JSONObject log = new JSONObject();
        try {
            log.put("tag", logTag);
            log.put("message", message);
            log.put("project_id", optimizely.getProjectId());
            log.put("sdk_version", Build.sdkVersion());
            log.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            optimizely.verboseLog(true, "OptimizelyLogManager", "Error building log: %s", e.getLocalizedMessage());
        }
        dataStore.store(OptimizelyDataStore.LOGS, log.toString());
    }
}
