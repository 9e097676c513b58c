/*
 * Converts OptimizelySegment data into OptimizelyDimension objects, giving each one the segments
 * manager this instance was built with.
 */
package com.optimizely.Audiences;

import com.optimizely.Core.OptimizelySegmentsManager;
import com.optimizely.JSON.OptimizelySegment;
import com.optimizely.Optimizely;

public class OptimizelyDimensionsManager {
    private final Optimizely optimizely;
    private final OptimizelySegmentsManager segmentsManager;

    public OptimizelyDimensionsManager(Optimizely optimizely, OptimizelySegmentsManager segmentsManager) {
        this.optimizely = optimizely;
        this.segmentsManager = segmentsManager;
    }

    /**
     * Each call creates a new dimension, and every dimension this manager produces shares the same
     * segments manager instance.
     */
    public OptimizelyDimension convertToDimension(OptimizelySegment segment) {
        return new OptimizelyDimension(segment, segmentsManager);
    }
}
