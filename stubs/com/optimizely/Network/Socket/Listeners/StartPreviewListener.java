// Stands in for the missing StartPreviewListener of the A/B-testing SDK: it would handle the remote editor's
// "startPreview" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Optimizely;
import com.optimizely.OptimizelyEditorModule;
import com.optimizely.Network.OptimizelySocket;

public class StartPreviewListener implements OptimizelySocket.Listener {

    public StartPreviewListener(Optimizely optimizely, OptimizelyEditorModule editorModule) {
    }
}
