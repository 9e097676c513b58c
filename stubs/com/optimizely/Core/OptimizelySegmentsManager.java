// Stands in for the missing OptimizelySegmentsManager of the A/B-testing SDK: a segment's value
// for this user is the custom tag named by the segment's API name.
package com.optimizely.Core;

import com.optimizely.Optimizely;

public class OptimizelySegmentsManager {
    private final Optimizely optimizely;

    public OptimizelySegmentsManager(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public String getSegmentValue(String segmentApiName) {
        return optimizely.getOptimizelyData().getCustomTag(segmentApiName);
    }
}
