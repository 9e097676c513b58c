// Stands in for the missing OptimizelyEventListener of the A/B-testing SDK: what an app or
// plugin hears of the SDK's start.
package com.optimizely.integration;

public interface OptimizelyEventListener {
    void onOptimizelyStarted();

    void onOptimizelyFailedToStart(String errorMessage);

    void onOptimizelyEditorEnabled();
}
