// Stands in for the missing OptimizelyPreview of the A/B-testing SDK: preview data comes from the
// remote editor, which cannot be had, so there is never any and preview falls back to normal mode.
package com.optimizely.Preview;

import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Optimizely;

import java.util.Collections;
import java.util.Map;

public class OptimizelyPreview {

    public OptimizelyPreview(Optimizely optimizely) {
    }

    public boolean loadPreviewData() {
        return false;
    }

    public String getVariationForExperiment(String experimentId) {
        return null;
    }

    public boolean canActivateExperiment(OptimizelyExperiment experiment) {
        return false;
    }

    public Map<String, String> getHumanReadableExperimentsToVariations() {
        return Collections.emptyMap();
    }
}
