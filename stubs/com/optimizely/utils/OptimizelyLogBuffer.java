// Stands in for the missing OptimizelyLogBuffer of the A/B-testing SDK: the lines the preview
// overlay shows; preview comes from the remote editor, which cannot be had, so none are kept.
package com.optimizely.utils;

public class OptimizelyLogBuffer {

    public void goal(String message) {
    }

    public void error(String message) {
    }
}
