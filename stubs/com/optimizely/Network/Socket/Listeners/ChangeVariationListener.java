// Stands in for the missing ChangeVariationListener of the A/B-testing SDK: it would handle the remote editor's
// "changeVariation" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.CodeBlocks.OptimizelyCodeBlocks;
import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.Variable.OptimizelyVariables;
import com.optimizely.Network.OptimizelySocket;

public class ChangeVariationListener implements OptimizelySocket.Listener {

    public ChangeVariationListener(Optimizely optimizely, OptimizelyViewModule viewModule, OptimizelyCodeBlocks codeBlocks, OptimizelyVariables variables) {
    }
}
