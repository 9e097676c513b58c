// Stands in for the missing OptimizelyDataFileResult of the A/B-testing SDK: OptimizelyLoader's callback.
package com.optimizely.Core;

public interface OptimizelyDataFileResult {
    void onDataFile(boolean success);
}
