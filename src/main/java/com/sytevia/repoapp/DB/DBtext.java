/*
 * Holds one text report: position readings, category, rating, the text in data and a list in
 * trans. The constructor builds _id from the time and mac.
 */
package com.sytevia.repoapp.DB;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public
class DBtext {
    public double Accuracy;
    public double Altitude;
    public double Bearing;
    public double Latitude;
    public double Longitude;
    public String _id;
    public int cat;
    public String data;
    public String mac;
    public int rating;
    /**
     * The constructor replaces this list with its trans argument, so passing null leaves trans
     * null.
     */
    public List< String > trans = new ArrayList<>( );

    public DBtext ( String mac, String data, int rating, int cat, double acc, double alt, double bear, double lat, double lng, List< String > trans ) {
        this.mac = mac;
        // _id is milliseconds, "_", then mac, for example "42_m1".
        this._id = new Date( ).getTime( ) + "_" + this.mac;
        this.data = data;
        this.rating = rating;
        this.cat = cat;
        this.Accuracy = acc;
        this.Altitude = alt;
        this.Bearing = bear;
        this.Latitude = lat;
        this.Longitude = lng;
        this.trans = trans;
    }

}
