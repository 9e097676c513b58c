// Stands in for the missing OptimizelyCodeBlock of the A/B-testing SDK: the branch of a code
// block that the running variations choose.
package com.optimizely.CodeBlocks;

public class OptimizelyCodeBlock {
    private final String branchName;

    OptimizelyCodeBlock(String branchName) {
        this.branchName = branchName;
    }

    /** The chosen branch, or null for the default one */
    public String getBranchName() {
        return branchName;
    }
}
