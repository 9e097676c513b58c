// Stands in for the missing ViewListener of the A/B-testing SDK: it would handle the remote editor's
// "getView" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.Network.OptimizelySocket;

public class ViewListener implements OptimizelySocket.Listener {

    public ViewListener(Optimizely optimizely, OptimizelyViewModule viewModule, OptimizelyEditorModule editorModule) {
    }
}
