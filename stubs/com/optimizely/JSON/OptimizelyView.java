// Stands in for the missing OptimizelyView of the A/B-testing SDK: a visual change, which only
// the plugin interface names (visual changes are not stood in).
package com.optimizely.JSON;

public class OptimizelyView {
}
