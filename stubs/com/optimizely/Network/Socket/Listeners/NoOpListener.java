// Stands in for the missing NoOpListener of the A/B-testing SDK: it would handle the remote editor's
// "highlightView" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Network.OptimizelySocket;

public class NoOpListener implements OptimizelySocket.Listener {

    public NoOpListener() {
    }
}
