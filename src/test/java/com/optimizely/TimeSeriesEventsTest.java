/*
 * Checks that stored time-series events survive a failed upload and are deleted after a successful
 * one, by switching the stub's reply status between two flushes and counting the pending rows
 * after each. flush waits in three steps: for the flush promise to hand over its upload task, for
 * that task's result, and for the main looper to mark it finished.
 */
package com.optimizely;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.optimizely.LogAndEvent.OptimizelyTimeSeriesEventsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Stored time series events are deleted only once the back end took them */
@RunWith(RobolectricTestRunner.class)
public class TimeSeriesEventsTest extends OptimizelyTestBase {

    /** Flushes and waits for the upload to end and its task to be let go on the main looper */
    private static void flush(OptimizelyTimeSeriesEventsManager manager) throws Exception {
        final AtomicReference<AsyncTask> task = new AtomicReference<AsyncTask>();
        final CountDownLatch resolved = new CountDownLatch(1);
        // The promise resolves with the AsyncTask doing the upload.
        manager.flushEvents().then((boolean success, AsyncTask value) -> {
            task.set(value);
            resolved.countDown();
        });
        assertTrue(resolved.await(WAIT_MS, TimeUnit.MILLISECONDS));
        assertNotNull("an upload started", task.get());
        // get() returns once the background work ends, but AsyncTask becomes FINISHED only after
        // its completion runs on the main looper, hence the await after it.
        task.get().get(WAIT_MS, TimeUnit.MILLISECONDS);
        await(() -> task.get().getStatus() == AsyncTask.Status.FINISHED);
    }

    @Test
    public void failedUploadKeepsTheEventsAndTheNextSuccessfulOneDeletesThem() throws Exception {
        Optimizely.startOptimizelyWithAPIToken(TOKEN, RuntimeEnvironment.getApplication());
        awaitStartOutcome();
        assertEquals(Optimizely.OptimizelyStartState.STARTED, Optimizely.getStartState());
        OptimizelyTimeSeriesEventsManager manager = Optimizely.sharedInstance().getOptimizelyTimeSeriesEventManager();
        // Starting the SDK stores events itself, a StartSuccess among them, so rows are pending
        // before any flush.
        int stored = pendingTimeSeriesEvents();
        assertTrue(stored > 0);

        // A 500 reply makes the upload fail, so the pending count must stay as it was.
        stub.setPostStatus(500);
        flush(manager);
        assertEquals(stored, pendingTimeSeriesEvents());

        stub.setPostStatus(200);
        flush(manager);
        assertEquals(0, pendingTimeSeriesEvents());
        List<String> sent = stub.received("/");
        // One body per flush: the stub records the first post even though it answered it with 500.
        assertEquals(2, sent.size());
        assertTrue(sent.get(1), sent.get(1).contains("StartSuccess"));
        assertEquals("the kept events went again", sent.get(0), sent.get(1));
    }
}
