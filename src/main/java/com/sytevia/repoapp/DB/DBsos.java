/*
 * Holds one SOS report: position readings, a category, a fixed rating, a list of matches and a
 * video link. The constructor builds _id from the time and mac.
 */
package com.sytevia.repoapp.DB;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public
class DBsos {
    public double Accuracy;
    public double Altitude;
    public double Bearing;
    public double Latitude;
    public double Longitude;
    public String _id;
    /**
     * The constructor always overwrites cat, so 100 only shows before construction; rating keeps
     * 100.
     */
    public int cat = 100;
    public String data;
    public List< String > myMatches;
    public String mac;
    public int rating = 100;
    public String videoURL;

    public DBsos ( String mac, String data, int cat, double acc, double alt, double bear, double lat, double lng ) {
        this.myMatches = new ArrayList<>( );
        this.mac = mac;
        // _id is milliseconds, "_", then mac, for example "42_m1".
        this._id = new Date( ).getTime( ) + "_" + this.mac;
        this.data = data;
        this.cat = cat;
        this.Accuracy = acc;
        this.Altitude = alt;
        this.Bearing = bear;
        this.Latitude = lat;
        this.Longitude = lng;
        this.myMatches = new ArrayList<>( );
        // videoURL takes the same string as data.
        this.videoURL = data;
    }

}
