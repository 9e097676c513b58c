// Stands in for the missing ActiveChangesStack of the A/B-testing SDK: the applied visual
// changes, of which there are none since visual changes are not stood in.
package com.optimizely.View;

import com.optimizely.OptimizelyViewModule;

public class ActiveChangesStack {

    public ActiveChangesStack(OptimizelyViewModule viewModule) {
    }
}
