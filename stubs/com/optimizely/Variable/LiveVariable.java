// Stands in for the missing LiveVariable of the A/B-testing SDK: a value the data file's
// running variations can set, fixed when the variable is made.
package com.optimizely.Variable;

public class LiveVariable<T> {

    /** Named by the SDK's API; values do not change after the variable is made, so none is announced */
    public interface Callback<T> {
    }

    private final T value;

    public LiveVariable(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }
}
