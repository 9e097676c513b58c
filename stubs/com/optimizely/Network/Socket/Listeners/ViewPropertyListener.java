// Stands in for the missing ViewPropertyListener of the A/B-testing SDK: it would handle the remote editor's
// "setViewProperty" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.Network.OptimizelySocket;

public class ViewPropertyListener implements OptimizelySocket.Listener {

    public ViewPropertyListener(Optimizely optimizely, OptimizelyViewModule viewModule) {
    }
}
