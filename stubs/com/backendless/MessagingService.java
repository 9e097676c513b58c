// Stands in for the Backendless SDK's messaging service and the cloud's push registrations: one
// registration for this device (a stable id) with its channel list.
package com.backendless;

import android.provider.Settings;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.push.DeviceRegistrationResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MessagingService {
    private String deviceId;
    private List<String> channels; // null while the device is not registered

    MessagingService() {
    }

    /** Adds the channels to this device's registration. */
    public void registerDevice(final List<String> channels, AsyncCallback<DeviceRegistrationResult> callback) {
        Backendless.async(callback, () -> {
            synchronized (this) {
                if (this.channels == null) {
                    this.channels = new ArrayList<>();
                }
                for (String channel : channels) {
                    if (!this.channels.contains(channel)) {
                        this.channels.add(channel);
                    }
                }
            }
            return new DeviceRegistrationResult();
        });
    }

    public void unregisterDevice() {
        unregister(null);
    }

    public void unregisterDevice(AsyncCallback<Integer> callback) {
        Backendless.async(callback, () -> unregister(null));
    }

    public void unregisterDevice(List<String> channels) {
        unregister(channels);
    }

    public void unregisterDevice(final List<String> channels, AsyncCallback<Integer> callback) {
        Backendless.async(callback, () -> unregister(channels));
    }

    public void getDeviceRegistration(AsyncCallback<DeviceRegistration> callback) {
        Backendless.async(callback, () -> {
            synchronized (this) {
                if (channels == null) {
                    throw new Backendless.Failure("1000", "This device is not registered.");
                }
                return new DeviceRegistration(deviceId(), new ArrayList<>(channels));
            }
        });
    }

    /** Removes the given channels, or the whole registration for null; answers how many channels went. */
    private synchronized Integer unregister(List<String> gone) {
        if (channels == null) {
            return 0;
        }
        int before = channels.size();
        if (gone == null) {
            channels = null;
            return before;
        }
        channels.removeAll(gone);
        return before - channels.size();
    }

    private synchronized String deviceId() {
        if (deviceId == null) {
            String androidId = Backendless.context == null ? null
                    : Settings.Secure.getString(Backendless.context.getContentResolver(), Settings.Secure.ANDROID_ID);
            deviceId = androidId != null ? androidId : UUID.randomUUID().toString();
        }
        return deviceId;
    }

    synchronized void clear() {
        deviceId = null;
        channels = null;
    }
}
