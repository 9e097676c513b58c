package com.optimizely;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.gson.JsonObject;
import com.optimizely.Audiences.DimensionsEvaluatorFactory;
import com.optimizely.Audiences.OptimizelyAudiencesManager;
import com.optimizely.Audiences.OptimizelyDimension;
import com.optimizely.Audiences.OptimizelyDimensionsManager;
import com.optimizely.CodeBlocks.OptimizelyCodeBlock;
import com.optimizely.CodeBlocks.OptimizelyCodeBlocks;
import com.optimizely.Core.OptimizelyBucketing;
import com.optimizely.Core.OptimizelyData;
import com.optimizely.Core.OptimizelySegmentsManager;
import com.optimizely.Core.OptimizelyStorage;
import com.optimizely.Core.OptimizelyStorageFactory;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.JSON.OptimizelySegment;
import com.optimizely.LogAndEvent.OptimizelyDataStore;
import com.optimizely.LogAndEvent.OptimizelyEventsManager;
import com.optimizely.LogAndEvent.OptimizelyLogManager;
import com.optimizely.LogAndEvent.OptimizelyTimeSeriesEventsManager;
import com.optimizely.LogAndEvent.Result;
import com.optimizely.Network.LoggingInterceptor;
import com.optimizely.Network.OptimizelyDownloader;
import com.optimizely.Network.OptimizelyNetworkResult;
import com.optimizely.Network.OptimizelyPreRunActions;
import com.optimizely.Variable.LiveVariable;
import com.optimizely.Variable.OptimizelyVariables;
import com.optimizely.crashreporting.OptimizelyUncaughtExceptionHandler;
import com.optimizely.integration.IntegrationEventsDispatcher;
import com.optimizely.integration.OptimizelyClassLoaderTask;
import com.optimizely.integration.OptimizelyEventListener;
import com.optimizely.integration.OptimizelyExperimentData;
import com.optimizely.integration.OptimizelyPlugin;
import com.optimizely.integration.PluginRegistry;
import com.optimizely.utils.OptimizelyLogBuffer;
import com.optimizely.utils.OptimizelySDKVerifier;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;
import com.optimizely.utils.VersionResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most static methods go through sharedInstance(), so calling any of them before start creates the
 * instance with the private constructor, which leaves context, the data store, the event,
 * time-series and log managers and storage unset until startOptimizelyInstance fills them.
 */
public class Optimizely {

    /**
     * OptimizelyStartState is the state of how far the SDK is in the starting process.
     */
    public enum OptimizelyStartState{
        NOT_STARTED,
        /**
         * Set at the top of start, before the token is checked; isActive already counts it as
         * active, so tracking calls store events while the data file is still loading.
         */
        STARTING,
        STARTED,
        /**
         * Set by stopOptimizely; since startOptimizelyInstance proceeds only from NOT_STARTED, a
         * stopped instance can't be started again in the same process.
         */
        STOPPED
    }

    /**
     * The mode is picked before start and read throughout: EDIT and PREVIEW hand setup to the
     * editor module, and only NORMAL mode flushes goal events and lets the download timer fetch.
     */
    public enum OptimizelyRunningMode{
        NORMAL ("Normal"),
        EDIT ("Edit"),
        PREVIEW ("Preview");

        private final String runningModeName;

        OptimizelyRunningMode(String runningModeName) {
            this.runningModeName = runningModeName;
        }

        @Override
        public String toString() {
            return runningModeName;
        }
    }


    /**
     * Used both as the android.util.Log tag and as the java.util.logging logger name for the
     * Robolectric copy of log lines.
     */
    final static String LOG_TAG = "Optimizely Logging";

    private static final String kOptimizelyDefaultsKey = "OptimizelyUserData";
    /**
     * Storage key under which getRandomUserId keeps the generated UUID; resetUserBucketing and the
     * forced-variation path in start remove it so a new one is drawn.
     */
    private static final String kOptimizelyDefaultsUserIdKey = "OptimizelyUserId";
    /**
     * Storage key for the id set through setUserId or setUniversalUserId; instanceGetUserId
     * prefers it over the random id.
     */
    private static final String kOptimizelyPPIDKey = "OptimizelyPPID";

    /**
     * The API token must split on this separator into exactly two parts, and the second becomes
     * projectId; for example "abc~123" yields projectId "123".
     */
    private static final String kTokenSeparator = "~";

    /**
     * 2 * 60 * 1000 = 120000 ms between downloads; startNetworkTimer schedules nothing when the
     * value is 0 or below.
     */
    private long dataFileDownloadInterval = 2 * 60 * 1000;   // 2 minutes is the default
    private int networkTimeout = 2000;

    /**
     * When false, verboseLog drops messages that aren't forced, unless the running mode is
     * PREVIEW.
     */
    boolean verboseLogging;
    private static Logger logger = Logger.getLogger(LOG_TAG);

    /**
     * Only gates dispatchEvents; sendEvents and the flush after trackEvent still send on demand
     * while this is false.
     */
    boolean automaticEventSending = true;
    /**
     * Read by dispatchRunnable, which reloads experiment data on each debounced dispatch while the
     * app is in the background and this is true.
     */
    private boolean shouldReloadExperimentsOnForegrounding = true;
    /**
     * Changed through setAppInForeground; a false-to-true change restarts the download timer, and
     * the timer only reposts itself while this is true.
     */
    private boolean appInForeground = false;
    /**
     * Combined with the app-store check in isEditGestureEnabled, so an app store build never
     * reports the gesture as enabled.
     */
    private boolean editGestureEnabled = true;
    private boolean visualExperiments = true;
    private boolean eventRecordingEnabled = true;
    /**
     * When true, startOptimizelyInstance doesn't call the pre-run endpoint check at all.
     */
    private boolean disableKillSwitch = false;

    /**
     * Static so it can be set before the instance exists; it is read once, when
     * initializeSubComponentsAndSetDefaults installs the handler, so a change after start has no
     * effect.
     */
    private static boolean enableUncaughtExceptionHandler = true;

    /**
     * Devices below this API level get no SDK at all: start returns false before touching
     * startState.
     */
    private static final int MINIMUM_ANDROID_API_REQUIRED = 14;

    // delay before queued events and logs are flushed
    private static final long DEBOUNCE_THRESHOLD = 5 * 1000;

    /**
     * Cache for isRoboUnitTest, so the class lookup normally runs once per process and later calls
     * just return isRoboTest.
     */
    private static boolean checkedForRobo = false;
    private static boolean isRoboTest = false;

    /**
     * Set at the top of every startOptimizelyInstance call, even one that returns early because
     * the instance is already running.
     */
    public Application application;
    String apiToken;
    OptimizelyDownloader cdnDownloader;
    /**
     * Second part of the token; getProjectId substitutes an empty string while this is null.
     */
    String projectId;
    /**
     * Cache for the resolved user id: instanceGetUserId fills it, setPPID overwrites it, and start
     * clears it when a variation was forced.
     */
    String userId;
    String optimizelyEndUserId;
    String universalUserId;
    /**
     * Non-null while network dumping is on; a client built later in
     * initializeSubComponentsAndSetDefaults gets it attached.
     */
    private LoggingInterceptor networkDebugger;

    private OptimizelyAudiencesManager audiencesManager;

    private ViewModule viewModule;
    private EditorModule editorModule;

    /**
     * May come from setHttpClient; initializeSubComponentsAndSetDefaults builds a default client
     * only when this is still null.
     */
    OkHttpClient httpClient;

    OptimizelyCodeBlocks codeBlocks;
    OptimizelyVariables variables;
    private OptimizelyBucketing bucketing;

    /**
     * Created on first use in startNetworkTimer, bound to the calling thread's looper;
     * stopOptimizely drops its pending runs.
     */
    private Handler dataDownloadHandler;
    /**
     * Created in initializeSubComponentsAndSetDefaults; until then dispatchEvents schedules
     * nothing.
     */
    private Handler dispatchHandler;

    // Representation of the data file. This is used to run experiments, store revenue events, etc.
    OptimizelyData data;
    OptimizelyEventsManager eventsManager; // stores goals and revenue data
    OptimizelySegmentsManager segmentsManager;
    private OptimizelyLogManager logManager; // collects logs and sends them off to Optimizely
    OptimizelyTimeSeriesEventsManager tsEventsManager;
    OptimizelyDimensionsManager dimensionsManager;

    /**
     * Replaced during initialization by a new store that the time-series, event and log managers
     * built there all share; stopOptimizely quits its database runner.
     */
    OptimizelyDataStore sharedDataStore;

    // User storage
    OptimizelyStorage userDefaults;
    OptimizelyRunningMode runningMode = OptimizelyRunningMode.NORMAL;
    OptimizelyStartState startState = OptimizelyStartState.NOT_STARTED;

    // Android operating system reference
    Context context;

    private PluginRegistry pluginRegistry;

    /**
     * Can be null, so each use checks it first.
     */
    OptimizelyLogBuffer logBuffer;

    IntegrationEventsDispatcher integrationEventsDispatcher;

    /**
     * The single instance all static methods share; getExperimentDataById and getAudiences read it
     * directly so they never create it.
     */
    static Optimizely sharedInstance;

    /**
     * Posted by dispatchEvents after the debounce delay. Time-series events and logs are flushed
     * in every mode, goal and revenue events only in NORMAL mode, all with exponential backoff,
     * unlike the immediate flush in sendEvents.
     */
    private final Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {

            //log manager is shared across both modes
            if (tsEventsManager != null) {
                tsEventsManager.flushEventsWithExponentialBackoff();
            }
            if (logManager != null) {
                logManager.flushLogs();
            }

            if (getRunningMode() == OptimizelyRunningMode.NORMAL) {
                if (eventsManager != null) {
                    eventsManager.flushEventsWithExponentialBackoff();
                }
                // A dispatch that fires after the app went to the background also reloads the
                // experiment data, unless reload-on-foregrounding was turned off.
                if(!appInForeground && shouldReloadExperimentsOnForegrounding){
                    refreshExperiments();
                }
            }
        }

    };

    /**
     * Read each time the download runnable is posted, both at first scheduling and at each repeat,
     * so a change applies from the next posting.
     */
    public static void setDataFileDownloadInterval(long ms){
        sharedInstance().dataFileDownloadInterval = ms;
    }

    /**
     * Flushes right away without backoff and does nothing unless the instance is STARTING or
     * STARTED; goal events go out only in NORMAL mode, while time-series events and logs go out in
     * every mode.
     */
    public static void sendEvents() {
        Optimizely optlyInstance = sharedInstance();

        if (!optlyInstance.isActive()) {
            return;
        }

        if (optlyInstance.tsEventsManager != null) {
            optlyInstance.tsEventsManager.flushEvents();
        }

        if (optlyInstance.logManager != null) {
            optlyInstance.logManager.flushLogs();
        }


        if (getRunningMode() == OptimizelyRunningMode.NORMAL) {
            if (optlyInstance.eventsManager != null) {
                optlyInstance.eventsManager.flushEvents();
            }
        }
    }

    public static void setAutomaticEventSending(boolean flag){
        sharedInstance().automaticEventSending = flag;
    }

    /**
     * Only stored here; other components read it through getNetworkTimeout.
     */
    public static void setNetworkTimeout(int networkTimeout){
        sharedInstance().networkTimeout = networkTimeout;
    }

    /**
     * Like the other static getters, creates the instance if none exists yet.
     */
    public static OptimizelyRunningMode getRunningMode() { return sharedInstance().runningMode; }

    public static OptimizelyStartState getStartState() { return sharedInstance().startState; }

    /**
     * Synchronized on the class so concurrent first calls create just one instance.
     */
    synchronized static Optimizely sharedInstance() {
        if (sharedInstance != null) {
            return sharedInstance;
        }

        sharedInstance = new Optimizely();
        return sharedInstance;
    }

    /**
     * Builds only the parts that need no Context; bucketing comes first because OptimizelyData
     * takes it, and the Context-bound parts wait for startOptimizelyInstance.
     */
    private Optimizely() {
        bucketing = new OptimizelyBucketing(this);
        data = new OptimizelyData(this, bucketing);
        codeBlocks = new OptimizelyCodeBlocks(this);
        variables = new OptimizelyVariables(this);
        integrationEventsDispatcher = new IntegrationEventsDispatcher(this);
        pluginRegistry = new PluginRegistry(this);
    }

    /**
     * Takes a Context up front, so unlike the private constructor it can also build the data
     * store, the time-series manager and storage; it doesn't register itself as sharedInstance.
     */
    protected Optimizely(Context context) {
        this.context = context;

        // initialize sub components
        sharedDataStore = new OptimizelyDataStore(this);
        tsEventsManager = new OptimizelyTimeSeriesEventsManager(this, sharedDataStore);
        bucketing = new OptimizelyBucketing(this);
        data = new OptimizelyData(this, bucketing);
        codeBlocks = new OptimizelyCodeBlocks(this);
        variables = new OptimizelyVariables(this);
        integrationEventsDispatcher = new IntegrationEventsDispatcher(this);
        pluginRegistry = new PluginRegistry(this);

        userDefaults = OptimizelyStorageFactory.getStorageSingleton(this);
    }

    public static void startOptimizelyWithAPIToken(String token, Application application) {
        startOptimizely(token, application);
    }

    public static void startOptimizely(String token, Application application) {

        // Passes localSynchronous as true to both the local file load and the remote fetch.
        sharedInstance().startOptimizelyInstance(token, application, true);
    }

    public static void startOptimizelyWithAPIToken(String token, Application application, OptimizelyEventListener listener) {
        // The listener is added only after start returns, so it misses a failed-to-start event
        // sent during the call, such as the kill-switch cancel.
        sharedInstance().startOptimizelyInstance(token, application, true);
        addOptimizelyEventListener(listener);
    }

    /**
     * Registers the listener before start so it also receives events dispatched during the call,
     * and passes localSynchronous as false.
     */
    public static void startOptimizelyAsync(String token, Application application,
                                            OptimizelyEventListener listener) {
        if (listener != null) {
            addOptimizelyEventListener(listener);
        }
        sharedInstance().startOptimizelyInstance(token, application, false);
    }

    public static void enableEditor() {
        // Only honoured while NOT_STARTED; once start has begun, the mode-specific setup has
        // already been chosen.
        if (sharedInstance().startState == OptimizelyStartState.NOT_STARTED) {
            sharedInstance().runningMode = OptimizelyRunningMode.EDIT;
        }
    }

    public static void setVerboseLogging(boolean flag) {
        sharedInstance().verboseLogging = flag;
    }

    /**
     * Turning dumping on with an existing client rebuilds it with the logger as a network
     * interceptor; with no client yet, the logger is attached when initialization builds one.
     * Turning it off replaces an existing client with a fresh default HTTP/2 and HTTP/1.1 client,
     * which also drops the settings of a client passed to setHttpClient. If dumping was never on,
     * turning it off changes nothing.
     */
    public static void setDumpNetworkCalls(boolean flag) {
        Optimizely optimizely = sharedInstance();
        if (flag) {
            if (optimizely.networkDebugger == null) {
                optimizely.networkDebugger = new LoggingInterceptor();
            }
            if (optimizely.httpClient != null) {
                optimizely.httpClient = optimizely.httpClient.newBuilder()
                        .addNetworkInterceptor(optimizely.networkDebugger)
                        .build();
            }
        } else {
            if (optimizely.networkDebugger != null) {
                if (optimizely.httpClient != null) {
                    optimizely.httpClient = new OkHttpClient.Builder()
                            .protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1))
                            .build();
                }
                optimizely.networkDebugger = null;
            }
        }
    }

    /**
     * Maps each experiment id in the data file to its active variation id, with no start or
     * running-state check, so every experiment held is included.
     */
    public static Map<String, String> getActiveExperiments() {
            Map<String, String> data = new HashMap<String, String>();
        OptimizelyData optimizelyData = sharedInstance().getOptimizelyData();
        if (optimizelyData != null) {
            Map<String, OptimizelyExperiment> experimentsMap = optimizelyData.getExperimentsById();
            for (String key : experimentsMap.keySet()) {
                OptimizelyExperiment experiment = experimentsMap.get(key);
                String variationId = experiment.getActiveVariation().getVariationId();
                data.put(key, variationId);
            }
        }

        return data;
    }

    /**
     * Returns null until startState is STARTED, and also for an id missing from the data file.
     */
    public static OptimizelyExperimentData getExperimentDataById(String experimentId) {
        // don't do any of this if it hasn't started
        if (sharedInstance == null || sharedInstance.startState != OptimizelyStartState.STARTED) {
            return null;
        }
        OptimizelyExperimentData data = null;
        Map<String, OptimizelyExperiment> experimentsMap =
                sharedInstance.getOptimizelyData().getExperimentsById();
        OptimizelyExperiment optimizelyExperiment = experimentsMap.get(experimentId);
        if (optimizelyExperiment != null){
            data = IntegrationEventsDispatcher.getStateForExperiment(sharedInstance.getOptimizelyData(),
                    optimizelyExperiment);
        }
        return data;
    }

    /**
     * Same walk as getActiveExperiments but with full state objects; null map entries are skipped
     * and there is no start check.
     */
    public static Map<String, OptimizelyExperimentData> getAllExperiments() {
        Map<String, OptimizelyExperimentData> data = new HashMap<String, OptimizelyExperimentData>();
        OptimizelyData optimizelyData = sharedInstance().getOptimizelyData();

        if (optimizelyData != null) {
            Map<String, OptimizelyExperiment> experimentsMap = optimizelyData.getExperimentsById();
            for (String key : experimentsMap.keySet()) {
                OptimizelyExperiment optimizelyExperiment = experimentsMap.get(key);
                if (optimizelyExperiment != null) {
                    OptimizelyExperimentData optimizelyExperimentData =
                            IntegrationEventsDispatcher.getStateForExperiment(optimizelyData, optimizelyExperiment);
                    data.put(key, optimizelyExperimentData);
                }
            }
        }
        return data;
    }

    /**
     * Keeps only experiments ever visited whose state isn't the disabled marker string, compared
     * exactly.
     */
    @SuppressWarnings("unused")
    public static Map<String, OptimizelyExperimentData> getVisitedExperiments() {
        Map<String, OptimizelyExperimentData> data = new HashMap<String, OptimizelyExperimentData>();
        OptimizelyData optimizelyData = sharedInstance().getOptimizelyData();

        if (optimizelyData != null) {
            Map<String, OptimizelyExperiment> experimentsMap = optimizelyData.getExperimentsById();
            for (String key : experimentsMap.keySet()) {
                OptimizelyExperiment optimizelyExperiment = experimentsMap.get(key);
                if (optimizelyExperiment != null) {
                    OptimizelyExperimentData optimizelyExperimentData =
                            IntegrationEventsDispatcher.getStateForExperiment(optimizelyData, optimizelyExperiment);
                    if(optimizelyExperimentData.visitedEver && !optimizelyExperimentData.state.equals("optimizelyExperimentDataStateDisabled")){
                        data.put(key, optimizelyExperimentData);
                    }
                }
            }
        }
        return data;
    }

    /**
     * Converts each segment through the lazily built dimensions manager; segments it returns null
     * for are left out, so the list can be shorter than the segment count.
     */
    public static ArrayList<OptimizelyDimension> getDimensions(){
        List<OptimizelySegment> segments = sharedInstance().getOptimizelyData().getSegments();
        ArrayList<OptimizelyDimension> dimensions = new ArrayList<OptimizelyDimension>(segments.size());

        for (OptimizelySegment segment : segments){
            OptimizelyDimension dimension = sharedInstance().getOptimizelyDimensionsManager().convertToDimension(segment);

            if(dimension != null) {
                dimensions.add(dimension);
            }
        }

        return dimensions;
    }

    /**
     * Only recorded in NORMAL mode and before start begins; otherwise silently ignored. Start
     * later sees isImplementorAttemptingToForceBucket and drops the cached and stored random user
     * id.
     */
    public static void forceVariation(final String experimentId, final String variationId) {

        if (sharedInstance().runningMode != OptimizelyRunningMode.NORMAL || sharedInstance().startState != OptimizelyStartState.NOT_STARTED) return;

        sharedInstance().data.forceVariationForExperiment(experimentId, variationId);
    }

    /**
     * Create a {@link  OptimizelyCodeBlock}
     *
     * @param name code block name
     * @param branches Branch names
     * @return code block object
     */
    public static OptimizelyCodeBlock codeBlockWithBranchNames(String name, String... branches) {
        return sharedInstance().codeBlocks.makeCodeBlock(name, branches);
    }

    /**
     * Create a {@link OptimizelyCodeBlocks.OptimizelyCodeBlockBuilder}
     *
     * @param name code block name
     * @return code block builder
     */
    public static OptimizelyCodeBlocks.OptimizelyCodeBlockBuilder codeBlock(String name) {
        return sharedInstance().codeBlocks.blockBuilder(name);
    }

    /**
     * Returns a live variable for the given key.
     *
     * @param key variable key
     * @param defaultValue the default value for this variable
     * @return the live variable
     */
    public static LiveVariable<String> stringForKey(String key, String defaultValue) {
        // Overloads without a callback pass null; each typed family below forwards to
        // OptimizelyVariables the same way.
        return sharedInstance().variables.stringForKey(key, defaultValue, null);
    }

    public static LiveVariable<String> stringForKey(String key, String defaultValue, LiveVariable.Callback<String> callback) {
        return sharedInstance().variables.stringForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Boolean> booleanForKey(String key, Boolean defaultValue) {
        return sharedInstance().variables.booleanForKey(key, defaultValue, null);
    }

    public static LiveVariable<Boolean> booleanForKey(String key, Boolean defaultValue, LiveVariable.Callback<Boolean> callback) {
        return sharedInstance().variables.booleanForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Integer> integerForKey(String key, int defaultValue) {
        return sharedInstance().variables.integerForKey(key, defaultValue, null);
    }

    public static LiveVariable<Integer> integerForKey(String key, int defaultValue, LiveVariable.Callback<Integer> callback) {
        return sharedInstance().variables.integerForKey(key, defaultValue, callback);
    }

    /**
     * Calls the instance method with false and discards the returned result.
     */
    public static void fetchNewDataFile() {
        sharedInstance().fetchNewDataFile(false);
    }

    public static void fetchNewDataFileAsync() {
        sharedInstance().fetchNewDataFile(true);
    }

    /**
     * Only affects a later start, since initializeSubComponentsAndSetDefaults is where the flag is
     * read.
     */
    public static void setEnableUncaughtExceptionHandler(boolean enable) {
        enableUncaughtExceptionHandler = enable;
    }

    /**
     * Returns a result resolved as failed unless STARTED. With enableFileStoreUse false the result
     * is resolved as successful right after the fetch is issued, whatever the download does; with
     * true the result is handed to fetchRemoteDataFile to resolve.
     */
    public Result<Void> fetchNewDataFile(boolean enableFileStoreUse) {
        final Result<Void> result = new Result<Void>();
        if (!getStartState().equals(OptimizelyStartState.STARTED)) {
            Log.e(LOG_TAG, "Tried to fetch new data file before Optimizely was started.");
            result.resolve(false, null);
            return result;
        }
        sharedInstance().getOptimizelyData().fetchRemoteDataFile(result, null, enableFileStoreUse);
        if (!enableFileStoreUse) {
            result.resolve(true, null);
        }
        return result;
    }

    public static LiveVariable<Float> floatForKey(String key, float defaultValue) {
        return sharedInstance().variables.floatForKey(key, defaultValue, null);
    }

    public static LiveVariable<Float> floatForKey(String key, float defaultValue, LiveVariable.Callback<Float> callback) {
        return sharedInstance().variables.floatForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Integer> colorForKey(String key, int defaultValue) {
        return sharedInstance().variables.colorForKey(key, defaultValue, null);
    }

    public static LiveVariable<Integer> colorForKey(String key, int defaultValue, LiveVariable.Callback<Integer> callback) {
        return sharedInstance().variables.colorForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Point> pointForKey(String key, Point defaultValue) {
        return sharedInstance().variables.pointForKey(key, defaultValue, null);
    }

    public static LiveVariable<Point> pointForKey(String key, Point defaultValue, LiveVariable.Callback<Point> callback) {
        return sharedInstance().variables.pointForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Rect> rectForKey(String key, Rect defaultValue) {
        return sharedInstance().variables.rectForKey(key, defaultValue, null);
    }

    public static LiveVariable<Rect> rectForKey(String key, Rect defaultValue, LiveVariable.Callback<Rect> callback) {
        return sharedInstance().variables.rectForKey(key, defaultValue, callback);
    }

    /**
     * These *Variable methods are aliases of the *ForKey methods above and reach the same
     * OptimizelyVariables calls.
     */
    public static LiveVariable<String> stringVariable(String key, String defaultValue) {
        return sharedInstance().variables.stringForKey(key, defaultValue, null);
    }

    public static LiveVariable<String> stringVariable(String key, String defaultValue, LiveVariable.Callback<String> callback) {
        return sharedInstance().variables.stringForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Boolean> booleanVariable(String key, Boolean defaultValue) {
        return sharedInstance().variables.booleanForKey(key, defaultValue, null);
    }

    public static LiveVariable<Boolean> booleanVariable(String key, Boolean defaultValue, LiveVariable.Callback<Boolean> callback) {
        return sharedInstance().variables.booleanForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Integer> integerVariable(String key, int defaultValue) {
        return sharedInstance().variables.integerForKey(key, defaultValue, null);
    }

    public static LiveVariable<Integer> integerVariable(String key, int defaultValue, LiveVariable.Callback<Integer> callback) {
        return sharedInstance().variables.integerForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Float> floatVariable(String key, float defaultValue) {
        return sharedInstance().variables.floatForKey(key, defaultValue, null);
    }

    public static LiveVariable<Float> floatVariable(String key, float defaultValue, LiveVariable.Callback<Float> callback) {
        return sharedInstance().variables.floatForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Integer> colorVariable(String key, int defaultValue) {
        return sharedInstance().variables.colorForKey(key, defaultValue, null);
    }

    public static LiveVariable<Integer> colorVariable(String key, int defaultValue, LiveVariable.Callback<Integer> callback) {
        return sharedInstance().variables.colorForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Point> pointVariable(String key, Point defaultValue) {
        return sharedInstance().variables.pointForKey(key, defaultValue, null);
    }

    public static LiveVariable<Point> pointVariable(String key, Point defaultValue, LiveVariable.Callback<Point> callback) {
        return sharedInstance().variables.pointForKey(key, defaultValue, callback);
    }

    public static LiveVariable<Rect> rectVariable(String key, Rect defaultValue) {
        return sharedInstance().variables.rectForKey(key, defaultValue, null);
    }

    public static LiveVariable<Rect> rectVariable(String key, Rect defaultValue, LiveVariable.Callback<Rect> callback) {
        return sharedInstance().variables.rectForKey(key, defaultValue, callback);
    }

    /**
     * Null events are dropped. In EDIT mode with an editor module the event is echoed to the
     * editor as a trackEvent message; independently it is stored as a goal when the instance is
     * STARTING or STARTED, and dropped with a forced warning otherwise.
     */
    public static void trackEvent(final String event) {
        if (event == null) return;
        final Optimizely optimizely = sharedInstance();
        if (optimizely.isEditorEnabled() && optimizely.editorModule != null) {
            JsonObject eventMessage = new JsonObject();
            eventMessage.addProperty("action", "trackEvent");
            eventMessage.addProperty("description", event);
            optimizely.editorModule.sendObjectImmediate(eventMessage);
        }

        //Track the event even when in preview mode
        if (optimizely.isActive() && optimizely.eventsManager != null) {
            OptimizelyEventsManager manager = optimizely.getOptimizelyEventsManager();
            Result<Long> result = manager.storeGoalDataForCustomEvent(event);
            result.then(new Result.Handler<Long>() {
                @Override
                public void onResolve(boolean ranSuccessfully, Long returnValue) {
                    // Flushes right after storing, whether or not storing succeeded, except when
                    // isAppStoreApp reports true; then stored goals wait for a later flush.
                    if (!OptimizelyUtils.isAppStoreApp(optimizely.getCurrentContext())) {
                        sendEvents();
                    }
                }
            });
        } else {
            optimizely.verboseLog(true, LOG_TAG, "Warning! Optimizely.trackEvent called before" +
                    "Optimizely.startOptimizely. This event will not be tracked.");
        }
    }

    @Deprecated
    public static void trackRevenue(int revenue) {
        // Forwards with a null description.
        trackRevenueWithDescription(revenue, null);
    }

    public static void trackRevenueWithDescription(int revenue, final String description) {

        final Optimizely optimizely = sharedInstance();

        // Stored only while STARTING or STARTED, otherwise dropped with a forced warning; flushing
        // after storage follows the same rule as trackEvent.
        if (optimizely.isActive() && optimizely.eventsManager != null) {

            OptimizelyEventsManager eventsManager = optimizely.getOptimizelyEventsManager();
            Result<Long> result = eventsManager.storeRevenueGoalWithDescription(revenue, description);
            result.then(new Result.Handler<Long>() {
                @Override
                public void onResolve(boolean ranSuccessfully, Long returnValue) {
                    if (!OptimizelyUtils.isAppStoreApp(optimizely.getCurrentContext())) {
                        sendEvents();
                    }
                }
            });
        } else {
            optimizely.verboseLog(true, LOG_TAG, "Warning! Optimizely.trackRevenue called beforeOptimizely.startOptimizely. This event will not be tracked.");
        }
    }

    public static void setCustomTag(String tagType, String tagValue) {
        // Stored on the data object whether or not start has run.
        OptimizelyData optimizelyData = sharedInstance().data;
        if (optimizelyData != null) {
            optimizelyData.setCustomTag(tagType, tagValue);
        }
    }

    /**
     * Returns true without doing anything in EDIT mode. Otherwise the checks run in order: not
     * NOT_STARTED, not STOPPED, non-null id, present in the data file, active, manual, and in the
     * pending state; the first that fails logs and returns false. STARTING passes, so activation
     * can happen while the data file is still loading.
     */
    public static boolean activateManualExperiment(String experimentId) {
        Optimizely optimizely = sharedInstance();
        if (optimizely.runningMode == OptimizelyRunningMode.EDIT) return true;

        optimizely.verboseLog(false, LOG_TAG, "Attempting to manually activate experiment: " + experimentId);
        if (optimizely.startState == OptimizelyStartState.NOT_STARTED) {
            optimizely.verboseLog(true, LOG_TAG, "Optimizely.activateManualExperiment(...) needs to be " +
                    "called after Optimizely.startOptimizely(...)");
            return false;
        }

        if (optimizely.startState == OptimizelyStartState.STOPPED) {
            optimizely.verboseLog(false, LOG_TAG, "Optimizely has stopped and cannot manually " +
                    "activate the experiment");
            return false;
        }

        if (experimentId == null) {
            optimizely.verboseLog(true, LOG_TAG, "Could not activate an experiment with id: " +
                    experimentId + ". It is not a valid experiment id");
            return false;
        }

        OptimizelyExperiment experiment = optimizely.data.getExperimentsById().get(experimentId);
        if (experiment == null) {
            optimizely.verboseLog(true, LOG_TAG, "Could not activate experiment: " + experimentId +
                    ". It could not be found in your data file");
            return false;
        }

        if (!experiment.isActive()) {
            optimizely.verboseLog(true, LOG_TAG, "Could not activate experiment: " + experimentId +
                    ". It has not been started. Please visit the Optimizely editor to start your " +
                    "experiment");
            return false;
        }

        if (!experiment.isManual()) {
            optimizely.verboseLog(true, LOG_TAG, "Could not activate experiment: " + experimentId +
                    ". It is not a manual activation experiment");
            return false;
        }

        // Compared exactly against this literal; any other state string rejects the activation.
        String state = "ExperimentStatePending";
        if (!experiment.getState().equals(state)) {
            optimizely.verboseLog(false, LOG_TAG, "Could not activate experiment: %s. Expected it to be %s but was %s", experimentId, state, experiment.getState());
            return false;
        }

        optimizely.data.setupExperiment(experiment);
        optimizely.data.addExperimentToRunningExperiments(experiment);
        OptimizelyData.markExperimentAsViewedIfNecessary(experiment, optimizely);

        return true;

    }

    /**
     * Returns true when there are no manual experiments. It doesn't test STOPPED itself; each
     * activateManualExperiment call does, so after a stop every manual experiment fails and the
     * result is false.
     */
    public static boolean activateAllManualExperiments() {
        Optimizely optimizely = sharedInstance();
        if (optimizely.runningMode == OptimizelyRunningMode.EDIT) return true;

        optimizely.verboseLog(false, LOG_TAG, "Attempting to manually activate all manual experiments");
        if (optimizely.startState == OptimizelyStartState.NOT_STARTED) {
            optimizely.verboseLog(true, LOG_TAG, "Optimizely.activateAllManualExperiments() needs to be " +
                    "called after Optimizely.startOptimizely(...)");
            return false;
        }

        boolean success = true;
        for (OptimizelyExperiment experiment : optimizely.data.getExperimentsById().values()) {
            if (experiment == null) continue;
            // Each manual experiment is attempted, also after a failed one.
            if (experiment.isManual()) {
                success = activateManualExperiment(experiment.getExperimentId()) &&
                        success;
            }
        }

        return success;
    }

    public static void refreshExperiments() {
        // Called both by apps and by dispatchRunnable while the app is in the background.
        OptimizelyData data = sharedInstance().data;
        if (data != null) {
            data.reloadData();
        }
    }

    public static void refreshExperimentData() {
        refreshExperiments();
    }

    public static void setshouldReloadExperimentsOnForegrounding(boolean reload) {
        sharedInstance().shouldReloadExperimentsOnForegrounding = reload;
    }

    public static void addOptimizelyEventListener(OptimizelyEventListener listener) {
        // The dispatcher holds the listeners and sends them the started and failed-to-start
        // notifications raised during start.
        sharedInstance().integrationEventsDispatcher.addListener(listener);
    }

    public static void removeOptimizelyEventListener(OptimizelyEventListener listener) {
        sharedInstance().integrationEventsDispatcher.removeListener(listener);
    }

    public static void registerPlugin(OptimizelyPlugin plugin) {
        if (plugin != null) {
            // The second argument is !isActive(), so it is true before start and after stop.
            sharedInstance().pluginRegistry.registerPlugin(plugin, !sharedInstance().isActive());
        }
    }

    public static void whitelistPlugin(OptimizelyPlugin plugin, JSONObject overrideConfig) {
        if (plugin != null) {
            // Enables a plugin by its id with the given configuration override.
            sharedInstance().pluginRegistry.enablePlugin(plugin.getPluginId(), overrideConfig);
        }
    }
    public static String sdkVersion() {
        return com.optimizely.Build.sdkVersion();
    }

    public static void disableKillSwitch() {
        // Must be called before start to matter, since the flag is only read in
        // startOptimizelyInstance.
        sharedInstance().disableKillSwitch = true;
    }


    // Should only be used by other internal classes
    // Doing this so that we don't need static access to codeBlocks from other classes
    public OptimizelyCodeBlocks getOptimizelyCodeBlocks() {
        return codeBlocks;
    }
    public OptimizelyVariables getOptimizelyVariables() { return variables; }

    /**
     * Formats msg with args and prefixes the tag; while active, that text goes to the log manager
     * with limitLogging passed through, and an ERROR_OCCURRED metric is counted. The console copy
     * is always printed, formatted again from msg and args inside verboseLog. Example: tag "Net",
     * msg "code %d", arg 500 sends "[Net] code 500" to the log manager and prints "[Net] (ERROR)
     * code 500".
     */
    public void errorInComponent(boolean limitLogging, String tag, String logTag, String msg, Object... args) {
        String logMessage = String.format(msg, args);
        logMessage = String.format("[%1$s] %2$s", tag, logMessage);

        if (isActive()) {
            if (logManager != null) {
                logManager.log(logTag, logMessage, limitLogging);
            }
            if (tsEventsManager != null) {
                tsEventsManager.trackEventWithMetric(OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.ERROR_OCCURRED);
            }
        }

        verboseLog(true, tag, "(ERROR) " + msg, args);
    }

    /**
     * Sends "[tag] message" to the log buffer when one exists, and prints the same text only when
     * verboseLog would print a non-forced message.
     */
    public void trackGoal(String tag, String msg, Object... args) {
        String messageBody = String.format(msg, args);
        if (logBuffer != null) {
            logBuffer.goal(String.format("[%s] %s", tag, messageBody));
        }
        verboseLog(false, tag, msg, args);
    }

    public void verboseLog(String tag, String msg, Object... args) {
        verboseLog(false, tag, msg, args);
    }

    public void verboseLog(boolean alwaysLog, String tag, String msg, Object... args) {
        // Output happens with alwaysLog, with verbose logging on or in preview mode. The message
        // always passes through String.format, so a literal '%' in it must be escaped as "%%".
        if (alwaysLog || verboseLogging || getRunningMode() == OptimizelyRunningMode.PREVIEW) {
            // Example: tag "Net", msg "got %d" and arg 3 produce "[Net] got 3".
            msg = String.format(msg, args);
            msg = String.format("[%1$s] %2$s", tag, msg);
            // Forced messages go to Log.e and the log buffer; the rest only to Log.d.
            if (alwaysLog) {
                logError(msg);
                if (logBuffer != null) {
                    logBuffer.error(msg);
                }
            } else {
                logDebug(msg);
            }
        }
    }

    /**
     * Needs STARTED, not just STARTING as trackEvent does, plus a loaded view module; otherwise it
     * only logs.
     */
    public static void trackViewGoal(String viewName) {
        Optimizely optimizely = sharedInstance();

        if (!getStartState().equals(OptimizelyStartState.STARTED)) {
            optimizely.verboseLog(false, LOG_TAG, "Trying to track view goal before starting optimizely.");
            return;
        }

        ViewModule viewModule = optimizely.getViewModule();

        if (viewModule != null) {
            viewModule.trackViewGoal(viewName);
        } else {
            optimizely.verboseLog(false, LOG_TAG, "Are you using selective modules? Tried to track View goal without editor and view modules included.");
        }
    }

    private static void logError(String msg) {
        Log.e(LOG_TAG, msg);
        // in case we're running under robo - log errors with the robo logger
        if (isRoboUnitTest()) {
            logger.log(Level.SEVERE, msg);
        }

    }

    /**
     * Debug counterpart of logError; the Robolectric copy uses Level.INFO.
     */
    private static void logDebug(String msg) {
        Log.d(LOG_TAG, msg);
        if (isRoboUnitTest()) {
            logger.log(Level.INFO, msg);
        }
    }


    /**
     * Looks the class up through the system class loader without initializing it (second argument
     * false); the outcome is cached in isRoboTest and checkedForRobo. The method isn't
     * synchronized, so concurrent first calls may both look up, but they reach the same answer.
     */
    static boolean isRoboUnitTest () {
        if (checkedForRobo) {
            return isRoboTest;
        }
        try {
            Class.forName("org.robolectric.Robolectric", false, ClassLoader.getSystemClassLoader());
            // we're running robo unit tests
            isRoboTest = true;
        } catch (ClassNotFoundException e) {
            // we're not running robo unit tests
            isRoboTest = false;
        }
        checkedForRobo = true;
        return isRoboTest;
    }

 // * ------------------------------------------------------------------------------------------------
 // * Individual SDK bring-up methods...
 // * ------------------------------------------------------------------------------------------------

    protected boolean startOptimizelyInstance(String token, Application application, boolean localSynchronous) {
        // Returns false when the API level is too low, the token is malformed, the kill switch
        // cancels or this build is crash-disabled. Returns true when already past NOT_STARTED,
        // after EDIT setup, or once the remote fetch is issued, so true doesn't mean STARTED; that
        // is set later by continueStart.
        this.application = application;
        this.context = application;

        // Checked before any state change, so an unsupported device stays NOT_STARTED.
        if (!isAndroidSDKSupported()) {
            Log.e(LOG_TAG, "Not initializing OptimizelySDK as this Android API Version is not supported.");
            return false;
        }
        // check to see if we're already running
        if (startState != OptimizelyStartState.NOT_STARTED) return true;
        startState = OptimizelyStartState.STARTING;

        // A null token throws here. "abc~123" gives two parts and passes; "abc" or "a~b~c" fail
        // validation below.
        String[] parts = token.split(kTokenSeparator);
        if (!validateOptimizelyInstall(parts)) return false;

        this.apiToken = token;
        this.projectId = parts[1];

        // Order matters: both modules must be loaded before linkModules wires them together, and
        // initialization calls their initialize methods only when they are present.
        injectViewModule();
        injectEditorModule();
        linkModules();
        initializeSubComponentsAndSetDefaults(application);

        // Installation verification is skipped for app store builds.
        if (!OptimizelyUtils.isAppStoreApp(application)) {
            // we verify the SDK after everything is loaded
            OptimizelySDKVerifier.verifySDKInstallation(getProjectId(), com.optimizely.Build.sdkVersion(), this);
        }

        // EDIT mode stops here, before the download timer, the kill-switch and crash checks and
        // the data file load.
        if (runningMode == OptimizelyRunningMode.EDIT && editorModule != null) {

            editorModule.setupEditMode();

            return true;
        }

        // The else branch runs in NORMAL mode and also in EDIT or PREVIEW when no editor module
        // loaded; those cases load plugins like NORMAL mode.
        if (runningMode == OptimizelyRunningMode.PREVIEW && editorModule != null) {
            editorModule.setupPreviewMode();
        } else {
            OptimizelyClassLoaderTask pluginsTask = new OptimizelyClassLoaderTask(this);
            pluginsTask.loadPlugins(true).executeOnExecutor(OptimizelyThreadPoolExecutor.instance());
        }

        // After a forced variation, the cached id and the stored random id are dropped, so
        // getRandomUserId draws a new UUID next time, unless a PPID is stored, which
        // instanceGetUserId prefers.
        if (sharedInstance().data.isImplementorAttemptingToForceBucket()) {
            sharedInstance().userId = null;
            sharedInstance().getOptimizelyStorage(getCurrentContext()).remove(kOptimizelyDefaultsUserIdKey);
        }

        // Kick off the timer for downloading the data file.
        startNetworkTimer();
        // tracking how long it takes to get the data file
        final Long timeStarted = System.currentTimeMillis();

        // On cancel, stopOptimizely sets STOPPED and clears both handlers, so this instance can't
        // be started again.
        if (!disableKillSwitch && !OptimizelyPreRunActions.checkIfOptimizelyShouldRun(this)) {
            verboseLog(false, LOG_TAG, "Start was cancelled by action endpoint check");
            stopOptimizely();
            integrationEventsDispatcher.sendOptimizelyFailedToStart("Optimizely start was cancelled by the kill switch");
            return false;
        }

        // Disabled for this version after a crash
        VersionResolver versionResolver = new VersionResolver(this);
        if (OptimizelyUtils.isDisabled(this, versionResolver)) {
            // Unlike the kill-switch path, this resets to NOT_STARTED rather than calling
            // stopOptimizely, so a later start call runs the whole sequence again.
            startState = OptimizelyStartState.NOT_STARTED;
            String msg = "Optimizely is disabled for this version on this device because of a crash.";
            verboseLog(true, LOG_TAG, msg);
            return false;
        }

        // The same Result is given to the local load and the remote fetch; the error callback
        // reads its success to decide whether the local file can carry the start.
        final Result loadedLocalDataFile = new Result();
        getOptimizelyData().loadLocalDataFile(loadedLocalDataFile, localSynchronous);
        OptimizelyNetworkResult<String> callback = new OptimizelyNetworkResult<String>() {
            @Override
            public void onDownloadFinished(String s) {
                // Records the time from timeStarted to download completion as WAIT_FOR_DATA_FILE.
                getOptimizelyTimeSeriesEventManager().trackEventWithMetric(OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.WAIT_FOR_DATA_FILE, (System.currentTimeMillis() - timeStarted));
                continueStart(true);
            }

            @Override
            public void onDownloadError(int error) {
                // Any error code other than ERROR_NO_DATA_FILE still lets start continue, but only
                // if the local data file loaded; with it, or without a local file, start fails.
                boolean success = loadedLocalDataFile.getSuccess() && (error != OptimizelyDownloader.ERROR_NO_DATA_FILE);
                continueStart(success);
            }

        };


        OptimizelyData optimizelyData = getOptimizelyData();
        // Returning true below only means the fetch was issued; the final state arrives through
        // continueStart.
        optimizelyData.fetchRemoteDataFile(loadedLocalDataFile, callback, localSynchronous);
        return true;
    }

    /**
     * Runs the loader on the SDK executor but blocks on get(), so start waits for it. viewModule
     * is read only after the wait, so a module assigned during the task is passed to bucketing and
     * data; a failed or interrupted load is only logged and start continues without one.
     */
    private void injectViewModule () {
        // View module
        OptimizelyClassLoaderTask viewModuleLoader = new OptimizelyClassLoaderTask(this);
        AsyncTask<Void, Void, Void> viewModuleTask = viewModuleLoader.loadViewModule(true).executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

        try { viewModuleTask.get(); } catch (InterruptedException | ExecutionException e) { verboseLog(false, LOG_TAG, "Unable to load view module"); }
        if (this.viewModule != null) {
            this.bucketing.setViewModule(this.viewModule);
            this.data.setViewModule(this.viewModule);
        }
    }


    /**
     * Same blocking load as the view module. An editor module found is handed to code blocks,
     * variables and bucketing and started here; its initialize call comes later, in
     * initializeSubComponentsAndSetDefaults.
     */
    private void injectEditorModule () {
        //Editor module
        OptimizelyClassLoaderTask editorModuleLoader = new OptimizelyClassLoaderTask(this);
        AsyncTask<Void, Void, Void> editorModuleTask = editorModuleLoader.loadEditorModule(true).executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

        try { editorModuleTask.get();} catch (InterruptedException | ExecutionException e) { verboseLog(false, LOG_TAG, "Unable to load editor module"); }
        if (this.editorModule != null) {
            this.codeBlocks.setEditorModule(this.editorModule);
            this.variables.setEditorModule(this.editorModule);
            this.bucketing.setEditorModule(this.editorModule);
            this.editorModule.start();
        }
    }

    /**
     * The two-way link is made only when both modules loaded; with one of them, it runs unlinked.
     */
    private void linkModules () {
        if (editorModule != null) {
            if (viewModule != null) {
                viewModule.setEditorModule(editorModule);
                editorModule.setViewModule(viewModule);
            }
        }
    }

 // * Continue after the data file is available
 // * -----------------------------------------------------------------------------------------------


    private void continueStart(boolean success) {
        // Called from the download callback, with success meaning the remote file arrived or a
        // loaded local file can stand in.
        OptimizelyData optimizelyData = getOptimizelyData();
        optimizelyData.setShouldLoadData(false);

        if (success) {
            // A usable data file with nothing to run leaves startState at STARTING, with no stop
            // and no retry, while listeners are told start failed.
            if (!optimizelyData.hasRunnableExperimentsOrPlugins()) {
                getOptimizelyTimeSeriesEventManager().trackEventWithMetric(OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.NO_RUNNING_EXP);
                String msg = "Optimizely is not starting because there are no running experiments.";
                verboseLog(LOG_TAG, msg);
                integrationEventsDispatcher.sendOptimizelyFailedToStart(msg);
                if (!verboseLogging) {
                    logPrompt();
                }
            } else {
                // STARTED is set before listeners are notified and plugins start, so their
                // callbacks already see the started state.
                startState = OptimizelyStartState.STARTED;
                verboseLog(LOG_TAG, "Optimizely SDK version " + com.optimizely.Build.sdkVersion() + " started");
                verboseLog(LOG_TAG, String.format("Running in %s mode.", runningMode));
                if (!verboseLogging) {
                    verboseLog(LOG_TAG, "Set verboseLogging(true) to see debug output");
                }
                getOptimizelyTimeSeriesEventManager().trackEventWithMetric(OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.START_SUCCESS);
                integrationEventsDispatcher.sendOptimizelyStarted();
                getPluginRegistry().loadPluginConfigs();
                getPluginRegistry().startDelayedPlugins();
            }
        } else {
            // On failure: count the metric, log, notify listeners, issue one more fetch with no
            // result object, then stop.
            getOptimizelyTimeSeriesEventManager().trackEventWithMetric(OptimizelyTimeSeriesEventsManager.OptimizelyTimeSeriesMetric.START_FAILED);
            String msg = "Optimizely failed to start because it could not download the data file.";
            verboseLog(true, LOG_TAG, msg);
            integrationEventsDispatcher.sendOptimizelyFailedToStart(msg);
            if (!verboseLogging) {
                logPrompt();
            }
            // retry data file
            optimizelyData.fetchRemoteDataFile(null, false);

            stopOptimizely();
        }
    }

    private void logPrompt () {
        verboseLog(true, LOG_TAG, "Set verboseLogging(true) to see debug output");
    }

    /**
     * Any exception while reading the version is treated as unsupported.
     */
    private boolean isAndroidSDKSupported () {
        try {
            if (android.os.Build.VERSION.SDK_INT >= MINIMUM_ANDROID_API_REQUIRED)
                return true;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Sets STOPPED first so dispatchEvents and startNetworkTimer schedule nothing new, then tears
     * down the view module, the data store's database runner and both handlers. All steps share
     * one try, so a failure in one skips the rest and is only logged.
     */
    public void stopOptimizely() {
        startState = OptimizelyStartState.STOPPED;

        // cleanup and shut down anything still queued
        try {
            // make sure all open views get cleaned out
            if (viewModule != null) {
                viewModule.stopViewModule();
            }
            // close the database
            sharedDataStore.getDatabaseRunner().quit();
            // turn off any queued handlers
            if (dispatchHandler != null) dispatchHandler.removeCallbacksAndMessages(null);
            dataDownloadHandler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            verboseLog(true, "Stop Optimizely", "Failed to stop with error %s", e.getLocalizedMessage());
        }

    }

    public void setEditorModule(EditorModule editorModule) {
        // Only takes part in startup wiring if set before injectEditorModule checks the field; a
        // module set later isn't linked to code blocks, variables or bucketing.
        this.editorModule = editorModule;
    }

    public void setViewModule(ViewModule viewModule) {
        this.viewModule = viewModule;
    }

    private boolean validateOptimizelyInstall(String[] parts) {
        // Anything but exactly two parts is rejected; "a~b~c" gives three and fails.
        if (parts.length != 2) {
            verboseLog(LOG_TAG, "Invalid Optimizely API Token");
            return false;
        }

        return true;
    }

    private void initializeSubComponentsAndSetDefaults(Application application) {

        // new Handler() throws on a thread with no Looper; a Looper is then prepared for this
        // thread and the Handler built again. On the main thread the first attempt succeeds.
        try {
            dispatchHandler = new Handler();
        } catch (RuntimeException e) {
            Looper.prepare();
            dispatchHandler = new Handler();
        }

        // Keeps a client supplied through setHttpClient and builds the default only when none was
        // given.
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1))
                    .build();
            if (networkDebugger != null) {
                // log every network request
                httpClient = httpClient.newBuilder().addInterceptor(networkDebugger).build();
            }
        }

        // Replaces any store made by the protected constructor; the three managers below are all
        // built on this one store.
        sharedDataStore = new OptimizelyDataStore(this, true);

        cdnDownloader = new OptimizelyDownloader(this);

        tsEventsManager = new OptimizelyTimeSeriesEventsManager(this, sharedDataStore);
        eventsManager = new OptimizelyEventsManager(this, sharedDataStore, OptimizelyThreadPoolExecutor.instance());
        logManager = new OptimizelyLogManager(this, sharedDataStore, OptimizelyThreadPoolExecutor.instance());

        // The editor module was already started in injectEditorModule; its initialize runs here,
        // after the client and data store exist.
        if (editorModule != null) {
            this.editorModule.initialize();
        }
        if (viewModule != null) {
            // Called after httpClient is settled, so the view module gets the final client.
            this.viewModule.initialize(httpClient);
        }


        audiencesManager = new OptimizelyAudiencesManager(this, new DimensionsEvaluatorFactory(this));

        userDefaults = OptimizelyStorageFactory.getStorageSingleton(this);

        // The static flag is read only here, so it must be set before start.
        if (enableUncaughtExceptionHandler) {
            OptimizelyUncaughtExceptionHandler.start(this);
        }
    }

    // * Data File Download Timer
    // * --------------------------------------------------------------------------------------------|
    private void startNetworkTimer() {

        // Bound to the looper of the first thread that calls this method.
        if (dataDownloadHandler == null) {
            dataDownloadHandler = new Handler();
        }

        // Schedules a single run one interval ahead; nothing is posted after stop or with an
        // interval of 0 or less.
        if (dataFileDownloadInterval > 0 && !getStartState().equals(OptimizelyStartState.STOPPED)) {
            dataDownloadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Outside NORMAL mode the run does nothing and doesn't repost, which ends the
                    // chain.
                    if (getRunningMode() == OptimizelyRunningMode.NORMAL) {
                        verboseLog(false, "Optimizely Network Timer", "Downloading data file from CDN");
                        getOptimizelyData().fetchRemoteDataFile(null, false);

                        // Only repeat if app in foreground
                        if (getAppInForeground()) {
                            // Clearing first leaves at most one pending run, even if
                            // setAppInForeground started a second chain meanwhile. Example with
                            // 120000 ms: foreground from t=0 gives downloads at 120 s, 240 s and
                            // so on; after the app goes to the background, the next run still
                            // downloads once and then stops reposting.
                            dataDownloadHandler.removeCallbacksAndMessages(null);
                            dataDownloadHandler.postDelayed(this, dataFileDownloadInterval);
                        }
                    }
                }
            }, dataFileDownloadInterval);
        }
    }


    // * Event Dispatch Timers
    // * --------------------------------------------------------------------------------------------|
    public void dispatchEvents() {

        // Skips scheduling when automatic sending is off, before initialization created the
        // handler, or after stop. Example: calls at 0 s, 2 s and 4 s leave one pending run, which
        // flushes at 9 s.
        if (automaticEventSending && dispatchHandler != null && !getStartState().equals(OptimizelyStartState.STOPPED)) {
            // Restart the countdown so events are flushed DEBOUNCE_THRESHOLD after the last call
            dispatchHandler.removeCallbacks(dispatchRunnable);

            dispatchHandler.postDelayed(dispatchRunnable, DEBOUNCE_THRESHOLD);
        }
    }


    // * Activity Lifetimes
    // * --------------------------------------------------------------------------------------------|
    /**
     * Sets whether the overall app is in the foreground or background.
     *
     * @param foreground boolean if the application is in the foreground
     */
    public static void setAppInForeground(boolean foreground) {
        // Only a background-to-foreground change restarts the timer, so repeated true calls don't
        // stack runs.
        Optimizely instance = sharedInstance();
        if (!instance.appInForeground &&
                foreground) {
            instance.startNetworkTimer();
        }
        instance.appInForeground = foreground;
    }

    /**
     * Getter for appInForeground
     */
    public static boolean getAppInForeground() {
        return sharedInstance().appInForeground;
    }

    public String getProjectId() {
        // Before start this logs a forced message and returns an empty string instead of null.
        String projId = projectId;
        if (projId == null) {
            verboseLog(true, LOG_TAG, "Tried to access project ID while Optimizely was not initialized. Returning dummy id");
            projId = "";
        }
        return projId;
    }

    public String getApiToken() {
        // Same empty-string fallback as getProjectId, for the full token.
        String token = apiToken;
        if (token == null) {
            verboseLog(true, LOG_TAG, "Tried to access API token while Optimizely was not initialized. Returning dummy token");
            token = "";
        }
        return token;
    }

    // Sub system accessors
    public OptimizelyData getOptimizelyData() {
        return data;
    }

    public OptimizelyTimeSeriesEventsManager getOptimizelyTimeSeriesEventManager() {
        return tsEventsManager;
    }

    public OptimizelyEventsManager getOptimizelyEventsManager() {
        return eventsManager;
    }

    public IntegrationEventsDispatcher getIntegrationEventsDispatcher() {
        return integrationEventsDispatcher;
    }

    public OptimizelyDataStore getSharedDataStore() {
        return sharedDataStore;
    }

    // User ID
    public String instanceGetUserId(Context ctx) {
        // Resolution order: cached userId, then stored PPID, then the stored or newly generated
        // random UUID; the winner is cached. A null ctx returns null and leaves the cache
        // untouched.
        if (ctx == null) {
            verboseLog(true, "User ID", "Context can't be null.");
            return null;
        } else {
            if (userId != null) {
                return userId;
            } else {
                String ppid = this.getPPID(ctx);
                if (ppid == null) {
                    ppid = this.getRandomUserId(ctx);
                }

                userId = ppid;
                return userId;
            }
        }
    }

    public String getPPID(Context ctx) {
        if (ctx == null) {
            verboseLog(true, "PPID", "Context can't be null.");
            return null;
        } else {
            // Reads only storage, not the userId cache, so it returns null when no PPID was set.
            return getOptimizelyStorage(ctx).getString(kOptimizelyPPIDKey, null);
        }
    }

    private void setPPID(Context ctx, String ppid) {
        // Also overwrites the cached userId, so getUserId returns the new value at once. Passing
        // null removes the stored PPID and clears the cache, after which getUserId falls back to
        // the random id.
        if (ctx == null) {
            verboseLog(true, "PPID", "Context can't be null.");
        } else {
            this.userId = ppid;
            if (ppid == null) {
                this.getOptimizelyStorage(ctx).remove(kOptimizelyPPIDKey);
            } else {
                this.getOptimizelyStorage(ctx).putString(kOptimizelyPPIDKey, ppid);
            }
        }
    }

    public String getRandomUserId(Context ctx) {
        // Generated once and stored, then reused on later calls; resetUserBucketing and the
        // forced-variation path in start delete it so a new UUID is drawn.
        if (ctx == null) {
            verboseLog(true, "User ID", "Context can't be null.");

            return null;
        } else {
            String userId = getOptimizelyStorage(ctx).getString(kOptimizelyDefaultsUserIdKey, null);
            if (userId == null) {
                userId = UUID.randomUUID().toString();
                this.getOptimizelyStorage(ctx).putString(kOptimizelyDefaultsUserIdKey, userId);
            }

            return userId;
        }
    }

    public OptimizelyStorage getOptimizelyStorage(Context ctx) {
        // Obtains the storage singleton on first use; if the shared instance has no context yet,
        // ctx is set on it first, and the shared instance is what the factory receives.
        if (userDefaults == null) {
            Context currentContext = sharedInstance().getCurrentContext();

            if (currentContext == null) {
                sharedInstance.context = ctx;
            }
            userDefaults = OptimizelyStorageFactory.getStorageSingleton(sharedInstance);
        }

        return userDefaults;
    }

    public OptimizelyDimensionsManager getOptimizelyDimensionsManager(){
        // Built on first use, creating the segments manager it needs through its own lazy getter.
        if(dimensionsManager == null){
            dimensionsManager = new OptimizelyDimensionsManager(this,getOptimizelySegmentsManager());
        }

        return dimensionsManager;
    }

    public OptimizelySegmentsManager getOptimizelySegmentsManager(){
        if(segmentsManager == null){
            segmentsManager = new OptimizelySegmentsManager(this);
        }

        return segmentsManager;
    }

    /**
     * Clears the stored user data, the data file and the user id so that the user is
     * bucketed again. It is possible that they are bucketed into the same variation
     * they were before or a new one.
     *
     * This method must be called before Optimizely.startOptimizelyWithAPIToken(); otherwise
     * it only logs an error.
     */
    public static void resetUserBucketing(Context ctx) {
        if (getStartState() == OptimizelyStartState.NOT_STARTED) {
            // Context is set only for the reset and cleared after it, so the later start sets its
            // own.
            sharedInstance().context = ctx;

            sharedInstance().getOptimizelyStorage(ctx).clearAll();
            sharedInstance().getOptimizelyData().removeDataFile();
            sharedInstance().userId = null;
            sharedInstance().getOptimizelyStorage(ctx).remove(kOptimizelyDefaultsUserIdKey);

            sharedInstance().context = null;

        } else {
            sharedInstance().verboseLog(true, LOG_TAG, "Optimizely.resetUserBucketing() needs to " +
                    "be called before Optimizely.startOptimizelyWithAPIToken(...)");
        }
    }

    public Context getCurrentContext() {
        return context;
    }

    public Boolean isEditorEnabled() {
        // Boxed Boolean, computed fresh from runningMode on each call.
        return runningMode == OptimizelyRunningMode.EDIT;
    }

    public Boolean isPreviewEnabled() {
        return runningMode == OptimizelyRunningMode.PREVIEW;
    }

    public boolean isEditGestureEnabled() {
        return this.editGestureEnabled && !OptimizelyUtils.isAppStoreApp(getCurrentContext());
    }

    public static void setEditGestureEnabled(boolean flag) {
        sharedInstance().editGestureEnabled = flag;
    }

    public static void setVisualExperimentsEnabled(boolean flag) {
        sharedInstance().visualExperiments = flag;
    }

    public boolean isVisualExperimentsEnabled() {
        return visualExperiments;
    }

    public boolean isEventRecordingEnabled() {
        return eventRecordingEnabled;
    }

    public static void setEventRecordingEnabled(boolean flag) {
         sharedInstance().eventRecordingEnabled = flag;
    }

    /**
     * setUserId and setUniversalUserId write the same PPID slot, so the last call wins;
     * getUniversalUserId returns only the stored PPID, while getUserId falls back to the random
     * id.
     */
    public static void setUserId(Context ctx, String userId) {
        sharedInstance().setPPID(ctx, userId);
    }
    public static String getUserId(Context ctx) {
        return sharedInstance().instanceGetUserId(ctx);
    }
    public static void setUniversalUserId(Context ctx, String universalUserId) {
        sharedInstance().setPPID(ctx, universalUserId);
    }
    public static String getUniversalUserId(Context ctx) {
        return sharedInstance().getPPID(ctx);
    }

    /**
     * Always the stored or newly generated random UUID, regardless of any PPID.
     */
    public static String getOptimizelyEndUserId(Context ctx) {
        return sharedInstance().getRandomUserId(ctx);
    }

    public int getNetworkTimeout() {
        return networkTimeout;
    }

    /**
     * Returns whatever default handler the JVM holds at call time.
     */
    public Thread.UncaughtExceptionHandler getUncaughtExceptionHandler() {
    	return Thread.getDefaultUncaughtExceptionHandler();
    }

    public Application getApplication() {
        return application;
    }

    /**
     * True only in STARTING or STARTED.
     */
    public boolean isActive() {
        return startState != OptimizelyStartState.NOT_STARTED && startState != OptimizelyStartState.STOPPED;
    }

    public OptimizelyDownloader getDownloader() {
        return cdnDownloader;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public PluginRegistry getPluginRegistry() {
        return pluginRegistry;
    }

    public OptimizelyLogBuffer getLogBuffer() {
        return logBuffer;
    }

    /**
     * Null is ignored. Set before start, the client is kept by initialization and handed to the
     * view module.
     */
    public static void setHttpClient(OkHttpClient client) {
        if (client != null) {
            sharedInstance().httpClient = client;
        }
    }


    public static void setOptimizelyId(String tag, View view) {
        // Does nothing when no view module is loaded.
        ViewModule vm = sharedInstance().viewModule;
        if (vm != null) {
            vm.setOptimizelyId(tag, view);
        }
    }

    public OptimizelyAudiencesManager getAudiencesManager(){
        return audiencesManager;
    }

    public EditorModule getEditorModule() { return editorModule; }

    public ViewModule getViewModule() {
        return viewModule;
    }

    /**
     * Reads the static field directly and returns an empty array unless STARTED. Each audience
     * value is read as a map and its name and conditions copied; an entry whose JSON put fails is
     * logged and skipped.
     */
    public static JSONArray getAudiences(){
        JSONArray dimensionsArray = new JSONArray();

        if(sharedInstance != null && sharedInstance.startState == OptimizelyStartState.STARTED ) {
            Map<?, ?> audiences = sharedInstance.getOptimizelyData().getAudiences();

            for(Map.Entry<?, ?> entry: audiences.entrySet()){
                try {
                    JSONObject audienceObject = new JSONObject();
                    audienceObject.put("audience_id", entry.getKey());
                    audienceObject.put("name", ((Map<?, ?>) entry.getValue()).get("name"));
                    audienceObject.put("conditions", ((Map<?, ?>) entry.getValue()).get("conditions"));
                    dimensionsArray.put(audienceObject);
                } catch (JSONException e) {
                    sharedInstance.verboseLog(true, LOG_TAG, "Error putting Object into audience. Error: %s", e.getLocalizedMessage());
                }
            }
        }

        return dimensionsArray;
    }

    /**
     * Returns false until initialization creates the audiences manager; otherwise it checks the id
     * against the whole audience map from the data file.
     */
    public static boolean isUserInAudience(String audienceId) {
        OptimizelyData data = sharedInstance().getOptimizelyData();
        Map audiences = data.getAudiences();
        boolean result = false;

        if(sharedInstance().getAudiencesManager() != null) {
            result = sharedInstance().getAudiencesManager().checkUserForAudience(audienceId, audiences);
        }

        return result;
    }
}
