/*
 * Treats the condition as met when Optimizely reports a PPID for its current context; the
 * condition map itself is ignored.
 */
package com.optimizely.Audiences;

import com.optimizely.Optimizely;

import java.util.Map;

public class HasPPIDEvaluator implements DimensionsEvaluator<Map<String, String>> {

    private Optimizely optimizely;

    public HasPPIDEvaluator(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public boolean evaluate(Map<String, String> condition) {
        return !(optimizely.getPPID(optimizely.getCurrentContext()) == null);
    }
}
