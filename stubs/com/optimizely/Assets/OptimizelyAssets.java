// Stands in for the missing OptimizelyAssets of the A/B-testing SDK: image assets serve visual
// changes, not stood in, so none is fetched or cached.
package com.optimizely.Assets;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;

import java.util.Map;

import okhttp3.OkHttpClient;

public class OptimizelyAssets {

    public OptimizelyAssets(Optimizely optimizely, OptimizelyViewModule viewModule, EditorModule editorModule, OkHttpClient httpClient) {
    }

    public boolean isAssetCached(Map asset) {
        return false;
    }

    public void prepareAsset(Map asset) {
    }
}
