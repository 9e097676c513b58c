// Stands in for the missing OptimizelyPreRunActions of the A/B-testing SDK: the run check
// ("kill switch") asked of the back end at /run/{projectId}.
package com.optimizely.Network;

import com.optimizely.Optimizely;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class OptimizelyPreRunActions {

    /**
     * Called on the main thread: the request runs on the SDK's pool and is awaited for the
     * network timeout. Only an answer of {"run": false} stops the SDK; no answer lets it run.
     */
    public static boolean checkIfOptimizelyShouldRun(final Optimizely optimizely) {
        FutureTask<Boolean> check = new FutureTask<Boolean>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String answer = optimizely.getDownloader().get("/run/" + optimizely.getProjectId());
                return answer == null || new JSONObject(answer).optBoolean("run", true);
            }
        });
        OptimizelyThreadPoolExecutor.instance().execute(check);
        try {
            return check.get(optimizely.getNetworkTimeout(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            optimizely.verboseLog(false, "OptimizelyPreRunActions", "No run check answer: %s", String.valueOf(e));
            return true;
        }
    }
}
