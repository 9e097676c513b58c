// Stands in for the SmartLocation library: fixes and provider state come from Android's
// LocationManager (GPS provider); activity recognition and geofencing keep what they are given.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.location.LocationManagerCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.nlopez.smartlocation.geofencing.model.GeofenceModel;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

public class SmartLocation {
    /** The running location requests, one per listener, shared by every SmartLocation. */
    private static final Map<OnLocationUpdatedListener, LocationListener> requests = new HashMap<>();
    private static OnActivityUpdatedListener activityListener;
    private static final List<GeofenceModel> geofences = new ArrayList<>();
    private static OnGeofencingTransitionListener geofenceListener;

    private final Context context;

    private SmartLocation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl();
    }

    /**
     * The provider argument is ignored here, unlike the library, which fetches fixes through the
     * given provider; in this stub, fixes always come from LocationManager's GPS provider.
     */
    public LocationControl location(LocationGooglePlayServicesProvider provider) {
        return new LocationControl();
    }

    public ActivityControl activity() {
        return new ActivityControl();
    }

    public GeofencingControl geofencing() {
        return new GeofencingControl();
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Logging is ignored in this stub, unlike the library, where this switch turns its log
         * output on or off.
         */
        public Builder logging(boolean logging) {
            return this;
        }

        public SmartLocation build() {
            return new SmartLocation(context);
        }
    }

    public class LocationControl {
        private boolean oneFix;
        private LocationParams params = new LocationParams.Builder().build();

        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        public LocationControl continuous() {
            oneFix = false;
            return this;
        }

        public LocationControl config(LocationParams params) {
            this.params = params;
            return this;
        }

        public LocationState state() {
            return new LocationState(manager());
        }

        /** Asks the GPS provider for fixes (the last known one first); a one-fix request ends after one. */
        public void start(final OnLocationUpdatedListener listener) {
            final LocationManager manager = manager();
            final boolean once = oneFix;
            LocationListener relay = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    synchronized (requests) {
                        if (requests.get(listener) != this) {
                            return;
                        }
                        if (once) {
                            requests.remove(listener);
                            manager.removeUpdates(this);
                        }
                    }
                    listener.onLocationUpdated(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            synchronized (requests) {
                LocationListener old = requests.put(listener, relay);
                if (old != null) {
                    manager.removeUpdates(old);
                }
            }
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, params.getInterval(), params.getDistance(), relay, Looper.getMainLooper());
            final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                new Handler(Looper.getMainLooper()).post(() -> relay.onLocationChanged(last));
            }
        }

        public void stop() {
            LocationManager manager = manager();
            synchronized (requests) {
                for (LocationListener relay : requests.values()) {
                    manager.removeUpdates(relay);
                }
                requests.clear();
            }
        }

        private LocationManager manager() {
            return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        }
    }

    public static class LocationState {
        private final LocationManager manager;

        LocationState(LocationManager manager) {
            this.manager = manager;
        }

        public boolean locationServicesEnabled() {
            return LocationManagerCompat.isLocationEnabled(manager);
        }

        public boolean isAnyProviderAvailable() {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }

    public static class ActivityControl {
        public void start(OnActivityUpdatedListener listener) {
            // Only the listener is kept; unlike the library, no activity recognition runs, so this
            // listener is never called.
            activityListener = listener;
        }

        public void stop() {
            activityListener = null;
        }
    }

    public static class GeofencingControl {
        public GeofencingControl add(GeofenceModel geofence) {
            geofences.add(geofence);
            return this;
        }

        public void start(OnGeofencingTransitionListener listener) {
            // Only the listener is kept; unlike the library, no geofence is registered with the
            // system, so no transition is ever reported.
            geofenceListener = listener;
        }

        public void stop() {
            geofences.clear();
            geofenceListener = null;
        }
    }
}
