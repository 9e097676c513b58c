/*
 * Checks one audience condition map against a custom tag, which is looked up through the
 * Optimizely instance by the condition's name key and compared using its value and match keys.
 */
package com.optimizely.Audiences;

import com.optimizely.Optimizely;

import java.util.Map;

public class CustomTagEvaluator implements DimensionsEvaluator<Map<String, String>> {

    private Optimizely optimizely;

    public CustomTagEvaluator(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    @Override
    public boolean evaluate(Map<String, String> condition) {
        String match = condition.get("match");
        // A missing match key falls back to equals, which behaves the same as exact.
        if (match == null) { match = "equals"; }
        String conditionValue = condition.get("value");
        String actualValue = this.optimizely.getOptimizelyData().getCustomTag(condition.get("name"));

        // an existence check needs no condition value
        if ("exists".equals(match)) {
            return (actualValue != null);
        }

        // nothing to compare without both values
        if (conditionValue == null || actualValue == null) { return false; }

        if ("substring".equals(match)) {
            return actualValue.contains(conditionValue);
        }

        if ("exact".equals(match) || "equals".equals(match)) {
            return conditionValue.equals(actualValue);
        }

        if ("regex".equals(match)) {
            // The regex has to match the whole tag, so pattern b fails against abc while a.*
            // passes.
            return actualValue.matches(conditionValue);
        }

        // An unrecognised match type never matches.
        return false;
    }
}
