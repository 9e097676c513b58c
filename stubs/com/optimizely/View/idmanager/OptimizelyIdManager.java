// Stands in for the missing OptimizelyIdManager of the A/B-testing SDK: optimizely ids of views
// serve visual changes and the editor, neither stood in, so they are not kept.
package com.optimizely.View.idmanager;

import android.view.View;

import com.optimizely.Core.OptimizelyUtils;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;

public class OptimizelyIdManager {

    public OptimizelyIdManager(Optimizely optimizely, OptimizelyViewModule viewModule) {
    }

    public void setOptimizelyId(String id, View view) {
    }

    public String stripPackageNameFromOptimizelyId(String optimizelyId) {
        return OptimizelyUtils.stripPackage(optimizelyId);
    }
}
