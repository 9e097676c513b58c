// Stands in for the missing ViewsHierarchyListener of the A/B-testing SDK: it would handle the remote editor's
// "getAll" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.Network.OptimizelySocket;

public class ViewsHierarchyListener implements OptimizelySocket.Listener {

    public ViewsHierarchyListener(Optimizely optimizely, OptimizelyViewModule viewModule, OptimizelyEditorModule editorModule) {
    }
}
