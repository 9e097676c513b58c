// Stands in for the missing OptimizelyFontAnalyzer of the A/B-testing SDK: fonts serve visual
// changes and the editor, neither stood in.
package com.optimizely.fonts;

import com.optimizely.Optimizely;

public class OptimizelyFontAnalyzer {

    public OptimizelyFontAnalyzer(Optimizely optimizely) {
    }
}
