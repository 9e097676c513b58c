// Stands in for the missing CodeBlockListener of the A/B-testing SDK: it would handle the remote editor's
// "getAll" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.CodeBlocks.OptimizelyCodeBlocks;
import com.optimizely.Network.OptimizelySocket;

public class CodeBlockListener implements OptimizelySocket.Listener {

    public CodeBlockListener(OptimizelyCodeBlocks codeBlocks) {
    }
}
