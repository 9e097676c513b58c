/*
 * Data holder for a picture item. The full constructor fills all six public fields, and the empty
 * one leaves strings null and ints 0.
 */
package com.sytevia.repoapp.serverItem;

public class serverPicture {
    public String data, mac, gpsLan, gpsLat;
    public int rating, cat;

    public serverPicture( String mac, String gpsLan, String gpsLat, String data, int rating, int cat ) {
        this.mac    = mac;
        this.data   = data;
        this.rating = rating;
        this.cat    = cat;
        this.gpsLan = gpsLan;
        this.gpsLat = gpsLat;
    }
    public serverPicture( ) {

    }
}
