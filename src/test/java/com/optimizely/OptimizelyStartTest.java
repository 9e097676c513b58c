/*
 * Checks how the A/B-testing SDK starts when MainActivity starts it against the local back-end
 * stub. The running experiment's variation is picked and kept across restarts, and a token without
 * its separator is refused. A paused experiment or an unreachable back end leaves the app running,
 * and a bad download falls back on the stored data file only for one of two errors. Manual
 * experiments are activated past a failure, and tracked events reach the events endpoint. reset()
 * between phases stands for an app restart that keeps files and preferences.
 */
package com.optimizely;

import static com.optimizely.Optimizely.OptimizelyStartState.STARTED;
import static com.optimizely.Optimizely.OptimizelyStartState.STARTING;
import static com.optimizely.Optimizely.OptimizelyStartState.STOPPED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.optimizely.JSON.OptimizelyExperiment;
import com.sytevia.repoapp.MainActivity;
import com.sytevia.repoapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The SDK as MainActivity starts it, against the local back end */
@RunWith(RobolectricTestRunner.class)
public class OptimizelyStartTest extends OptimizelyTestBase {

    /** Starts the SDK the way the app does and waits for the start's outcome */
    private static MainActivity startApp() throws InterruptedException {
        // setup() takes the activity through create, start and resume, and the SDK's start then
        // finishes on its own, hence the bounded wait for its outcome.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitStartOutcome();
        return activity;
    }

    /** The main screen is up whatever the SDK did */
    private static void assertAppCarriesOn(MainActivity activity) {
        assertFalse(activity.isFinishing());
        assertNotNull(activity.findViewById(R.id.textOnly));
    }

    @Test
    public void mainActivityStartsTheRunningExperimentAndKeepsTheVariationOnNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertAppCarriesOn(startApp());
        assertEquals(STARTED, Optimizely.getStartState());
        // e1 is the only experiment in the default data file, split 5000/5000 between v1 and v2,
        // so the variation must be one of the two; the message argument shows which came out if
        // not.
        String variation = Optimizely.getActiveExperiments().get("e1");
        assertTrue(variation, Arrays.asList("v1", "v2").contains(variation));
        String userId = Optimizely.getUserId(app);

        // reset() drops only the singletons, so the same user id and variation after this restart
        // can only come from what the first start stored.
        reset();
        startApp();
        assertEquals(STARTED, Optimizely.getStartState());
        assertEquals(userId, Optimizely.getUserId(app));
        assertEquals(variation, Optimizely.getActiveExperiments().get("e1"));
    }

    @Test
    public void tokenWithoutSeparatorNeverStarts() throws Exception {
        // This token lacks the "~" part that TOKEN carries, so the start is logged as invalid, and
        // the state after both calls is still STARTING.
        Optimizely.startOptimizelyWithAPIToken("repoapp-token", RuntimeEnvironment.getApplication());
        Optimizely.startOptimizelyWithAPIToken(TOKEN, RuntimeEnvironment.getApplication());
        // the second start returns early: the SDK stays STARTING with nothing set up to download
        assertEquals(STARTING, Optimizely.getStartState());
        assertTrue(logged("Invalid Optimizely API Token"));
        // An empty project id and no downloader show that neither call set up a project or a
        // download.
        assertEquals("", Optimizely.sharedInstance().getProjectId());
        assertNull(Optimizely.sharedInstance().getDownloader());
    }

    @Test
    public void noRunningExperimentLogsItAndTheAppCarriesOn() throws Exception {
        // Replacing "running" makes e1's status "paused", leaving the data file with no running
        // experiment.
        writeDataFile(ONE_EXPERIMENT.replace("running", "paused"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on the log line rather than on the start state, since this case is only asserted
        // not to be STARTED.
        await(() -> logged("there are no running experiments"));
        assertTrue(logged("there are no running experiments"));
        assertTrue(Optimizely.getActiveExperiments().isEmpty());
        assertFalse(Optimizely.getStartState() == STARTED);
        assertAppCarriesOn(activity);
    }

    @Test
    public void backEndStoppedWithoutLocalDataFileStops() throws Exception {
        // With the stub stopped the download fails and, with no data file stored yet in this fresh
        // run, nothing can stand in, so the SDK ends STOPPED with error 3584.
        stub.stop();
        MainActivity activity = startApp();
        assertEquals(STOPPED, Optimizely.getStartState());
        assertTrue(logged("could not download the data file"));
        assertTrue(logged("The data file could not be downloaded (error 3584)"));
        assertAppCarriesOn(activity);
    }

    @Test
    public void downloadErrorFallsBackOnTheLocalDataFileUnlessTheBackEndHasNone() throws Exception {
        // The first start succeeds and leaves a stored data file, which the next two phases may or
        // may not fall back on.
        startApp();
        assertEquals(STARTED, Optimizely.getStartState());
        String variation = Optimizely.getActiveExperiments().get("e1");

        // a data file that does not parse: network error 3584, the stored copy stands in
        reset();
        writeDataFile("not json");
        startApp();
        assertEquals(STARTED, Optimizely.getStartState());
        assertEquals(variation, Optimizely.getActiveExperiments().get("e1"));

        // the back end has no data file: 3585, the stored copy must not stand in
        reset();
        // A path to a file that does not exist makes the back end answer with no data file, error
        // 3585, which must stop the SDK although a stored copy exists.
        stub.setDataFile(new File(folder.getRoot(), "missing.json"));
        MainActivity activity = startApp();
        assertEquals(STOPPED, Optimizely.getStartState());
        assertTrue(logged("The data file could not be downloaded (error 3585)"));
        assertAppCarriesOn(activity);
    }

    @Test
    public void activatingAllManualExperimentsGoesOnPastOneThatFails() throws Exception {
        // Traffic 10000 is the whole share, so every user lands in v1; the manual flag keeps the
        // experiment waiting for an explicit activation, and m2 is the same experiment under
        // another id.
        String manual = "{\"id\": \"m1\", \"status\": \"running\", \"manual\": true, \"variations\": [{\"id\": \"v1\", \"traffic\": 10000}]}";
        writeDataFile("{\"experiments\": [" + manual + ", " + manual.replace("m1", "m2") + "]}");
        startApp();
        assertTrue(Optimizely.activateManualExperiment("m1"));
        // m1 is running already and fails; m2 is still activated
        assertFalse(Optimizely.activateAllManualExperiments());
        // The false return comes from m1 alone; m2's state, read from the SDK's parsed data, is
        // what shows the loop did not stop there.
        assertEquals(OptimizelyExperiment.STATE_RUNNING,
                Optimizely.sharedInstance().getOptimizelyData().getExperimentsById().get("m2").getState());
    }

    @Test
    public void trackedEventIsStoredAndSentToTheEventsEndpoint() throws Exception {
        startApp();
        assertEquals(STARTED, Optimizely.getStartState());
        String variation = Optimizely.getActiveExperiments().get("e1");
        Optimizely.trackEvent("x");
        // Waits on the stub for one body posted to /events, bounded by WAIT_MS.
        List<String> bodies = stub.awaitReceived("/events", 1, WAIT_MS);
        assertEquals(1, bodies.size());
        assertTrue(bodies.get(0), bodies.get(0).contains("\"name\":\"x\""));
        // The event body carries the active experiments as id-to-variation pairs, so e1 must
        // appear with the variation picked at start.
        assertTrue(bodies.get(0), bodies.get(0).contains("\"e1\":\"" + variation + "\""));
    }
}
