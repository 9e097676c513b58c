// Stands in for the missing FontsListener of the A/B-testing SDK: it would handle the remote editor's
// "getAll" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.OptimizelyViewModule;
import com.optimizely.Network.OptimizelySocket;

public class FontsListener implements OptimizelySocket.Listener {

    public FontsListener(OptimizelyViewModule viewModule) {
    }
}
