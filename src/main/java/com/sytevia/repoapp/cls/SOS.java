/*
 * Captures an SOS event: the device id in mac, a video link, and the location readings. Rating and
 * category are always fixed at 100.
 */
package com.sytevia.repoapp.cls;

import android.content.Context;
import android.location.Location;

public
class SOS {
    String DB_USER;
    String SOS_API_KEY;
    String SOS_API_SECRET;
    String DB_NAME_SOS;
    private final String TAG = "SOS";
    private Context context;
    private String mac;
    private double Accuracy;
    private double Altitude;
    private double Bearing;
    private double Latitude;
    private double Longitude;
    private String videoURL;
    private int rating, cat;


    /**
     * The caller cannot choose rating or cat; both are set to 100 for every instance.
     */
    public SOS ( Context context, String mac, Location location, String videoURL ) {
        this.context = context;
        this.mac = mac;
        this.rating = 100;
        this.cat = 100;
        this.videoURL = videoURL;


        // Without a location, all five readings fall back to 0. A report made this way matches a
        // real fix at latitude 0, longitude 0.
        if (location != null) {
            Accuracy = location.getAccuracy( );
            Altitude = location.getAltitude( );
            Bearing = location.getBearing( );
            Latitude = location.getLatitude( );
            Longitude = location.getLongitude( );
        }
        else {
            Accuracy = 0;
            Altitude = 0;
            Bearing = 0;
            Latitude = 0;
            Longitude = 0;
        }

    }

}
