// Stands in for the Backendless SDK's answer to a push registration (the app reads nothing from it).
package com.backendless.push;

public class DeviceRegistrationResult {
}
