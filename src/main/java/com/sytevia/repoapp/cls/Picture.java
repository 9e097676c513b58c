/*
 * Builds a picture report from a photo file, its text, category and rating, and the device
 * location. At construction it reads the API keys and database names from string resources.
 * savePicture then decodes the file twice, once as a large image and once as a thumbnail, each
 * scaled down by decodeSampledBitmapFromFile so the image loaded into memory stays near the
 * requested size.
 */
package com.sytevia.repoapp.cls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.util.Log;

import com.sytevia.repoapp.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public
class Picture {
    Bitmap bitmap;
    Bitmap thumb;
    private final String TAG = "PICTURE";
    private String mac;
    private String DB_USER_NAME;
    private String PICTURE_API_KEY;
    private String PICTURE_API_SECRET;
    private String THUMB_IMAGE_API_KEY;
    private String THUMB_IMAGE_API_SECRET;
    private String PICTURE_IMAGE_API_KEY;
    private String PICTURE_IMAGE_API_SECRET;
    private String DB_NAME_TEXT;
    private String data;
    private int cat;
    private Context context;
    private int rating;
    private File file;
    private String txt;
    private double Accuracy;
    private double Altitude;
    private double Bearing;
    private double Latitude;
    private double Longitude;

    /**
     * data always starts as "", and the keys and names are read once, here, from the context's
     * resources.
     */
    public
    Picture ( Context context, String mac, int Rating, int cat, Location location, File file, String txt ) {
        this.context = context;
        this.mac = mac;
        this.data = "";
        this.rating = Rating;
        this.cat = cat;
        this.file = file;
        this.txt = txt;
        this.PICTURE_API_KEY = context.getResources( ).getString( R.string.PICTURE_API_KEY );
        this.PICTURE_API_SECRET = context.getResources( ).getString( R.string.PICTURE_API_SECRET );
        this.DB_USER_NAME = context.getResources( ).getString( R.string.DB_USER_NAME );
        this.DB_NAME_TEXT = context.getResources( ).getString( R.string.DB_NAME_PICTURE );
        this.PICTURE_IMAGE_API_KEY = context.getResources( ).getString( R.string.PICTURE_IMAGE_API_KEY );
        this.PICTURE_IMAGE_API_SECRET = context.getResources( ).getString( R.string.PICTURE_IMAGE_API_SECRET );
        this.THUMB_IMAGE_API_KEY = context.getResources( ).getString( R.string.THUMB_IMAGE_API_KEY );
        this.THUMB_IMAGE_API_SECRET = context.getResources( ).getString( R.string.THUMB_IMAGE_API_SECRET );

        // Without a location, all five readings are 0. A report made this way cannot be told apart
        // from a real fix at latitude 0, longitude 0.
        if (location != null) {
            Accuracy = location.getAccuracy( );
            Altitude = location.getAltitude( );
            Bearing = location.getBearing( );
            Latitude = location.getLatitude( );
            Longitude = location.getLongitude( );
        }
        else {
            Accuracy = 0;
            Altitude = 0;
            Bearing = 0;
            Latitude = 0;
            Longitude = 0;
        }
        Map config = new HashMap( );
        config.put( "cloud_name", context.getString( R.string.ciaCloud ) );
        config.put( "api_key", context.getString( R.string.ciaApp ) );
        config.put( "api_secret", context.getString( R.string.ciaSecret ) );

    }
    /**
     * The file must still exist and be decodable when this runs. Each decode reads it from disk
     * again, first capped near 2048x1024 and then near 160x120.
     */
    public void savePicture (  ) {
        bitmap = null;
        thumb = null;
        bitmap = decodeSampledBitmapFromFile( file.getAbsolutePath( ), 2048, 1024 );
        thumb = decodeSampledBitmapFromFile( file.getAbsolutePath( ), 160, 120 );

        Log.i( TAG, "savePicture: decompressed file" );
    }

    /**
     * Works in two passes. The first reads only the image size, and the second decodes at a sample
     * factor picked from that size. The factor comes from the height first and is then replaced if
     * the width still overflows. It is not multiplied.
     */
    private static
    Bitmap decodeSampledBitmapFromFile ( String path, int reqWidth, int reqHeight ) {

        // Raw height and width of image
        final int height;
        final int width;

        BitmapFactory.Options options = new BitmapFactory.Options( );
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and allocates
        // no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile( path, options );

        height = options.outHeight;
        width = options.outWidth;

        int inSampleSize = 1;

        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, halving memory at the
        // cost of alpha and some colour depth.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // For a 4000x3000 file with a 2048x1024 request, 3000/1024 rounds to 3. Then 4000/3 is
        // 1333, which is under 2048, so the factor stays 3. For the 160x120 thumbnail, 3000/120
        // gives 25, and 4000/25 is exactly 160, so 25 stays.
        if ( height > reqHeight ) {
            inSampleSize = Math.round( ( float ) height / ( float ) reqHeight );
        }

        // Integer division truncates here. For a 4000x1000 file with a 2048x1024 request, the
        // height check leaves 1, 4000 exceeds 2048, and 4000/2048 rounds to 2.
        if ( ( width / inSampleSize ) > reqWidth ) {
            inSampleSize = Math.round( ( float ) width / ( float ) reqWidth );
        }

        options.inSampleSize = inSampleSize;

        // Must be cleared before the real decode, or the second call would again return only the
        // size.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile( path, options );
    }
}
