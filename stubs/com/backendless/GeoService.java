// Stands in for the Backendless SDK's geo service and the cloud's geo points: saved points are kept.
package com.backendless;

import com.backendless.async.callback.AsyncCallback;
import com.backendless.geo.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoService {
    private final List<GeoPoint> points = new ArrayList<>();

    GeoService() {
    }

    public synchronized GeoPoint savePoint(GeoPoint point) {
        points.add(point);
        return point;
    }

    public void savePoint(final GeoPoint point, AsyncCallback<GeoPoint> callback) {
        Backendless.async(callback, () -> savePoint(point));
    }

    synchronized void clear() {
        points.clear();
    }
}
