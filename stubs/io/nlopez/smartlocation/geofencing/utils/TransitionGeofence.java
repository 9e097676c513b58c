// Stands in for SmartLocation's geofence transition: the geofence and the transition type.
package io.nlopez.smartlocation.geofencing.utils;

import io.nlopez.smartlocation.geofencing.model.GeofenceModel;

public class TransitionGeofence {
    private final GeofenceModel geofence;
    private final int transitionType;

    public TransitionGeofence(GeofenceModel geofence, int transitionType) {
        this.geofence = geofence;
        this.transitionType = transitionType;
    }

    public int getTransitionType() {
        return transitionType;
    }
}
