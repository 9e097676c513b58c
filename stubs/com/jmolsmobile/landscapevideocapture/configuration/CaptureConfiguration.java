// Stands in for LandscapeVideoCapture's capture settings (resolution, quality, limits).
package com.jmolsmobile.landscapevideocapture.configuration;

import java.io.Serializable;

/**
 * Unlike the library, whose capture screen applies these settings, nothing in these stubs reads
 * them, so the duration, size, timer and camera toggle set here have no effect on recording.
 */
public class CaptureConfiguration implements Serializable {
    private final PredefinedCaptureConfigurations.CaptureResolution resolution;
    private final PredefinedCaptureConfigurations.CaptureQuality quality;
    private final int maxDurationSeconds;
    private final int maxFileSizeMb;
    private final boolean showTimer;
    private final boolean allowCameraToggle;

    private CaptureConfiguration(Builder builder) {
        resolution = builder.resolution;
        quality = builder.quality;
        maxDurationSeconds = builder.maxDurationSeconds;
        maxFileSizeMb = builder.maxFileSizeMb;
        showTimer = builder.showTimer;
        allowCameraToggle = builder.allowCameraToggle;
    }

    public static class Builder {
        private final PredefinedCaptureConfigurations.CaptureResolution resolution;
        private final PredefinedCaptureConfigurations.CaptureQuality quality;
        private int maxDurationSeconds;
        private int maxFileSizeMb;
        private boolean showTimer;
        private boolean allowCameraToggle = true;

        public Builder(PredefinedCaptureConfigurations.CaptureResolution resolution, PredefinedCaptureConfigurations.CaptureQuality quality) {
            this.resolution = resolution;
            this.quality = quality;
        }

        public Builder maxDuration(int seconds) {
            maxDurationSeconds = seconds;
            return this;
        }

        public Builder maxFileSize(int megabytes) {
            maxFileSizeMb = megabytes;
            return this;
        }

        public Builder showRecordingTime() {
            showTimer = true;
            return this;
        }

        public Builder noCameraToggle() {
            allowCameraToggle = false;
            return this;
        }

        public CaptureConfiguration build() {
            return new CaptureConfiguration(this);
        }
    }
}
