// Stands in for the missing OptimizelyFontsManager of the A/B-testing SDK: fonts serve visual
// changes and the editor, neither stood in.
package com.optimizely.fonts;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;

public class OptimizelyFontsManager {

    public OptimizelyFontsManager(Optimizely optimizely, EditorModule editorModule, OptimizelyFontAnalyzer fontAnalyzer) {
    }
}
