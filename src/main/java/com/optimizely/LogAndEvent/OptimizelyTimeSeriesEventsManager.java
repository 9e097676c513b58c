/*
 * Collects metric events, sends them to an HTTP endpoint in batches and deletes them once the
 * server accepts them. The trackEventWithMetric overloads save each metric as a small JSON string
 * in the data store. flushEvents and flushEventsWithExponentialBackoff read the pending events
 * back and hand them to sendTimeSeriesEventsToServer. That method packs them into one background
 * task and allows only one task in flight at a time. On a 2xx response the task deletes exactly
 * the stored ids it sent; on any other outcome the events stay stored for a later flush.
 */
package com.optimizely.LogAndEvent;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Pair;

import com.google.gson.Gson;
import com.optimizely.Build;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.Optimizely;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptimizelyTimeSeriesEventsManager {
    private static final String OPTIMIZELY_TSE_MANAGER_COMPONENT = "OptimizelyTimeSeriesEventsManager";
    private static final String kOptimizelyEventTrackingClientProtocol = "https://";
    private static final String kOptimizelyEventTrackingClientApiHost = "events.mobile.optimizely.com";
    private static final String kOptimizelyEventTrackingClientApiPath = "/";
    /**
     * Upper bound for the backoff counter; since 64 is a power of two, once the counter reaches it
     * every later backoff flush sends.
     */
    private static final int maxExponentialBackoffs = 64;

    private final Optimizely optimizely;
    private final OptimizelyDataStore dataStore;
    private final String logEndpoint;
    private static final Gson gson = new Gson();

    /**
     * The running send task, or null when none is running; it is set just before execution and
     * cleared in onPostExecute, so a non-null value blocks new sends.
     */
    private TimeSeriesEventTask timeSeriesEventTask;
    /**
     * Counts backoff flush calls that found pending events; its power-of-two values decide which
     * calls send.
     */
    private int exponentialBackoffCallsInFailedState;

    /**
     * Metric names as sent on the wire; toString gives the wire value, so START_FAILED is sent as
     * "StartTimedOut".
     */
    public enum OptimizelyTimeSeriesMetric {
        START_FAILED("StartTimedOut"),
        NO_RUNNING_EXP("NoRunningExp"),
        START_SUCCESS("StartSuccess"),
        VISITOR_EVENT("VisitorEvent"),
        EXPERIMENT_ACTIVATED("ExperimentActivated"),
        WAIT_FOR_DATA_FILE("WaitForDataFile"),
        ERROR_OCCURRED("ErrorOccurred"),
        LOCK_CONFLICT("ExperimentLockConflict");

        private final String value;

        OptimizelyTimeSeriesMetric(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public OptimizelyTimeSeriesEventsManager(Optimizely optimizely, OptimizelyDataStore dataStore) {
        this.optimizely = optimizely;
        this.dataStore = dataStore;
        logEndpoint = OptimizelyUtils.backend() + kOptimizelyEventTrackingClientApiPath;
        exponentialBackoffCallsInFailedState = 0;
    }

    /**
     * Stores {"metric": name} with no "timer" key, so the send step puts this event in the meters
     * list.
     */
    public void trackEventWithMetric(OptimizelyTimeSeriesMetric metric) {
        JSONObject json = new JSONObject();
        try {
            json.put("metric", metric.toString());
            dataStore.storeTimeSeriesEvent(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a "timer" key, which routes this event into the timers object when sent; for example
     * WAIT_FOR_DATA_FILE with 120 is stored as {"metric":"WaitForDataFile","timer":120}.
     */
    public void trackEventWithMetric(OptimizelyTimeSeriesMetric metric, long timer) {
        JSONObject json = new JSONObject();
        try {
            json.put("metric", metric.toString());
            json.put("timer", timer);
            dataStore.storeTimeSeriesEvent(json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the "tags" block of the payload; custom_tags and experiments are Gson JSON strings
     * stored as string values, not nested objects. If a put fails, the keys added before it are
     * still returned.
     */
    private JSONObject getTagData() {
        Context context = optimizely.getCurrentContext();
        JSONObject tagData = new JSONObject();
        try {
            tagData.put("android_version", OptimizelyUtils.androidVersion());
            tagData.put("bundle_identifier", OptimizelyUtils.applicationName(context));
            tagData.put("code_revision", optimizely.getOptimizelyData().getCodeRevision());
            tagData.put("custom_tags", gson.toJson(optimizely.getOptimizelyData().getCustomTags()));
            tagData.put("device", OptimizelyUtils.deviceModel());
            tagData.put("is_appstore", OptimizelyUtils.isAppStoreApp(context));
            tagData.put("project_id", optimizely.getProjectId());
            tagData.put("sdk_version", Build.sdkVersion());
            tagData.put("experiments", gson.toJson(Optimizely.getVisitedExperiments()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return tagData;
    }

    /**
     * Sends on calls where the counter is 0, 2, 4, 8, 16, 32 or 64 and skips the others; a counter
     * of 1 passes the bit test but is excluded. The counter goes up after every call that has
     * pending events, whether or not a send happened or worked.
     */
    public void flushEventsWithExponentialBackoff() {
        dataStore.getPendingTimeSeriesEvents().then(new Result.Handler<ArrayList<Pair<Long, String>>>() {
            @Override
            public void onResolve(boolean success, ArrayList<Pair<Long, String>> pairs) {
                if (success && pairs != null && pairs.size() != 0) {
                    // Send only when the call counter is zero or a power of two other than one
                    boolean shouldFlush = false;
                    if (exponentialBackoffCallsInFailedState != 1
                            && (exponentialBackoffCallsInFailedState & (exponentialBackoffCallsInFailedState - 1)) == 0) {
                        shouldFlush = true;
                    }

                    if (shouldFlush) {
                        sendTimeSeriesEventsToServer(pairs);
                    }
                    // Capping at 64 keeps the counter from overflowing and makes every call from
                    // then on a sending call.
                    exponentialBackoffCallsInFailedState = Math.min(exponentialBackoffCallsInFailedState + 1, maxExponentialBackoffs);
                }
            }
        });
    }

    /**
     * Resolves true with the started task, or with null when the event list is empty or a task is
     * already running; resolves false only when the store lookup fails or gives null.
     */
    public Result<AsyncTask> flushEvents() {
        final Result<AsyncTask> result = new Result<AsyncTask>();
        dataStore.getPendingTimeSeriesEvents().then(new Result.Handler<ArrayList<Pair<Long, String>>>() {
            @Override
            public void onResolve(boolean success, ArrayList<Pair<Long, String>> events) {
                if (success && events != null) {
                    TimeSeriesEventTask task = sendTimeSeriesEventsToServer(events);
                    result.resolve(true, task);
                } else {
                    result.resolve(false, null);
                }
            }
        });

        return result;
    }

    /**
     * Returns null without sending when a task is already in flight or there are no events.
     */
    private TimeSeriesEventTask sendTimeSeriesEventsToServer(ArrayList<Pair<Long, String>> events) {
        if (timeSeriesEventTask != null) {
            return null;
        }

        TimeSeriesEventTask task;
        if (events.size() == 0) {
            return null;
        }

        JSONArray meters = new JSONArray();
        JSONObject timers = new JSONObject();
        List<Long> eventIdsToDelete = new ArrayList<Long>();
        // Timer events go into an object keyed by metric name, so a repeated timer metric keeps
        // only its last value; meters go into an array and keep duplicates. For example,
        // "StartSuccess" and "WaitForDataFile" with 120 give meters ["StartSuccess"] and timers
        // {"WaitForDataFile":120}.
        for (Pair<Long, String> event : events) {
            String eventString = event.second;
            try {
                JSONObject eventJson = new JSONObject(eventString);
                if (eventJson.has("timer")) {
                    timers.put(eventJson.getString("metric"), eventJson.getLong("timer"));
                } else {
                    meters.put(eventJson.getString("metric"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The id is added even when parsing failed, so an unreadable event is deleted along
            // with the batch on success.
            eventIdsToDelete.add(event.first);
        }

        task = new TimeSeriesEventTask(meters, timers, eventIdsToDelete);
        // The field is set before execution starts, so a flush that comes in while this task runs
        // finds it and returns null.
        timeSeriesEventTask = task;
        task.executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

        return task;
    }

    /**
     * Holds a JSON body fixed at construction and the store ids it covers; the body is
     * {"param1":{"meters","timers","tags","user"}}.
     */
    class TimeSeriesEventTask extends AsyncTask<Void, Integer, Void> {
        final String json;

        private final List<Long> idsToDelete;

        public TimeSeriesEventTask(JSONArray meters, JSONObject timers, List<Long> idsToDelete) {
            this.idsToDelete = idsToDelete;

            JSONObject object = new JSONObject();
            JSONObject tse = new JSONObject();
            try {
                tse.put("meters", meters);
                tse.put("timers", timers);
                tse.put("tags", getTagData());
                tse.put("user", optimizely.getRandomUserId(optimizely.getCurrentContext()));
                object.put("param1", tse);
            } catch (JSONException e) {
                optimizely.verboseLog(true, OPTIMIZELY_TSE_MANAGER_COMPONENT, "Error converting to JSON");
            }
            // If a put failed, the body keeps only the keys added before the failure.
            this.json = object.toString();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                OkHttpClient httpClient = optimizely.getHttpClient();
                final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

                RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, json);
                Request request = new Request.Builder()
                        .url(logEndpoint)
                        .post(body)
                        .build();

                Response response = httpClient.newCall(request).execute();
                int code;
                if (response != null) {
                    code = response.code();
                    // Only the status is read; closing gives the connection back to the pool.
                    response.close();
                } else {
                    // A null response counts as a failure, so nothing is deleted.
                    code = 400;
                }

                // Outside 2xx the events are only logged about and stay stored; on 2xx only the
                // ids captured in this batch are deleted, so events stored after the batch was
                // built are kept.
                if (code < 200 || code >= 300) {
                    optimizely.verboseLog(true, OPTIMIZELY_TSE_MANAGER_COMPONENT, "Error sending log to server. Got status code %1$d", code);
                } else {
                    dataStore.deleteTimeSeriesEvents(idsToDelete);
                }
            } catch (ParseException e) {
                optimizely.verboseLog(true, OPTIMIZELY_TSE_MANAGER_COMPONENT, "Error parsing server response; %1$s", e.getLocalizedMessage());
            } catch (IOException e) {
                optimizely.verboseLog(true, OPTIMIZELY_TSE_MANAGER_COMPONENT, "Error reading server response; %1$s", e.getLocalizedMessage());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread after the background work ends, even after a failed request,
            // which lets the next flush start a new task.
            timeSeriesEventTask = null;
        }
    }
}
