/*
 * Holds the details of one video capture: the mac and cat values as passed in, the file path, a
 * location split into latitude, longitude, altitude, accuracy and bearing, and service keys and
 * names read from string resources. All the work happens in the constructor, which needs a Context
 * whose resources define those strings. Fields it does not set start as null, or as an empty list
 * for myTrans.
 */
package com.sytevia.repoapp.cls;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.sytevia.repoapp.R;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Video {
    Context context;
    String videoURL;
    Location myLocation;
    double Latitude, Longitude, Altitude, Accuracy, Bearing;
    String VIDEO_API_KEY, VIDEO_FILE_API, DB_NAME_VIDEO, VIDEO_API_SECRET, DB_USER, VIDEO_FILE_SECRET;
    private ByteArrayInputStream bisVideo;

    String mac, data;
    int cat;

    Bitmap videoScreenShot;


    String videoPath;
    List<String> myTrans = new ArrayList<>();


    public Video(Context context, String mac, int cat, Location location, String videoPath ) {
        this.context = context;
        this.mac = mac;
        this.cat = cat;

        this.myLocation  = location;
        // With no location, every coordinate field is 0.0, so these fields alone cannot tell a
        // null location from a real fix at 0,0. myLocation still keeps the null.
        if ( location != null ) {
        this.Accuracy = location.getAccuracy();
        this.Altitude = location.getAltitude();
        this.Bearing = location.getBearing();
        this.Latitude = location.getLatitude();
        this.Longitude = location.getLongitude();
        }else{
            this.Accuracy = 0.0;
            this.Altitude = 0.0;
            this.Bearing = 0.0;
            this.Latitude = 0.0;
            this.Longitude = 0.0;
        }

        VIDEO_API_KEY = context.getResources().getString(R.string.VIDEO_API_KEY);
        VIDEO_API_SECRET = context.getResources().getString(R.string.VIDEO_API_SECRET);
        DB_NAME_VIDEO = context.getResources().getString(R.string.DB_NAME_VIDEO);
        DB_USER = context.getResources().getString(R.string.DB_USER_NAME);
        VIDEO_FILE_API = context.getResources().getString(R.string.VIDEO_FILE_API);
        VIDEO_FILE_SECRET = context.getResources().getString(R.string.VIDEO_FILE_SECRET);
            this.videoPath = videoPath;
            // The map is local to the constructor; its cloud_name, api_key and api_secret entries
            // come from resource strings.
            Map config = new HashMap();
            config.put("cloud_name", context.getString(R.string.ciaCloud));
            config.put("api_key", context.getString(R.string.ciaApp));
            config.put("api_secret", context.getString(R.string.ciaSecret));

    }


}
