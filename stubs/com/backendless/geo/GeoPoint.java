// Stands in for the Backendless SDK's geo point: a position with categories and metadata.
package com.backendless.geo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike the SDK class, this stub offers no getters for categories or metadata.
 */
public class GeoPoint {
    private final Double latitude;
    private final Double longitude;
    private final List<String> categories = new ArrayList<>();
    private final Map<String, Object> metadata = new HashMap<>();

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void addCategory(String category) {
        categories.add(category);
    }

    public void addMetadata(String key, Object value) {
        metadata.put(key, value);
    }

    public void putMetadata(String key, Object value) {
        metadata.put(key, value);
    }
}
