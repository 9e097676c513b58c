// Stands in for the missing OptimizelyBucketing of the A/B-testing SDK: picks the variation of
// an experiment for this user, stable across runs.
package com.optimizely.Core;

import com.optimizely.EditorModule;
import com.optimizely.JSON.OptimizelyExperiment;
import com.optimizely.Optimizely;
import com.optimizely.ViewModule;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

public class OptimizelyBucketing {
    private static final int BUCKETS = 10000;

    private final Optimizely optimizely;

    public OptimizelyBucketing(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    // Visual changes and preview are not stood in, so bucketing does not consult the modules.
    public void setViewModule(ViewModule viewModule) {
    }

    public void setEditorModule(EditorModule editorModule) {
    }

    /**
     * The forced variation when it belongs to the experiment. Otherwise the user's bucket, the
     * CRC32 of user id + experiment id modulo 10000, falls into the variations by cumulative
     * traffic; null when it lies past their total traffic or there is no user id.
     */
    public OptimizelyExperiment.Variation chooseVariation(OptimizelyExperiment experiment, String forcedVariationId) {
        for (OptimizelyExperiment.Variation variation : experiment.getVariations()) {
            if (variation.getVariationId() != null && variation.getVariationId().equals(forcedVariationId)) {
                return variation;
            }
        }
        String userId = optimizely.instanceGetUserId(optimizely.getCurrentContext());
        if (userId == null) {
            return null;
        }
        CRC32 crc = new CRC32();
        crc.update((userId + experiment.getExperimentId()).getBytes(Charset.forName("UTF-8")));
        long bucket = crc.getValue() % BUCKETS;
        long end = 0;
        for (OptimizelyExperiment.Variation variation : experiment.getVariations()) {
            end += variation.getTraffic();
            if (bucket < end) {
                return variation;
            }
        }
        return null;
    }
}
