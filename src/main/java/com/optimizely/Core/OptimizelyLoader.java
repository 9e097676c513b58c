/*
 * Loads the locally stored data file on a pooled background thread and reports success or failure
 * to a handler. loadDataFile starts at most one LoaderTask per loader, and the task field is never
 * reset, so later calls only log and skip. On first launch the caller blocks until the task
 * finishes. cancelLoad asks a running task to stop.
 */
package com.optimizely.Core;

import android.os.AsyncTask;

import com.optimizely.Optimizely;
import com.optimizely.utils.OptimizelyThreadPoolExecutor;

import java.util.concurrent.ExecutionException;

public class OptimizelyLoader {

    private static final String OPTIMIZELY_LOADER_COMPONENT = OptimizelyLoader.class.getSimpleName();

    private final Optimizely optimizely;

    private LoaderTask loaderTask;

    public OptimizelyLoader(Optimizely aOptimizely) {
        optimizely = aOptimizely;
    }

    public void loadDataFile(OptimizelyDataFileResult aHandler, boolean isFirstLaunch) {

        if (loaderTask == null) {
            loaderTask = new LoaderTask(aHandler);
            executeLoaderTask(loaderTask, isFirstLaunch);
        } else {
            optimizely.verboseLog(OPTIMIZELY_LOADER_COMPONENT, "Loading data file already in progress; Skipping this load request.");
        }
    }

    private void executeLoaderTask(LoaderTask loaderTask, boolean waitForResults) {
        loaderTask.executeOnExecutor(OptimizelyThreadPoolExecutor.instance());

        // When waiting, get() blocks the calling thread. If the wait is interrupted or the task
        // throws, the handler is told false from this thread instead of the worker.
        if (waitForResults) {
            try {
                loaderTask.get();
            } catch (InterruptedException ex) {
                optimizely.verboseLog(true, OPTIMIZELY_LOADER_COMPONENT, "Loader tasked interrupted before finishing.");
                loaderTask.handler.onDataFile(false);
            } catch (ExecutionException ex) {
                optimizely.verboseLog(OPTIMIZELY_LOADER_COMPONENT, "Loader task interrupted with %s", ex.getMessage());
                loaderTask.handler.onDataFile(false);
            }
        }
    }

    public void cancelLoad() {
        if (loaderTask != null) {
            // Passing true lets the worker thread be interrupted while it is loading.
            loaderTask.cancel(true);
        }
    }

    private class LoaderTask extends AsyncTask<Void, Void, Void> {

        final OptimizelyDataFileResult handler;

        public LoaderTask(OptimizelyDataFileResult aHandler) {
            handler = aHandler;
        }

        @Override
        protected Void doInBackground(Void... params) {

            boolean result = optimizely.getOptimizelyData().loadLocalDataFile();
            // The handler runs on the worker thread, because it is called inside doInBackground
            // and not in onPostExecute.
            handler.onDataFile(result);

            return null;
        }

    }
}
