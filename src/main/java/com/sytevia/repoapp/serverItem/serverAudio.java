/*
 * Data holder for an audio item. The full constructor takes mac, gpsLan, gpsLat, text, data,
 * rating and cat and fills all seven public fields. The empty constructor leaves strings null and
 * ints 0.
 */
package com.sytevia.repoapp.serverItem;

public class serverAudio {
    public String mac, text, data, gpsLan, gpsLat;
    public int rating, cat;

    public serverAudio( String mac, String gpsLan, String gpsLat, String text, String data, int rating, int cat ) {
        this.mac    = mac;
        this.text   = text;
        this.data   = data;
        this.rating = rating;
        this.cat    = cat;
        this.gpsLan = gpsLan;
        this.gpsLat = gpsLat;
    }
    public serverAudio( ) {

    }
}
