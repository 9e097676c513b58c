/*
 * Holds one video report: position readings, category, the video link and a return phone. It has
 * an empty match list, and _id is built from the time and mac.
 */
package com.sytevia.repoapp.DB;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public
class DBvideo {
    public double Accuracy;
    public double Altitude;
    public double Bearing;
    public double Latitude;
    public double Longitude;
    public String _id;
    public int cat;
    public String data;
    public List< String > myMatches = new ArrayList<>( );
    public String mac;
    /**
     * No constructor argument sets rating, so it stays 0.
     */
    public int rating;
    public String returnPhone;
    public String videoURL;

    public DBvideo ( String mac, String data, int cat, double acc, double alt, double bear, double lat, double lng, String videoURL, String returnPhone ) {

        this.mac = mac;
        // _id is milliseconds, "_", then mac; getTime() 42 with mac "m1" gives "42_m1".
        this._id = new Date( ).getTime( ) + "_" + this.mac;
        this.data = data;
        this.cat = cat;
        this.Accuracy = acc;
        this.Altitude = alt;
        this.Bearing = bear;
        this.Latitude = lat;
        this.Longitude = lng;
        this.videoURL = videoURL;
        this.returnPhone = returnPhone;
    }

}
