// Stands in for the missing ScreenshotListener of the A/B-testing SDK: it would handle the remote editor's
// "getScreenshot" message; the editor cannot be had, so it does nothing.
package com.optimizely.Network.Socket.Listeners;

import com.optimizely.Network.OptimizelyScreenshot;
import com.optimizely.Network.OptimizelySocket;

public class ScreenshotListener implements OptimizelySocket.Listener {

    public ScreenshotListener(OptimizelyScreenshot screenshot) {
    }
}
