/*
 * A screen that takes one photo and shows it. On creation it shows an empty ImageView, keeps the
 * gpsLat and gpsLng extras from its starting intent and starts the camera app at once. fireCam
 * picks the output path before the launch, and onActivityResult reads that same path back, so
 * picturePath is the state that links the two steps.
 */
package com.sytevia.repoapp.cls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.sytevia.repoapp.BuildConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class getPic extends AppCompatActivity {
    String picturePath = "";
    String myLat, myLng;
    ImageView imgView;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The photo is shown here when the camera returns.
        imgView = new ImageView(context);
        setContentView(imgView);
        // Both extras are kept as strings and are null when the starting intent did not supply
        // them.
        myLng =    getIntent().getStringExtra("gpsLng");
        myLat =    getIntent().getStringExtra("gpsLat");
        fireCam();
    }

    public void fireCam() {
        Log.e("Camera", "fireCam: start" );
        // The pattern gives names made of eight date digits, an underscore and six time digits, so
        // two shots in the same second would get the same file name.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String image_name_time_stamp = simpleDateFormat.format(new Date());
        picturePath = image_name_time_stamp + ".jpg";
        picturePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()  + "/" + picturePath;
        // Another app gets the file through the app's FileProvider; a file: URI is refused from Android 7.
        Uri outputFileUri  = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".fileprovider", new File(picturePath));
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        Log.e("Camera", "fireCam: intent" );
        // Request code 1 is the value onActivityResult matches to know the result comes from this
        // camera launch.
        startActivityForResult(cameraIntent,1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            File imgFile = new File(picturePath);

            // The result code is not read; only the file's presence decides. A cancelled capture
            // that wrote nothing leaves the view empty.
            if (imgFile.exists()) {

                // Decodes the image at full size, so memory use grows with the camera's
                // resolution.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                imgView.setImageBitmap(myBitmap);

            }
        }
    }
}
