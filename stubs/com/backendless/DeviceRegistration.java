// Stands in for the Backendless SDK's device registration: the device id and its push channels.
package com.backendless;

import java.util.List;

public class DeviceRegistration {
    private final String deviceId;
    private final List<String> channels;

    DeviceRegistration(String deviceId, List<String> channels) {
        this.deviceId = deviceId;
        this.channels = channels;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public List<String> getChannels() {
        return channels;
    }
}
