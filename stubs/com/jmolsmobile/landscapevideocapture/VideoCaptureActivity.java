// Stands in for LandscapeVideoCapture's capture screen: it asks the device's camera
// (MediaStore.ACTION_VIDEO_CAPTURE) to record into the file named by the
// "com.jmolsmobile.extraoutputfilename" extra and answers its caller with the camera's result code.
package com.jmolsmobile.landscapevideocapture;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class VideoCaptureActivity extends Activity {
    private static final String EXTRA_OUTPUT_FILENAME = "com.jmolsmobile.extraoutputfilename";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            capture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getIntent().getStringExtra(EXTRA_OUTPUT_FILENAME))));
            startActivityForResult(capture, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode, new Intent().putExtra(EXTRA_OUTPUT_FILENAME, getIntent().getStringExtra(EXTRA_OUTPUT_FILENAME)));
        finish();
    }
}
