// Stands in for the missing EditorClearChangesListener of the A/B-testing SDK: it would handle the remote editor's
// "clearChanges" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.OptimizelyViewModule;
import com.optimizely.Network.OptimizelySocket;

public class EditorClearChangesListener implements OptimizelySocket.Listener {

    public EditorClearChangesListener(Optimizely optimizely, OptimizelyEditorModule editorModule, OptimizelyViewModule viewModule) {
    }
}
