/*
 * Holds one audio report as public fields: position readings, category, rating, the text in data
 * and trans, and the audio link. The constructor copies each argument and builds _id.
 */
package com.sytevia.repoapp.DB;

import java.util.Date;

public
class DBaudio {
    public double Accuracy;
    public double Altitude;
    public double Bearing;
    public double Latitude;
    public double Longitude;
    public String _id;
    public String audioUrl;
    public int cat;
    public int con;
    public String data;
    public String mac;
    public int rating;
    public String trans;

    public DBaudio ( String mac, String data, int rating, int cat, double acc, double alt, double bear, double lat, double lng, int con, String trans, String audioUrl ) {
        this.mac = mac;
        // _id is the current time in milliseconds, an underscore, then mac. With getTime() at 42
        // and mac "m1" it is "42_m1", so two reports made in the same millisecond with the same
        // mac share an _id.
        this._id = new Date( ).getTime( ) + "_" + this.mac;
        this.data = data;
        this.rating = rating;
        this.cat = cat;
        this.Accuracy = acc;
        this.Altitude = alt;
        this.Bearing = bear;
        this.Latitude = lat;
        this.Longitude = lng;
        this.con = con;
        this.trans = trans;
        this.audioUrl = audioUrl;
    }

}
