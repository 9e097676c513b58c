// Stands in for SmartLocation's Play services provider; fixes come from LocationManager instead
// (see SmartLocation), so it only keeps its setting.
package io.nlopez.smartlocation.location.providers;

public class LocationGooglePlayServicesProvider {
    private boolean checkLocationSettings;

    public void setCheckLocationSettings(boolean checkLocationSettings) {
        this.checkLocationSettings = checkLocationSettings;
    }
}
