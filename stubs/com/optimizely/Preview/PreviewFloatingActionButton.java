// Stands in for the missing PreviewFloatingActionButton of the A/B-testing SDK: the edit and
// preview overlay button, not shown since the editor cannot be had.
package com.optimizely.Preview;

import android.app.Activity;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;

public class PreviewFloatingActionButton {

    public static void start(Optimizely optimizely, OptimizelyViewModule viewModule, OptimizelyEditorModule editorModule) {
    }

    public static void show(Activity activity) {
    }

    public static void hide(Activity activity) {
    }
}
