// Stands in for the missing OptimizelySocket of the A/B-testing SDK. The real one is the
// connection to the remote editor that drives the device, which cannot be had: this one never
// connects and drops what it is given.
package com.optimizely.Network;

import com.google.gson.JsonObject;
import com.optimizely.Optimizely;

import java.io.IOException;
import java.util.Map;

public class OptimizelySocket {
    public static String SOCKET_HOSTNAME;

    /** The editor message handlers */
    public interface Listener {
    }

    private final Optimizely optimizely;

    public OptimizelySocket(String apiToken, String deviceId, Optimizely optimizely) {
        this.optimizely = optimizely;
    }

    public void addListener(String action, Listener listener) {
    }

    public void startSocket() {
        optimizely.verboseLog(true, "OptimizelySocket", "The editor cannot be reached; edit mode does nothing.");
    }

    public void sendMap(Map<String, Object> map) {
    }

    public void sendObjectImmediate(JsonObject object) {
    }

    public void batchBegin() {
    }

    public void batchEnd() throws IOException {
    }
}
