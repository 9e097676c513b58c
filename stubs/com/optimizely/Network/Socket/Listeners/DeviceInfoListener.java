// Stands in for the missing DeviceInfoListener of the A/B-testing SDK: it would handle the remote editor's
// "getAll" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.Network.OptimizelySocket;

public class DeviceInfoListener implements OptimizelySocket.Listener {

    public DeviceInfoListener(Optimizely optimizely, OptimizelyEditorModule editorModule) {
    }
}
