// Stands in for the missing OptimizelyCodeBlocks of the A/B-testing SDK: makes code blocks whose
// branch comes from the running variations.
package com.optimizely.CodeBlocks;

import com.optimizely.EditorModule;
import com.optimizely.Optimizely;

import java.util.Arrays;

public class OptimizelyCodeBlocks {
    private final Optimizely optimizely;

    public static class OptimizelyCodeBlockBuilder {
        private final OptimizelyCodeBlocks codeBlocks;
        private final String name;

        OptimizelyCodeBlockBuilder(OptimizelyCodeBlocks codeBlocks, String name) {
            this.codeBlocks = codeBlocks;
            this.name = name;
        }

        public OptimizelyCodeBlock withBranchNames(String... branches) {
            return codeBlocks.makeCodeBlock(name, branches);
        }
    }

    public OptimizelyCodeBlocks(Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    // The editor cannot be had, so code blocks are not registered with it.
    public void setEditorModule(EditorModule editorModule) {
    }

    /** A branch the variations name that is not one of the block's branches counts as the default */
    public OptimizelyCodeBlock makeCodeBlock(String name, String... branches) {
        String branch = optimizely.getOptimizelyData().getCodeBlockBranch(name);
        return new OptimizelyCodeBlock(Arrays.asList(branches).contains(branch) ? branch : null);
    }

    public OptimizelyCodeBlockBuilder blockBuilder(String name) {
        return new OptimizelyCodeBlockBuilder(this, name);
    }
}
