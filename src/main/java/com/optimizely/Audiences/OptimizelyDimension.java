/*
 * Builds a read-only dimension view of one segment. The constructor stores the segment's API name
 * as both name and API name, along with its id, and reads the segment's value from the segments
 * manager only once. Later changes in the manager are therefore not reflected. The getters return
 * these fields, and toString prints them one per line.
 */
package com.optimizely.Audiences;

import com.optimizely.Core.OptimizelySegmentsManager;
import com.optimizely.JSON.OptimizelySegment;

public class OptimizelyDimension {
    private String dimensionAPIName;
    private String dimensionDescription;
    private String dimensionId;
    private String dimensionName;
    private String dimensionValue;

    OptimizelyDimension(OptimizelySegment segment, OptimizelySegmentsManager segmentsManager) {
        this.dimensionAPIName = segment.getApiName();
        // Segments supply no description, so this stays null and toString prints it as null.
        this.dimensionDescription = null;
        this.dimensionId = segment.getSegmentId();
        this.dimensionName = segment.getApiName();
        this.dimensionValue = segmentsManager.getSegmentValue(segment.getApiName());
    }

    public String getDimensionAPIName() {
        return dimensionAPIName;
    }

    public String getDimensionDescription() {
        return dimensionDescription;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public String getDimensionName() {
        return dimensionName;
    }

    public String getDimensionValue() {
        return dimensionValue;
    }

    @Override
    public String toString() {
        return String.format("Dimension Name: %s\nDimension Id: %s\nDimension API Name: %s\nDimension Description: %s\nDimension Value: %s",
                this.getDimensionName(), this.getDimensionId(), this.getDimensionAPIName(), this.getDimensionDescription(), this.getDimensionValue());
    }
}
