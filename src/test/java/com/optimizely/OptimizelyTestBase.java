/*
 * Gives each SDK test a fresh data file in a temporary folder, a local back-end stub serving it
 * and a system property pointing the SDK at that stub, then clears the SDK's singletons.
 * startBackend runs before each test and stopBackend after it, so no test inherits a server or a
 * property. The helpers wait by running the Robolectric main looper in bounded loops, search the
 * SDK's log tag and count stored time-series events.
 */
package com.optimizely;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Pair;

import com.optimizely.Core.OptimizelyStorageFactory;
import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.backend.OptimizelyBackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** The SDK tests' local back end, the reset of the SDK's singletons and bounded waits */
public abstract class OptimizelyTestBase {
    /** Bound of every wait: generous for a loaded machine, reached only when a test fails */
    static final long WAIT_MS = 10000;
    /**
     * Carries the "~" separator; a token without it is refused as invalid.
     */
    static final String TOKEN = "repoapp-token~1234567890";
    /**
     * One running experiment e1 whose two variations take 5000 traffic each, so a user lands in v1
     * or v2.
     */
    public static final String ONE_EXPERIMENT = "{\"experiments\": [{\"id\": \"e1\", \"status\": \"running\", \"variations\": "
            + "[{\"id\": \"v1\", \"traffic\": 5000}, {\"id\": \"v2\", \"traffic\": 5000}]}]}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    OptimizelyBackendStub stub;
    File dataFile;

    @Before
    public void startBackend() throws Exception {
        // The file is written before the stub is built on it, and tests may rewrite it later
        // through writeDataFile.
        dataFile = folder.newFile("datafile.json");
        writeDataFile(ONE_EXPERIMENT);
        stub = new OptimizelyBackendStub(dataFile);
        // The SDK takes its back-end address from this property; clearing it after each test keeps
        // a later test from reaching a stopped stub.
        System.setProperty(OptimizelyUtils.BACKEND_PROPERTY, stub.url());
        reset();
    }

    @After
    public void stopBackend() {
        stub.stop();
        System.clearProperty(OptimizelyUtils.BACKEND_PROPERTY);
    }

    void writeDataFile(String json) throws Exception {
        Files.write(dataFile.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** A new SDK instance as after an app restart; the app's files and preferences stay */
    public static void reset() throws Exception {
        // Nulling the three shared instances and the storage factory's preferences singleton makes
        // the next start build everything anew, while what is on disk stays.
        Optimizely.sharedInstance = null;
        OptimizelyViewModule.sharedInstance = null;
        OptimizelyEditorModule.sharedInstance = null;
        // The field is private, so reflection clears it; if the field is renamed, getDeclaredField
        // throws NoSuchFieldException.
        Field prefs = OptimizelyStorageFactory.class.getDeclaredField("prefsSingleton");
        prefs.setAccessible(true);
        prefs.set(null, null);
        Optimizely.setVerboseLogging(true);
    }

    /** Runs the main looper until the condition holds, WAIT_MS at most */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Each round idles the main looper and sleeps 10 ms so background work can post its
        // results; when the bound runs out the method returns without failing and the caller's
        // assertion reports it.
        long end = System.currentTimeMillis() + WAIT_MS;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // A last idle runs whatever was posted after the final check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitStartOutcome() throws InterruptedException {
        // Any state other than STARTING counts as the outcome, STARTED or STOPPED alike.
        await(() -> Optimizely.getStartState() != Optimizely.OptimizelyStartState.STARTING);
    }

    static boolean logged(String text) {
        // Matches the text as a substring of any message logged under the SDK's tag so far in the
        // run.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Optimizely.LOG_TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The time series events stored and not yet deleted */
    static int pendingTimeSeriesEvents() throws InterruptedException {
        // -1 stands both for a failed read and for a callback that never came within WAIT_MS,
        // since the latch's timeout result is not checked.
        final AtomicInteger count = new AtomicInteger(-1);
        final CountDownLatch done = new CountDownLatch(1);
        Optimizely.sharedInstance().getSharedDataStore().getPendingTimeSeriesEvents()
                .then((boolean success, ArrayList<Pair<Long, String>> rows) -> {
                    count.set(success ? rows.size() : -1);
                    done.countDown();
                });
        done.await(WAIT_MS, TimeUnit.MILLISECONDS);
        return count.get();
    }
}
