// Stands in for the missing EditGestureListener of the A/B-testing SDK: the gesture that opens
// the remote editor, which cannot be had, so views are left unwrapped.
package com.optimizely.View;

import android.view.View;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;

public class EditGestureListener {

    public static void wrap(View view, Optimizely optimizely, OptimizelyEditorModule editorModule, OptimizelyViewModule viewModule) {
    }
}
