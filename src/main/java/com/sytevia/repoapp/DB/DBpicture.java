/*
 * Holds one picture report: position readings, category, rating, text, return phone, and the ids
 * and links of the full image and its thumbnail. The constructor fills these fields and builds
 * _id.
 */
package com.sytevia.repoapp.DB;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public
class DBpicture {
    public double Accuracy;
    public double Altitude;
    public double Bearing;
    public double Latitude;
    public double Longitude;
    public String _id;
    public int cat;
    public String data;
    public String imageId;
    public String imageUrl;
    public String mac;
    public int rating;
    public String returnPhone;
    public String thumbId;
    public String thumbUrl;
    public List< String > trans;
    public String txt;

    public DBpicture ( String mac, String data, int rating, int cat, double acc, double alt, double bear, double lat, double lng, String tId, String iId, String tUrl, String iUrl, String rPhone, String txt ) {
        // trans is not a constructor argument, so every new picture starts with an empty, non-null
        // list.
        this.trans = new ArrayList<>( );
        this.mac = mac;
        // The same millisecond-plus-mac id as the other reports: getTime() 42 with mac "m1" gives
        // "42_m1".
        this._id = new Date( ).getTime( ) + "_" + this.mac;
        this.data = data;
        this.rating = rating;
        this.cat = cat;
        this.Accuracy = acc;
        this.Altitude = alt;
        this.Bearing = bear;
        this.Latitude = lat;
        this.Longitude = lng;
        this.thumbId = tId;
        this.imageId = iId;
        this.thumbUrl = tUrl;
        this.imageUrl = iUrl;
        this.returnPhone = rPhone;
        this.txt = txt;
    }

}
