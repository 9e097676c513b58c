// Stands in for the missing DimensionsEvaluator of the A/B-testing SDK: evaluates one node of an
// audience's condition tree.
package com.optimizely.Audiences;

public interface DimensionsEvaluator<T> {
    boolean evaluate(T condition);
}
