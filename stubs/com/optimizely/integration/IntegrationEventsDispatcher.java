// Stands in for the missing IntegrationEventsDispatcher of the A/B-testing SDK: tells the
// registered listeners about the SDK's start.
package com.optimizely.integration;

import com.optimizely.Core.OptimizelyData;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Optimizely;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IntegrationEventsDispatcher {
    private final List<OptimizelyEventListener> listeners = new CopyOnWriteArrayList<OptimizelyEventListener>();

    public IntegrationEventsDispatcher(Optimizely optimizely) {
    }

    public static OptimizelyExperimentData getStateForExperiment(OptimizelyData data, OptimizelyExperiment experiment) {
        OptimizelyExperimentData experimentData = new OptimizelyExperimentData();
        experimentData.visitedEver = data.isVisited(experiment);
        experimentData.state = experiment.isActive() && OptimizelyExperiment.STATE_RUNNING.equals(experiment.getState())
                ? OptimizelyExperimentData.STATE_RUNNING : OptimizelyExperimentData.STATE_DISABLED;
        return experimentData;
    }

    public void addListener(OptimizelyEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OptimizelyEventListener listener) {
        listeners.remove(listener);
    }

    public void sendOptimizelyStarted() {
        for (OptimizelyEventListener listener : listeners) {
            listener.onOptimizelyStarted();
        }
    }

    public void sendOptimizelyFailedToStart(String message) {
        for (OptimizelyEventListener listener : listeners) {
            listener.onOptimizelyFailedToStart(message);
        }
    }

    public void sendOptimizelyEditorEnabled() {
        for (OptimizelyEventListener listener : listeners) {
            listener.onOptimizelyEditorEnabled();
        }
    }
}
