// Stands in for LandscapeVideoCapture's predefined resolutions and qualities.
package com.jmolsmobile.landscapevideocapture.configuration;

public class PredefinedCaptureConfigurations {
    public enum CaptureResolution {
        RES_480P
    }

    public enum CaptureQuality {
        MEDIUM
    }
}
