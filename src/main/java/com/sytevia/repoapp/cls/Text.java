/*
 * Builds a text report from the device id in mac, a rating, a category and the device location. At
 * construction it reads the text API keys and database names from string resources and fills in a
 * fixed list of language codes. The translation list starts empty.
 */
package com.sytevia.repoapp.cls;

import android.content.Context;
import android.location.Location;

import com.sytevia.repoapp.R;

import java.util.ArrayList;
import java.util.List;

public
class Text {
    private final String TAG = "TEXT";
    private String TEXT_API_KEY;
    private String TEXT_API_SECRET;
    private String DB_USER_NAME;
    private String DB_NAME_TEXT;
    private Context context;
    private String mac;
    private String data;

    /**
     * Ten language codes in a fixed order.
     */
    private String[] lang;
    /**
     * The constructor assigns a new empty list again, so trans is empty and non-null right after
     * construction.
     */
    private List< String > trans = new ArrayList<>( );
    private double Accuracy;
    private double Altitude;
    private double Bearing;
    private double Latitude;
    private double Longitude;
    private int rating, cat;


    public Text ( Context context, String mac, int Rating, int cat, Location location ) {
        this.context = context;
        this.mac = mac;
        // data always starts as "", whatever the caller has.
        this.data = "";
        this.rating = Rating;
        this.cat = cat;

        this.TEXT_API_KEY = context.getResources( ).getString( R.string.TEXT_API_KEY );
        this.TEXT_API_SECRET = context.getResources( ).getString( R.string.TEXT_API_SECRET );
        this.DB_USER_NAME = context.getResources( ).getString( R.string.DB_USER_NAME );
        this.DB_NAME_TEXT = context.getResources( ).getString( R.string.DB_NAME_TEXT );
        // Without a location, all five readings are 0. A report made this way matches a real fix
        // at latitude 0, longitude 0.
        if ( location != null ) {
            Accuracy = location.getAccuracy( );
            Altitude = location.getAltitude( );
            Bearing = location.getBearing( );
            Latitude = location.getLatitude( );
            Longitude = location.getLongitude( );
        } else {
            Accuracy = 0;
            Altitude = 0;
            Bearing = 0;
            Latitude = 0;
            Longitude = 0;
        }

        // The order of the codes is fixed here, so any code that matches entries by position
        // depends on it.
        this.lang = new String[]{"ar", "en", "iw", "es","de", "fr", "it", "ru", "tr", "ro"};
        this.trans = new ArrayList<>( );

    }

}
