// Stands in for SmartLocation's request settings: accuracy, distance (m) and interval (ms).
package io.nlopez.smartlocation.location.config;

public class LocationParams {
    /**
     * Accuracy is stored but never read, unlike the library, where the provider uses it; requests
     * here always use GPS.
     */
    private final LocationAccuracy accuracy;
    private final float distance;
    private final long interval;

    private LocationParams(Builder builder) {
        accuracy = builder.accuracy;
        distance = builder.distance;
        interval = builder.interval;
    }

    public float getDistance() {
        return distance;
    }

    public long getInterval() {
        return interval;
    }

    public static class Builder {
        private LocationAccuracy accuracy = LocationAccuracy.HIGH;
        private float distance;
        private long interval = 500;

        public Builder setAccuracy(LocationAccuracy accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setDistance(float distance) {
            this.distance = distance;
            return this;
        }

        public Builder setInterval(long interval) {
            this.interval = interval;
            return this;
        }

        public LocationParams build() {
            return new LocationParams(this);
        }
    }
}
