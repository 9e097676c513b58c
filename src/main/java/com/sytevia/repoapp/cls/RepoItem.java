/*
 * Holds one report's text, sound, video and picture values, with category, rating and position,
 * all as plain public fields.
 */
package com.sytevia.repoapp.cls;

public
class RepoItem {
    /**
     * The position is kept as two strings, not numbers.
     */
    public String gpsLan;
    public String gpsLat;
    public int cat;
    public String mac;
    public int rating;
    public String text;
    public String sound;
    public String video;
    public String picture;

    /**
     * The constructor takes gpsLan before gpsLat, so callers must pass them in that order.
     */
    public RepoItem ( String mac, String gpsLan, String gpsLat, String text, String sound, String video, String picture, int rating, int cat ) {
        this.mac = mac;
        this.text = text;
        this.sound = sound;
        this.video = video;
        this.picture = picture;
        this.rating = rating;
        this.cat = cat;
        this.gpsLan = gpsLan;
        this.gpsLat = gpsLat;
    }

    /**
     * Leaves every string null and rating and cat at 0.
     */
    public RepoItem ( ) {
    }
}
