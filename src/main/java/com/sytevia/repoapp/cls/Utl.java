/*
 * Static helpers that build HTTPS addresses for a database on an account's cloudant.com host, pick
 * the most recent last-known device location, write key/value pairs as a JSON object string
 * stamped with the current time, and save or read a language setting in the default shared
 * preferences. The methods keep no state of their own. The no-argument getGps, setLan and getLan
 * reach the app through the context field of a freshly built MainActivity, so they work only once
 * that field holds a usable context.
 */
package com.sytevia.repoapp.cls;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.sytevia.repoapp.MainActivity;

import org.json.JSONObject;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.List;

public class Utl {

    public static URI createServerURI(String userName, String DB_NAME, String dbUserName, String dbUserPass) throws URISyntaxException {
        // THIS COMBINES THE ACCOUNT NAME WITH THE BASE URL
        String host = userName + ".cloudant.com";
        String path = "/" + DB_NAME;
        // the ":" separates the user and password
        String userInfo = dbUserName + ":" + dbUserPass;

        URI dbURI = new URI("https",  userInfo, host,443, path, null, null);

        return dbURI;

    }
    public static URL createServerURL(String userName, String DB_NAME, String dbUserName, String dbUserPass) throws URISyntaxException, MalformedURLException {
        String host = userName + ".cloudant.com";
        String path = "/" + DB_NAME;
        URI dbURI = new URI("https", null, host, 443,path, null, null);
Log.e("TESTING", "createServerURL: " + dbURI.toString());
        return dbURI.toURL();

    }
    public static Location getGps() {
        final MainActivity instance = new MainActivity();

        LocationManager mLocationManager;
        // The instance is never attached, so it has no context of its own; the running screen's
        // static context stands in, as in setLan.
        mLocationManager = (LocationManager) instance.context.getSystemService(Context.LOCATION_SERVICE);
        // Returns null only when both fine and coarse location are denied; either one granted is
        // enough to go on.
        if (ActivityCompat.checkSelfPermission(instance.context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(instance.context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }
        Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        long GPSLocationTime = 0;
        if (null != gpsLocation) { GPSLocationTime = gpsLocation.getTime(); }

        long NetLocationTime = 0;

        if (null != networkLocation) {  NetLocationTime = networkLocation.getTime();  }

        // GPS wins only when its fix is strictly newer: with a GPS time of 1000 and a network time
        // of 900, the difference is 100, which is positive, so GPS is returned. A missing fix
        // counts as time 0, so ties and a missing GPS fix fall to the network result, which is
        // null when neither provider has a fix.
        if ( 0 < GPSLocationTime - NetLocationTime ) {  return gpsLocation;   }else{     return networkLocation;}
    }
    /**
     * Every key and value is written as an escaped JSON string. A "time" entry is always added
     * last, so each pair's trailing comma is followed by another pair. With one pair ("a","1") the result is
     * {"a":"1","time":"<Date.toString()>"}.
     */
    public static  String convertJSON(List<JSONdata> jsonData) {
        String returnData = "{";
        for (JSONdata data : jsonData ) {
            // Pairs are appended in list order with no check for repeated keys, so a duplicate key
            // appears twice in the text.
            returnData += JSONObject.quote(data.key) + ":" + JSONObject.quote(data.value) + ",";
        }
        returnData += "\"time\"" + ":\"" + new Date().toString() +"\"";
        returnData +="}";
        return  returnData;
    }

    /**
     * Same permission check and newest-fix choice as the no-argument getGps, but it uses the
     * Context the caller passes in.
     */
    public static Location getGps(Context instance) {

        LocationManager mLocationManager;
        mLocationManager = (LocationManager) instance.getSystemService(Context.LOCATION_SERVICE);
        if (ActivityCompat.checkSelfPermission(instance, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(instance, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            return null;
        }
        Location gpsLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        long GPSLocationTime = 0;
        if (null != gpsLocation) { GPSLocationTime = gpsLocation.getTime(); }

        long NetLocationTime = 0;

        if (null != networkLocation) {  NetLocationTime = networkLocation.getTime();  }

        if ( 0 < GPSLocationTime - NetLocationTime ) {  return gpsLocation;   }else{     return networkLocation;}
    }
    public static void setLan(String lng) {
        final MainActivity instance = new MainActivity();

        // commit writes on the calling thread and its success flag is not checked. The value is
        // kept under the key lng, which getLan reads back.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(instance.context).edit();
        editor.putString("lng", lng);
        editor.commit();
    }
    public static String getLan() {
        final MainActivity instance = new MainActivity();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(instance.context);
        // Falls back to the default given here when setLan has never stored a value.
        return pref.getString("lng","");

    }
}
