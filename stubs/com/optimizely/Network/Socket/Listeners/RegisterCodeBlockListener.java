// Stands in for the missing RegisterCodeBlockListener of the A/B-testing SDK: it would handle the remote editor's
// "setCodeTest" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.CodeBlocks.OptimizelyCodeBlocks;
import com.optimizely.Optimizely;
import com.optimizely.Network.OptimizelySocket;

public class RegisterCodeBlockListener implements OptimizelySocket.Listener {

    public RegisterCodeBlockListener(OptimizelyCodeBlocks codeBlocks, Optimizely optimizely) {
    }
}
