// Stands in for the missing OptimizelyDataStore of the A/B-testing SDK: queued time series
// events, goal events and logs in SQLite, all work serialised on one database thread.
package com.optimizely.LogAndEvent;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Pair;

import com.optimizely.Optimizely;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class OptimizelyDataStore {
    static final String TIME_SERIES = "time_series";
    static final String EVENTS = "events";
    static final String LOGS = "logs";
    private static final String DATABASE_NAME = "optimizely.db";
    private static final int BATCH_SIZE = 100;

    private final Optimizely optimizely;
    private final boolean dispatchOnStore;
    private final SQLiteOpenHelper helper;
    private final HandlerThread databaseRunner;
    private final Handler handler;

    public OptimizelyDataStore(Optimizely optimizely) {
        this(optimizely, false);
    }

    /**
     * @param dispatchOnStore when true every stored row asks Optimizely for a (debounced) dispatch
     */
    public OptimizelyDataStore(Optimizely optimizely, boolean dispatchOnStore) {
        this.optimizely = optimizely;
        this.dispatchOnStore = dispatchOnStore;
        helper = new SQLiteOpenHelper(optimizely.getCurrentContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{TIME_SERIES, EVENTS, LOGS}) {
                    db.execSQL("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        // quitting lets the queued work finish, then closes the database
        databaseRunner = new HandlerThread("OptimizelyDatabaseRunner") {
            @Override
            public boolean quit() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        helper.close();
                    }
                });
                return quitSafely();
            }
        };
        databaseRunner.start();
        handler = new Handler(databaseRunner.getLooper());
    }

    public HandlerThread getDatabaseRunner() {
        return databaseRunner;
    }

    public Result<Long> storeTimeSeriesEvent(String json) {
        return store(TIME_SERIES, json);
    }

    public Result<ArrayList<Pair<Long, String>>> getPendingTimeSeriesEvents() {
        return getPending(TIME_SERIES);
    }

    public void deleteTimeSeriesEvents(List<Long> ids) {
        delete(TIME_SERIES, ids);
    }

    Result<Long> store(final String table, final String json) {
        return run(new Callable<Long>() {
            @Override
            public Long call() {
                ContentValues values = new ContentValues();
                values.put("json", json);
                long id = helper.getWritableDatabase().insert(table, null, values);
                if (dispatchOnStore) {
                    optimizely.dispatchEvents();
                }
                return id;
            }
        });
    }

    /**
     * The oldest rows first, at most BATCH_SIZE of them, as (row id, json) pairs.
     */
    Result<ArrayList<Pair<Long, String>>> getPending(final String table) {
        return run(new Callable<ArrayList<Pair<Long, String>>>() {
            @Override
            public ArrayList<Pair<Long, String>> call() {
                ArrayList<Pair<Long, String>> rows = new ArrayList<Pair<Long, String>>();
                Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"id", "json"},
                        null, null, null, null, "id", String.valueOf(BATCH_SIZE));
                try {
                    while (cursor.moveToNext()) {
                        rows.add(new Pair<Long, String>(cursor.getLong(0), cursor.getString(1)));
                    }
                } finally {
                    cursor.close();
                }
                return rows;
            }
        });
    }

    Result<Integer> delete(final String table, final List<Long> ids) {
        return run(new Callable<Integer>() {
            @Override
            public Integer call() {
                SQLiteDatabase db = helper.getWritableDatabase();
                int deleted = 0;
                db.beginTransaction();
                try {
                    for (Long id : ids) {
                        deleted += db.delete(table, "id = ?", new String[]{String.valueOf(id)});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return deleted;
            }
        });
    }

    /**
     * Runs the work on the database thread; once that thread has quit, the result fails at once.
     */
    private <T> Result<T> run(final Callable<T> work) {
        final Result<T> result = new Result<T>();
        boolean posted = handler.post(new Runnable() {
            @Override
            public void run() {
                T value;
                try {
                    value = work.call();
                } catch (Exception e) {
                    optimizely.verboseLog(true, "OptimizelyDataStore", "Database error: %s", e.getLocalizedMessage());
                    result.resolve(false, null);
                    return;
                }
                result.resolve(true, value);
            }
        });
        if (!posted) {
            result.resolve(false, null);
        }
        return result;
    }
}
