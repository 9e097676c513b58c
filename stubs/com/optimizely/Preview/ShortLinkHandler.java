// Stands in for the missing ShortLinkHandler of the A/B-testing SDK: editor and preview links
// lead to the remote editor, which cannot be had, so intents are left alone.
package com.optimizely.Preview;

import android.content.Intent;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;

public class ShortLinkHandler {

    public static void handleStartActivityIntent(Intent intent, Optimizely optimizely, OptimizelyEditorModule editorModule) {
    }
}
