// Stands in for the missing OptimizelyEventsManager of the A/B-testing SDK: goal events are
// stored in the data store and posted to the back end's events endpoint.
package com.optimizely.LogAndEvent;

import android.util.Pair;

import com.optimizely.Core.OptimizelyData;
import com.optimizely.Optimizely;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OptimizelyEventsManager {
    static final String EVENTS_PATH = "/events";

    private final Optimizely optimizely;
    private final OptimizelyDataStore dataStore;
    private final Uploader uploader;

    public OptimizelyEventsManager(Optimizely optimizely, OptimizelyDataStore dataStore, Executor executor) {
        this.optimizely = optimizely;
        this.dataStore = dataStore;
        this.uploader = new Uploader(optimizely, dataStore, executor, OptimizelyDataStore.EVENTS, EVENTS_PATH);
    }

    public void flushEventsWithExponentialBackoff() {
        uploader.flushWithBackoff();
    }

    public Result<Boolean> flushEvents() {
        return uploader.flush();
    }

    public Result<Long> storeGoalDataForCustomEvent(String eventName) {
        return storeGoal("custom", eventName, null);
    }

    public Result<Long> storeRevenueGoalWithDescription(int revenue, String description) {
        return storeGoal("revenue", description, revenue);
    }

    public Result<Long> storeGoalDataForViewEvent(String optimizelyId) {
        return storeGoal("view", optimizelyId, null);
    }

    public Result<Long> storeGoalDataForTouchEvent(String optimizelyId) {
        return storeGoal("tap", optimizelyId, null);
    }

    /**
     * The event carries the goals of the data file it matches and the variations of the running
     * experiments, so the back end can count the conversion for each of them.
     */
    private Result<Long> storeGoal(String type, String name, Integer revenue) {
        if (!optimizely.isEventRecordingEnabled()) {
            Result<Long> refused = new Result<Long>();
            refused.resolve(false, null);
            return refused;
        }
        OptimizelyData data = optimizely.getOptimizelyData();
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("name", name);
            event.put("revenue", revenue);
            event.put("goal_ids", new JSONArray(data.getGoalIds(type, name)));
            event.put("variations", new JSONObject(data.getRunningVariations()));
            event.put("user_id", optimizely.instanceGetUserId(optimizely.getCurrentContext()));
            event.put("project_id", optimizely.getProjectId());
            event.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            optimizely.verboseLog(true, "OptimizelyEventsManager", "Error building event: %s", e.getLocalizedMessage());
        }
        return dataStore.store(OptimizelyDataStore.EVENTS, event.toString());
    }

    /**
     * Posts one table's pending rows as a JSON array and deletes them only after a 2xx answer.
     * After n failed sends in a row, the backoff flush lets 2^n - 1 calls pass (at most 63).
     */
    static class Uploader {
        private final Optimizely optimizely;
        private final OptimizelyDataStore dataStore;
        private final Executor executor;
        private final String table;
        private final String path;
        private final AtomicBoolean sending = new AtomicBoolean();
        private int failures;
        private int skipped;

        Uploader(Optimizely optimizely, OptimizelyDataStore dataStore, Executor executor, String table, String path) {
            this.optimizely = optimizely;
            this.dataStore = dataStore;
            this.executor = executor;
            this.table = table;
            this.path = path;
        }

        void flushWithBackoff() {
            synchronized (this) {
                if (skipped < (1 << Math.min(failures, 6)) - 1) {
                    skipped++;
                    return;
                }
                skipped = 0;
            }
            flush();
        }

        /**
         * Resolves true once the pending rows were sent, false when nothing was sent.
         */
        Result<Boolean> flush() {
            final Result<Boolean> result = new Result<Boolean>();
            // one upload at a time; rows stored meanwhile go with the next flush
            if (!sending.compareAndSet(false, true)) {
                result.resolve(false, false);
                return result;
            }
            dataStore.getPending(table).then(new Result.Handler<ArrayList<Pair<Long, String>>>() {
                @Override
                public void onResolve(boolean success, final ArrayList<Pair<Long, String>> rows) {
                    if (!success || rows.isEmpty()) {
                        sending.set(false);
                        result.resolve(false, false);
                        return;
                    }
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            result.resolve(true, send(rows));
                        }
                    });
                }
            });
            return result;
        }

        private boolean send(ArrayList<Pair<Long, String>> rows) {
            StringBuilder batch = new StringBuilder("[");
            List<Long> ids = new ArrayList<Long>();
            for (Pair<Long, String> row : rows) {
                batch.append(ids.isEmpty() ? "" : ",").append(row.second);
                ids.add(row.first);
            }
            boolean sent = false;
            try {
                sent = optimizely.getDownloader().post(path, batch.append("]").toString());
            } catch (IOException e) {
                optimizely.verboseLog(true, "OptimizelyUploader", "Error sending %s: %s", table, e.getLocalizedMessage());
            }
            if (sent) {
                dataStore.delete(table, ids);
            }
            synchronized (this) {
                failures = sent ? 0 : failures + 1;
            }
            sending.set(false);
            return sent;
        }
    }
}
