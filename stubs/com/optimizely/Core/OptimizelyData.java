// Stands in for the missing OptimizelyData of the A/B-testing SDK: the data file (read from the
// local copy or downloaded from the back end), the experiments this user is bucketed into, and
// custom tags.
//
// Data file (JSON; every field optional):
// {"revision": "1",
//  "experiments": [{"id": "e1", "status": "running", "manual": false, "audiences": ["a1"],
//                   "variations": [{"id": "v1", "traffic": 5000, "variables": {"key": 1},
//                                   "code_blocks": {"block": "branch"}}, ...]}],
//  "goals": [{"id": 7, "type": "custom", "element_ids": ["x"], "experiment_ids": ["e1"]}],
//  "segments": [{"id": "s1", "api_name": "plan"}],
//  "audiences": {"a1": {"name": "Pro users",
//                       "conditions": ["and", {"type": "custom_tag", "name": "plan", "value": "pro"}]}},
//  "custom_tags": {"plan": "free"},
//  "plugins": {"pluginId": {...plugin config...}}}
// traffic is in 1/10000 of users; status "running" marks a running experiment.
package com.optimizely.Core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelyGoal;
import com.optimizely.JSON.OptimizelySegment;
import com.optimizely.LogAndEvent.OptimizelyTimeSeriesEventsManager;
import com.optimizely.LogAndEvent.Result;
import com.optimizely.Network.OptimizelyDownloader;
import com.optimizely.Network.OptimizelyNetworkResult;
import com.optimizely.Optimizely;
import com.optimizely.ViewModule;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class OptimizelyData {
    private static final String COMPONENT = "OptimizelyData";
    private static final String DATA_FILE_NAME = "OptimizelyDataFile.json";
    private static final String VISITED_KEY_PREFIX = "OptimizelyVisited_";
    private static final Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private final Optimizely optimizely;
    private final OptimizelyBucketing bucketing;

    private volatile DataFile dataFile = new DataFile();
    private volatile Map<String, OptimizelyExperiment> experimentsById = new LinkedHashMap<String, OptimizelyExperiment>();
    private final Set<String> runningExperimentIds = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, String> forcedVariations = new ConcurrentHashMap<String, String>();
    private final Map<String, String> customTags = new ConcurrentHashMap<String, String>();
    private volatile boolean shouldLoadData = true;

    private static class DataFile {
        String revision;
        List<OptimizelyExperiment> experiments;
        List<OptimizelyGoal> goals;
        List<OptimizelySegment> segments;
        Map<String, Object> audiences;
        Map<String, String> customTags;
        Map<String, Object> plugins;
    }

    public OptimizelyData(Optimizely optimizely, OptimizelyBucketing bucketing) {
        this.optimizely = optimizely;
        this.bucketing = bucketing;
    }

    /** The running experiments this user is bucketed into, each with its active variation */
    public Map<String, OptimizelyExperiment> getExperimentsById() {
        return experimentsById;
    }

    public List<OptimizelySegment> getSegments() {
        return list(dataFile.segments);
    }

    public Map<String, Object> getAudiences() {
        return map(dataFile.audiences);
    }

    public Map<String, Object> getPluginConfigs() {
        return map(dataFile.plugins);
    }

    public String getCodeRevision() {
        return dataFile.revision;
    }

    public void setCustomTag(String tagType, String tagValue) {
        if (tagValue == null) {
            customTags.remove(tagType);
        } else {
            customTags.put(tagType, tagValue);
        }
    }

    /** A tag set by the app wins over the data file's */
    public String getCustomTag(String name) {
        String value = customTags.get(name);
        return value != null ? value : map(dataFile.customTags).get(name);
    }

    public Map<String, String> getCustomTags() {
        Map<String, String> tags = new HashMap<String, String>(map(dataFile.customTags));
        tags.putAll(customTags);
        return tags;
    }

    public void forceVariationForExperiment(String experimentId, String variationId) {
        forcedVariations.put(experimentId, variationId);
    }

    public boolean isImplementorAttemptingToForceBucket() {
        return !forcedVariations.isEmpty();
    }

    public void setupExperiment(OptimizelyExperiment experiment) {
        experiment.setState(OptimizelyExperiment.STATE_RUNNING);
    }

    /** Running experiments are the ones events are counted for */
    public void addExperimentToRunningExperiments(OptimizelyExperiment experiment) {
        runningExperimentIds.add(experiment.getExperimentId());
    }

    /** The first view of an experiment on this install is stored and counted once */
    public static void markExperimentAsViewedIfNecessary(OptimizelyExperiment experiment, Optimizely optimizely) {
        OptimizelyStorage storage = optimizely.getOptimizelyStorage(optimizely.getCurrentContext());
        String key = VISITED_KEY_PREFIX + experiment.getExperimentId();
        if (!storage.getBoolean(key, false)) {
            storage.putBoolean(key, true);
            if (optimizely.getOptimizelyTimeSeriesEventManager() != null) {
                optimizely.getOptimizelyTimeSeriesEventManager().trackEventWithMetric(
                        OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.EXPERIMENT_ACTIVATED);
            }
        }
    }

    public boolean isVisited(OptimizelyExperiment experiment) {
        return optimizely.getOptimizelyStorage(optimizely.getCurrentContext())
                .getBoolean(VISITED_KEY_PREFIX + experiment.getExperimentId(), false);
    }

    /** Buckets again with the current user and tags */
    public void reloadData() {
        apply(dataFile);
    }

    public void setShouldLoadData(boolean shouldLoadData) {
        this.shouldLoadData = shouldLoadData;
    }

    public boolean hasRunnableExperimentsOrPlugins() {
        return !experimentsById.isEmpty() || !getPluginConfigs().isEmpty();
    }

    // Goals are matched by OptimizelyUtils.stripPackage, so view module goal loading is not needed.
    public void setViewModule(ViewModule viewModule) {
    }

    public void loadLocalDataFile(final Result result, boolean synchronous) {
        new OptimizelyLoader(optimizely).loadDataFile(new OptimizelyDataFileResult() {
            @Override
            public void onDataFile(boolean success) {
                result.resolve(success, null);
            }
        }, synchronous);
    }

    /**
     * Reads and applies the local copy of the data file; only until start has finished.
     */
    public boolean loadLocalDataFile() {
        File file = localFile();
        if (!shouldLoadData || file == null || !file.exists()) {
            return false;
        }
        try {
            BufferedSource source = Okio.buffer(Okio.source(file));
            try {
                apply(parse(source.readUtf8()));
            } finally {
                source.close();
            }
            return true;
        } catch (IOException | RuntimeException e) {
            optimizely.verboseLog(true, COMPONENT, "Could not read the local data file: %s", e.getLocalizedMessage());
            return false;
        }
    }

    public void fetchRemoteDataFile(OptimizelyNetworkResult<String> callback, boolean saveFile) {
        fetchRemoteDataFile(null, callback, saveFile);
    }

    /**
     * Downloads the data file off the main thread; then, on the main thread, applies it,
     * resolves the result and calls the callback once. With saveFile the download also becomes
     * the local copy.
     */
    public void fetchRemoteDataFile(final Result result, final OptimizelyNetworkResult<String> callback, final boolean saveFile) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        optimizely.getDownloader().downloadDataFile(new OptimizelyNetworkResult<String>() {
            @Override
            public void onDownloadFinished(final String json) {
                final DataFile file;
                try {
                    file = parse(json);
                } catch (RuntimeException e) {
                    onDownloadError(OptimizelyDownloader.ERROR_NETWORK);
                    return;
                }
                if (saveFile) {
                    save(json);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        apply(file);
                        if (result != null) {
                            result.resolve(true, null);
                        }
                        if (callback != null) {
                            callback.onDownloadFinished(json);
                        }
                    }
                });
            }

            @Override
            public void onDownloadError(final int errorCode) {
                optimizely.errorInComponent(false, COMPONENT, "Optimizely Logging",
                        "The data file could not be downloaded (error %d)", errorCode);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            result.resolve(false, null);
                        }
                        if (callback != null) {
                            callback.onDownloadError(errorCode);
                        }
                    }
                });
            }
        });
    }

    public void removeDataFile() {
        File file = localFile();
        if (file != null) {
            file.delete();
        }
    }

    /** Ids of the goals of this type whose element ids name the event (all of the type if none) */
    public List<Long> getGoalIds(String type, String name) {
        List<Long> ids = new ArrayList<Long>();
        for (OptimizelyGoal goal : list(dataFile.goals)) {
            if (goal.getId() == null || !type.equals(goal.getType())) {
                continue;
            }
            boolean matches = goal.getElementIds() == null || goal.getElementIds().isEmpty();
            for (String elementId : list(goal.getElementIds())) {
                matches |= name != null && OptimizelyUtils.stripPackage(elementId).equals(OptimizelyUtils.stripPackage(name));
            }
            if (matches) {
                ids.add(goal.getId());
            }
        }
        return ids;
    }

    /** Experiment id to variation id of the running experiments */
    public Map<String, String> getRunningVariations() {
        Map<String, String> variations = new HashMap<String, String>();
        for (OptimizelyExperiment experiment : runningExperiments()) {
            variations.put(experiment.getExperimentId(), experiment.getActiveVariation().getVariationId());
        }
        return variations;
    }

    /** The value the running variations give a live variable, or null */
    public JsonElement getVariable(String key) {
        for (OptimizelyExperiment experiment : runningExperiments()) {
            JsonElement value = experiment.getActiveVariation().getVariable(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** The branch the running variations choose for a code block, or null */
    public String getCodeBlockBranch(String blockName) {
        for (OptimizelyExperiment experiment : runningExperiments()) {
            String branch = experiment.getActiveVariation().getCodeBlockBranch(blockName);
            if (branch != null) {
                return branch;
            }
        }
        return null;
    }

    private List<OptimizelyExperiment> runningExperiments() {
        List<OptimizelyExperiment> running = new ArrayList<OptimizelyExperiment>();
        for (OptimizelyExperiment experiment : experimentsById.values()) {
            if (runningExperimentIds.contains(experiment.getExperimentId())) {
                running.add(experiment);
            }
        }
        return running;
    }

    /**
     * Buckets the user into each running experiment whose audiences they are in. Manual
     * experiments wait, pending, for activateManualExperiment; the others run at once.
     */
    private synchronized void apply(DataFile file) {
        dataFile = file;
        Map<String, OptimizelyExperiment> bucketed = new LinkedHashMap<String, OptimizelyExperiment>();
        for (OptimizelyExperiment experiment : list(file.experiments)) {
            if (!experiment.isActive() || !isUserInAudiences(experiment)) {
                continue;
            }
            OptimizelyExperiment.Variation variation = bucketing.chooseVariation(experiment,
                    forcedVariations.get(experiment.getExperimentId()));
            if (variation != null) {
                experiment.setActiveVariation(variation);
                bucketed.put(experiment.getExperimentId(), experiment);
            }
        }
        experimentsById = bucketed;
        runningExperimentIds.retainAll(bucketed.keySet());
        for (OptimizelyExperiment experiment : bucketed.values()) {
            if (!experiment.isManual()) {
                setupExperiment(experiment);
                addExperimentToRunningExperiments(experiment);
                markExperimentAsViewedIfNecessary(experiment, optimizely);
            }
        }
    }

    private boolean isUserInAudiences(OptimizelyExperiment experiment) {
        if (experiment.getAudiences().isEmpty()) {
            return true;
        }
        for (String audienceId : experiment.getAudiences()) {
            if (optimizely.getAudiencesManager() != null
                    && optimizely.getAudiencesManager().checkUserForAudience(audienceId, getAudiences())) {
                return true;
            }
        }
        return false;
    }

    private static DataFile parse(String json) {
        DataFile file = gson.fromJson(json, DataFile.class);
        if (file == null) {
            throw new JsonParseException("Empty data file");
        }
        return file;
    }

    private void save(String json) {
        File file = localFile();
        try {
            BufferedSink sink = Okio.buffer(Okio.sink(file));
            try {
                sink.writeUtf8(json);
            } finally {
                sink.close();
            }
        } catch (IOException | RuntimeException e) {
            optimizely.verboseLog(true, COMPONENT, "Could not save the data file: %s", e.getLocalizedMessage());
        }
    }

    private File localFile() {
        Context context = optimizely.getCurrentContext();
        return context == null ? null : new File(context.getFilesDir(), DATA_FILE_NAME);
    }

    private static <T> List<T> list(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    private static <K, V> Map<K, V> map(Map<K, V> map) {
        return map == null ? Collections.<K, V>emptyMap() : map;
    }
}
