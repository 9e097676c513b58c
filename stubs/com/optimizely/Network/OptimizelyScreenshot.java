// Stands in for the missing OptimizelyScreenshot of the A/B-testing SDK: screenshots go to the
// remote editor, which cannot be had, so none is taken.
package com.optimizely.Network;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;

public class OptimizelyScreenshot {

    public OptimizelyScreenshot(Optimizely optimizely, OptimizelyEditorModule editorModule, OptimizelyViewModule viewModule) {
    }

    public void sendScreenShotToEditor() {
    }
}
