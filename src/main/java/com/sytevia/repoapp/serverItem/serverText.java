/*
 * Data holder for a text item. The full constructor sets every field except video, which stays
 * null, as do all the strings of the empty form.
 */
package com.sytevia.repoapp.serverItem;

public class serverText {
    public String video, data, mac, gpsLan, gpsLat;
    public int rating, cat;

    public serverText( String mac, String gpsLan, String gpsLat, String data, int rating, int cat ) {
        this.mac    = mac;
        this.data   = data;
        this.rating = rating;
        this.cat    = cat;
        this.gpsLan = gpsLan;
        this.gpsLat = gpsLat;
    }
    public serverText( ) {

    }
}
