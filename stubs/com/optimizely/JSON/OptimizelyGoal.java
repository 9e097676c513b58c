// Stands in for the missing OptimizelyGoal of the A/B-testing SDK: a goal of the data file.
package com.optimizely.JSON;

import java.util.List;

public class OptimizelyGoal {
    private Long id;
    private String type;
    private List<String> experimentIds;
    private List<String> elementIds;

    public Long getId() {
        return id;
    }

    /** "custom", "revenue", "tap" or "view" */
    public String getType() {
        return type;
    }

    public List<String> getExperimentIds() {
        return experimentIds;
    }

    /** Event names, or view ids for tap and view goals; none means every event of the type */
    public List<String> getElementIds() {
        return elementIds;
    }

    public void setElementIds(List<String> elementIds) {
        this.elementIds = elementIds;
    }
}
