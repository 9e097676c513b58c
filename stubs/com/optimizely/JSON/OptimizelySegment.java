// Stands in for the missing OptimizelySegment of the A/B-testing SDK: a segment of the data file.
package com.optimizely.JSON;

public class OptimizelySegment {
    private String id;
    private String apiName;

    public String getSegmentId() {
        return id;
    }

    public String getApiName() {
        return apiName;
    }
}
