// Stands in for the missing OptimizelyExperimentData of the A/B-testing SDK: what integrations
// are told of an experiment.
package com.optimizely.integration;

public class OptimizelyExperimentData {
    public static final String STATE_RUNNING = "optimizelyExperimentDataStateRunning";
    public static final String STATE_DISABLED = "optimizelyExperimentDataStateDisabled";

    /** Whether this install has ever seen the experiment */
    public boolean visitedEver;
    public String state;
}
