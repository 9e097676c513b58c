package com.sytevia.repoapp;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cafe.adriel.androidaudiorecorder.AndroidAudioRecorder;
import cafe.adriel.androidaudiorecorder.model.AudioChannel;
import cafe.adriel.androidaudiorecorder.model.AudioSampleRate;
import cafe.adriel.androidaudiorecorder.model.AudioSource;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.backendless.push.DeviceRegistrationResult;
import com.backendless.rt.data.EventHandler;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.maps.LocationSource;
import com.google.android.material.snackbar.Snackbar;
import com.jmolsmobile.landscapevideocapture.VideoCaptureActivity;
import com.jmolsmobile.landscapevideocapture.configuration.CaptureConfiguration;
import com.jmolsmobile.landscapevideocapture.configuration.PredefinedCaptureConfigurations;
import com.optimizely.Optimizely;
import com.sytevia.repoapp.Adapters.ClsGov;
import com.sytevia.repoapp.Adapters.ClsMenu;
import com.sytevia.repoapp.Adapters.GovAdapter;
import com.sytevia.repoapp.Adapters.MenuAdapter;
import com.sytevia.repoapp.BackEndless.SaveEvent;
import com.sytevia.repoapp.BackEndless.closeArea;
import com.sytevia.repoapp.BackEndless.pakachim;
import com.sytevia.repoapp.cls.RepoEula;

import io.fabric.sdk.android.Fabric;
import io.nlopez.smartlocation.OnActivityUpdatedListener;
import io.nlopez.smartlocation.OnGeofencingTransitionListener;
import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.geofencing.model.GeofenceModel;
import io.nlopez.smartlocation.geofencing.utils.TransitionGeofence;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

/**
 * Registered as a listener with SmartLocation location and activity updates, the platform
 * LocationManager and geofencing; the callback methods below are the entry points those sources
 * call, and most of them only store what they receive.
 */
public class MainActivity extends AppCompatActivity implements OnLocationUpdatedListener, OnActivityUpdatedListener, OnGeofencingTransitionListener, LocationSource.OnLocationChangedListener, LocationListener {

    /**
     * Sent by uploadImage as the text part of an image report; it keeps its initial value within
     * this class.
     */
    private String imageText = "";
    private String imageFile = "";
    /**
     * Path of the most recent capture: sendAudio, dispatchTakeImageIntent and dispatchVideo each
     * overwrite it, and onActivityResult, getAudioText and uploadImage read it back, so a capture
     * started before the previous one returns replaces the path the earlier one would have
     * reported.
     */
    String fileName = "";
    private RelativeLayout rootView;
    public int rating = 0;
    public String insID;
    public String insName;
    final static String TAG = "test google";
    TextView mTitleTextView;
    /**
     * Request code for the audio recorder screen; onActivityResult matches it to send the
     * recording or to show the cancel toast.
     */
    private final int NEW_AUDIO = 774;

    static final int REQUEST_VIDEO_CAPTURE = 5;

    /**
     * Selects the permission group checkForPermission checks; pStorage and pGps only request,
     * while the other three also start their capture once permission is held.
     */
    enum chkPerm {
        pStorage, pGps, pCamera, pAudio, pVideo
    }
    /**
     * Permission request codes passed to requestPermissions and matched in
     * onRequestPermissionsResult; they have to stay distinct from one another so each answer
     * reaches the right case.
     */
    final int permStorage = 1;
    final int permGPS = 2;
    final int permCamera = 3;
    final int permMic = 4;
    final int permVideo = 5;

    public static final int danger_level = 0;

    /**
     * Static gate read through gpsOn; each of the four report buttons returns without any message
     * while it is false.
     */
    public static boolean okGPS = false;
    public static boolean okStorage = false;
    public static boolean okCamera = false;
    public static boolean okAudio = false;
    /**
     * Set by the first Play Services location update in onLocationUpdated; the text report refuses
     * to send until then, even when myLocation already holds a position from LocationManager.
     */
    private boolean canSend = false;

    public static String mySystemLanguage = "";

    /**
     * Latest known position, written by both onLocationUpdated and onLocationChanged, so whichever
     * source reported last wins; it is null until the first update, and every report path checks
     * for that before sending.
     */
    public static Location myLocation;
    /**
     * Refers to this activity from onCreate onward; dialogs, toasts, intents and SmartLocation
     * calls in anonymous classes use it as their Context.
     */
    public static Context context;

    RelativeLayout mainWindow, authPic;
    ImageView cityLogo;
    LinearLayout audioOnly, pictureOnly, videoOnly, textOnly;
    /**
     * Non-null exactly while the SmartLocation updates started by getGpsData are running; onStop
     * stops them and sets it back to null.
     */
    private LocationGooglePlayServicesProvider provider;
    String videoFileName;
    List<closeArea> danger;
    EventHandler<closeArea> geoFence;
    /**
     * Geofences built by geoListener; its create handler appends to this list, while its update
     * and delete handlers replace it before rebuilding.
     */
    List<GeofenceModel> myFences = new ArrayList<>();
    /**
     * City name in the system language, shown in the cityName label; getCity writes it, or a fixed
     * Hebrew text when there is no locality.
     */
    public static String localeCity = "";
    /**
     * Used as the Backendless login name, as the prefix of every capture file name, and as an
     * extra for the report list and the web page.
     */
    public static String deviceId = "";
    /**
     * Lowercase English locality used as the push channel name; getCity keeps it in step with the
     * position, and the authPic menu rewrites it without spaces.
     */
    public static String pushCity = "";

    /**
     * Last text confirmed in the text-report dialog or in the btnMenu feedback dialog; both write
     * it.
     */
    String m_Text = "";
    TextView cityName;
    /**
     * Latest activity recognition result, attached to every SaveEvent this class creates; null
     * until the first update arrives.
     */
    private DetectedActivity detectedActivity;
    public static int category;

    private String systemLanguage = "";
    final String[] setLang = {"he", "en", "ar", "pt", "fr", "de", "it", "es", "ru", "ro"};

    /**
     * isIns is true when the activity was started with a "pID" extra; it enables the authPic menu
     * and the personal greeting. isInShift mirrors the shift flag of the user's record and labels
     * the first item of that menu.
     */
    public boolean isIns = false;
    public boolean isInShift = false;

    /**
     * Platform location service; setPointer registers this activity for GPS updates on it and
     * onDestroy removes them.
     */
    LocationManager locationManager;

    /**
     * Stores the latest activity recognition result so the next report can send it; the updates
     * come from the stream getGpsData starts.
     */
    @Override
    public void onActivityUpdated(DetectedActivity detectedActivity) {
        this.detectedActivity = detectedActivity;
    }

    /**
     * Stops both SmartLocation streams while the screen is hidden. The LocationManager
     * registration made in setPointer is left running here and keeps delivering to
     * onLocationChanged until onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Uses the static context, which is this activity.
        SmartLocation.with(context).location(provider).stop();
        SmartLocation.with(context).activity().stop();
        // getGpsData starts a new provider when the screen comes back.
        provider = null;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Log.e("GPSon", "onPostResume: GPS is back on.....");
        getGpsData();
    }


    /**
     * Handles each continuous update from the Play Services provider: it unlocks text reports,
     * stops the cityName fade started in setPointer, stores the position in the shared static
     * myLocation and then resolves city and street address on the calling thread.
     */
    @Override
    public void onLocationUpdated(Location myLocation) {
        canSend = true;
        cityName.clearAnimation();
        this.myLocation = myLocation; //set with google gps provider.
        // getCity runs before getAddress, so pushCity and the city label are refreshed before
        // fullAddress.
        getCity();
        getAddress();
    }

    /**
     * Receives the GPS updates requested in setPointer, at most every 2000 ms or after 1 m of
     * movement; it only refreshes myLocation, with no geocoding and without setting canSend.
     */
    @Override
    public void onLocationChanged(Location location) {
        this.myLocation = location;
    }

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Order matters here: Crashlytics and Optimizely start before super.onCreate, the "pID" extras
     * set isIns before setPointer reads it to wire the authPic menu, and systemLanguage is filled
     * only at the end, which is still before getGpsData starts the Play Services updates that call
     * getCity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        Fabric.with(this, new Crashlytics());
        Optimizely.startOptimizelyWithAPIToken(getString(R.string.com_optimizely_api_key), getApplication());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MainActivity.context = this;
        Log.e(TAG, "onCreate: me in main");
        Log.e(TAG, "languge: "+systemLanguage);

        Intent intent = getIntent();
        String msgReceived = intent.getStringExtra("pID");
        // A present pID marks the signed-in mode; insID later selects the user's record in the
        // authPic menu, insName feeds the greeting and inShift seeds the shift item's label.
        if (msgReceived != null) {
            isIns = true;
            insID = intent.getStringExtra("pID");
            insName = intent.getStringExtra("pName");
            isInShift = intent.getBooleanExtra("inShift",false);
        }

        // setPointer runs before loginIntoSystem, so Backendless.initApp is called twice, the
        // second time right before the logout and login.
        setPointer();
        loginIntoSystem();
        getSupportActionBar().hide();

        // Lifts every StrictMode check for the main thread, so disk and network work started from
        // main-thread callbacks, such as the Geocoder lookups in getCity and getAddress, is not
        // flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // A true result means there is no connection, so the no-internet snackbar appears at
        // start-up.
        if (hasActiveInternetConnection()) {
            snackBarMsg(getResources().getString(R.string.noInternet));
        } else {
            Log.i(TAG, "onCreate: check for update");
        }
        trans = new ArrayList<>();
        // Two-letter code of the default locale; getCity uses it for the display geocoder, and
        // getAudioText maps the static copy mySystemLanguage to a speech language tag.
        systemLanguage = Locale.getDefault().getLanguage();
        mySystemLanguage = systemLanguage;
        Log.e(TAG, "system langauge: "+systemLanguage);
    }

    private void getGpsData(){
        // onResume, onPostResume and onRestart all ask; the running provider serves them all.
        if (provider != null) {
            return;
        }
        // setCheckLocationSettings(true) makes the provider check the device location settings on
        // start and ask the user to change them when they do not allow the request.
        provider = new LocationGooglePlayServicesProvider();
        provider.setCheckLocationSettings(true);
        SmartLocation smartLocation = new SmartLocation.Builder(this).logging(true).build();
        // continuous() keeps delivering updates to onLocationUpdated until onStop or onDestroy
        // stops the stream.
        smartLocation.location(provider).continuous().start(this);
        // Activity recognition results go to onActivityUpdated.
        smartLocation.activity().start(this);
    }

    /**
     * Stops all three location streams and removes the device's push registration. The logout runs
     * only after a successful unregister, and a fault does nothing. Both requests are sent without
     * waiting, and super.onDestroy follows right away.
     */
    @Override
    protected void onDestroy() {
        // Removes the GPS updates registered in setPointer.
        locationManager.removeUpdates(this);
        SmartLocation.with(this).location().stop();
        SmartLocation.with(this).activity().stop();

        Backendless.Messaging.unregisterDevice(new AsyncCallback<Integer>() {
            @Override
            public void handleResponse(Integer integer) {
                Log.e(TAG, "onDestroy: exit all"+integer);
                Backendless.UserService.logout();
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault) {

            }
        });

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        getGpsData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getGpsData();
    }


    /**
     * Subscribes to Backendless real-time events on the closeArea table and mirrors the table as
     * device geofences. Each area becomes three GeofenceModel entries with the same id (getWhy),
     * centre and radius, one each for enter, dwell and exit. Every handler stops geofencing first,
     * then adds and starts each fence in myFences again, with one start call per fence. The radius
     * goes through intValue, so a radius of 150.7 becomes 150.
     */
    private void geoListener(){
        try{
            geoFence = Backendless.Data.of(closeArea.class).rt();
            geoFence.addCreateListener(new AsyncCallback<closeArea>() {
                @Override
                public void handleResponse(closeArea closeArea) {
                    // Stops the running fences before the whole list is added and started again
                    // below.
                    SmartLocation.with(MainActivity.context).geofencing().stop();

                    Log.e(TAG, "handleResponse: "+closeArea);
                    GeofenceModel fence1 = new GeofenceModel.Builder(closeArea.getWhy())
                            .setLatitude(closeArea.getLat().doubleValue())
                            .setLongitude(closeArea.getLan().doubleValue())
                            .setRadius(closeArea.getRadius().intValue())
                            .setTransition(Geofence.GEOFENCE_TRANSITION_ENTER)
                            .build();
                    GeofenceModel fence2 = new GeofenceModel.Builder(closeArea.getWhy())
                            .setLatitude(closeArea.getLat().doubleValue())
                            .setLongitude(closeArea.getLan().doubleValue())
                            .setRadius(closeArea.getRadius().intValue())
                            .setTransition(Geofence.GEOFENCE_TRANSITION_DWELL)
                            .build();
                    GeofenceModel fence = new GeofenceModel.Builder(closeArea.getWhy())
                            .setLatitude(closeArea.getLat().doubleValue())
                            .setLongitude(closeArea.getLan().doubleValue())
                            .setRadius(closeArea.getRadius().intValue())
                            .setTransition(Geofence.GEOFENCE_TRANSITION_EXIT)
                            .build();
                    // The list is not cleared in this handler, so fences from earlier events are
                    // started again together with the three new ones; starting from an empty list,
                    // two create events leave six entries.
                    MainActivity.this.myFences.add(fence1);
                    MainActivity.this.myFences.add(fence2);
                    MainActivity.this.myFences.add(fence);
                    for (GeofenceModel geofenceModel : myFences) {
                        SmartLocation.with(MainActivity.context)
                                .geofencing()
                                .add(geofenceModel)
                                .start(new OnGeofencingTransitionListener() {
                                    @Override
                                    public void onGeofenceTransition(TransitionGeofence transitionGeofence) {
                                        // ENTER and DWELL both count as entering the area; any
                                        // other transition type, which here can only be EXIT,
                                        // shows the leaving message.
                                        if (transitionGeofence.getTransitionType() == Geofence.GEOFENCE_TRANSITION_ENTER || transitionGeofence.getTransitionType() == Geofence.GEOFENCE_TRANSITION_DWELL){
                                            Toast.makeText(MainActivity.this, "user enter the zone", Toast.LENGTH_LONG).show();
                                            Log.e(TAG, "onGeofenceTransition: user enters zone");
                                        }else{
                                            Toast.makeText(MainActivity.this, "user exits the zone", Toast.LENGTH_LONG).show();
                                            Log.e(TAG, "onGeofenceTransition: user exits zone");

                                        }
                                    }
                                });
                    }
                }

                @Override
                public void handleFault(BackendlessFault backendlessFault) {

                }
            });
            // An update rebuilds every fence from a fresh read of the table rather than editing
            // one entry.
            geoFence.addUpdateListener(new AsyncCallback<closeArea>() {
                @Override
                public void handleResponse(closeArea closeArea) {
                    SmartLocation.with(MainActivity.context).geofencing().stop();
                    // The list is reset before the asynchronous find, so the rebuilt list holds
                    // only what the query returns, three fences per area; four areas give twelve
                    // entries.
                    MainActivity.this.myFences = new ArrayList<>();
                    DataQueryBuilder builder = DataQueryBuilder.create();
                    // One page of 100 records is read, so at most 100 areas, or 300 fences, are
                    // loaded.
                    builder.setPageSize(100);
                    Backendless.Data.of(closeArea.class).find(builder, new AsyncCallback<List<closeArea>>() {
                        @Override
                        public void handleResponse(List<closeArea> areas) {
                            for (closeArea area:areas) {
                                GeofenceModel fence1 = new GeofenceModel.Builder(area.getWhy())
                                        .setLatitude(area.getLat().doubleValue())
                                        .setLongitude(area.getLan().doubleValue())
                                        .setRadius(area.getRadius().intValue())
                                        .setTransition(Geofence.GEOFENCE_TRANSITION_ENTER)
                                        .build();
                                GeofenceModel fence2 = new GeofenceModel.Builder(area.getWhy())
                                        .setLatitude(area.getLat().doubleValue())
                                        .setLongitude(area.getLan().doubleValue())
                                        .setRadius(area.getRadius().intValue())
                                        .setTransition(Geofence.GEOFENCE_TRANSITION_DWELL)
                                        .build();
                                GeofenceModel fence = new GeofenceModel.Builder(area.getWhy())
                                        .setLatitude(area.getLat().doubleValue())
                                        .setLongitude(area.getLan().doubleValue())
                                        .setRadius(area.getRadius().intValue())
                                        .setTransition(Geofence.GEOFENCE_TRANSITION_EXIT)
                                        .build();

                                MainActivity.this.myFences.add(fence1);
                                MainActivity.this.myFences.add(fence2);
                                MainActivity.this.myFences.add(fence);
                            }
                            for (GeofenceModel geofenceModel : myFences) {
                                SmartLocation.with(MainActivity.context)
                                        .geofencing()
                                        .add(geofenceModel)
                                        .start(new OnGeofencingTransitionListener() {
                                            @Override
                                            public void onGeofenceTransition(TransitionGeofence transitionGeofence) {
                                                if (transitionGeofence.getTransitionType() == Geofence.GEOFENCE_TRANSITION_ENTER || transitionGeofence.getTransitionType() == Geofence.GEOFENCE_TRANSITION_DWELL){
                                                    Toast.makeText(MainActivity.this, "user enter the zone", Toast.LENGTH_LONG).show();
                                                    Log.e(TAG, "onGeofenceTransition: user enters zone");
                                                }else{
                                                    Toast.makeText(MainActivity.this, "user exits the zone", Toast.LENGTH_LONG).show();
                                                    Log.e(TAG, "onGeofenceTransition: user exits zone");

                                                }
                                            }
                                        });
                            }
                        }

                        @Override
                        public void handleFault(BackendlessFault backendlessFault) {

                        }
                    });
                }

                @Override
                public void handleFault(BackendlessFault backendlessFault) {

                }
            });
            // A delete uses the same reload as an update, so the removed area drops out because
            // the query no longer returns it.
            geoFence.addDeleteListener(new AsyncCallback<closeArea>() {
                @Override
                public void handleResponse(closeArea closeArea) {
                    SmartLocation.with(MainActivity.context).geofencing().stop();
                    MainActivity.this.myFences = new ArrayList<>();
                    DataQueryBuilder builder = DataQueryBuilder.create();
                    builder.setPageSize(100);
                    Backendless.Data.of(closeArea.class).find(builder, new AsyncCallback<List<closeArea>>() {
                        @Override
                        public void handleResponse(List<closeArea> areas) {
                            for (closeArea area:areas) {
                                GeofenceModel fence1 = new GeofenceModel.Builder(area.getWhy())
                                        .setLatitude(area.getLat().doubleValue())
                                        .setLongitude(area.getLan().doubleValue())
                                        .setRadius(area.getRadius().intValue())
                                        .setTransition(Geofence.GEOFENCE_TRANSITION_ENTER)
                                        .build();
                                GeofenceModel fence2 = new GeofenceModel.Builder(area.getWhy())
                                        .setLatitude(area.getLat().doubleValue())
                                        .setLongitude(area.getLan().doubleValue())
                                        .setRadius(area.getRadius().intValue())
                                        .setTransition(Geofence.GEOFENCE_TRANSITION_DWELL)
                                        .build();
                                GeofenceModel fence = new GeofenceModel.Builder(area.getWhy())
                                        .setLatitude(area.getLat().doubleValue())
                                        .setLongitude(area.getLan().doubleValue())
                                        .setRadius(area.getRadius().intValue())
                                        .setTransition(Geofence.GEOFENCE_TRANSITION_EXIT)
                                        .build();

                                MainActivity.this.myFences.add(fence1);
                                MainActivity.this.myFences.add(fence2);
                                MainActivity.this.myFences.add(fence);
                            }
                            for (GeofenceModel geofenceModel : myFences) {
                                SmartLocation.with(MainActivity.context)
                                        .geofencing()
                                        .add(geofenceModel)
                                        .start(new OnGeofencingTransitionListener() {
                                            @Override
                                            public void onGeofenceTransition(TransitionGeofence transitionGeofence) {
                                                if (transitionGeofence.getTransitionType() == Geofence.GEOFENCE_TRANSITION_ENTER || transitionGeofence.getTransitionType() == Geofence.GEOFENCE_TRANSITION_DWELL){
                                                    Toast.makeText(MainActivity.this, "user enter the zone", Toast.LENGTH_LONG).show();
                                                    Log.e(TAG, "onGeofenceTransition: user enters zone");
                                                }else{
                                                    Toast.makeText(MainActivity.this, "user exits the zone", Toast.LENGTH_LONG).show();
                                                    Log.e(TAG, "onGeofenceTransition: user exits zone");

                                                }
                                            }
                                        });
                            }
                        }

                        @Override
                        public void handleFault(BackendlessFault backendlessFault) {

                        }
                    });
                }

                @Override
                public void handleFault(BackendlessFault backendlessFault) {

                }
            });
        }catch (Exception e){
            // Catches only exceptions thrown while the three listeners are being registered; the
            // callbacks run later, outside this try.
            Log.e(TAG, "geoListener: "+e.getMessage());
        }

    }

    /**
     * Initialises Backendless, ends any current session and then logs in through makeTheLogin
     * whether the logout succeeded or failed, so each start opens a new session.
     */
    private void loginIntoSystem() {
        Backendless.initApp(this, "YOUR_BACKENDLESS_APP_ID", "YOUR_BACKENDLESS_API_KEY");
        try {
            Backendless.UserService.logout(new AsyncCallback<Void>() {
                @Override
                public void handleResponse(Void aVoid) {
                    makeTheLogin();
                }

                @Override
                public void handleFault(BackendlessFault backendlessFault) {
                    makeTheLogin();
                }
            });
        }catch (Exception e){
            // Catches only exceptions thrown synchronously while the logout request is made; its
            // callbacks run later.
            Log.e(TAG, "loginIntoSystem: "+e.getMessage());
        }

    }
    /**
     * Logs in with deviceId as the user name and a fixed password from resources; the outcome is
     * only logged, and nothing in this class waits for it.
     */
    private void makeTheLogin(){
        Backendless.UserService.login(deviceId,getString(R.string.backendless_user_password), new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser backendlessUser) {
                Log.e(TAG, "handleResponse: user login");
            }

            @Override
            public void handleFault(BackendlessFault backendlessFault) {
                Log.e(TAG, "handleFault: user login failed");

            }
        });
    }

    /**
     * Shows a long snackbar over the mainWindow view, so setContentView has to have run first; the
     * action with an empty label only dismisses it.
     */
    private void snackBarMsg(String msg) {
        final Snackbar s = Snackbar.make(findViewById(R.id.mainWindow), msg, Snackbar.LENGTH_LONG);
        s.setAction("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                s.dismiss();
            }
        });
        s.show();
    }


    /**
     * Returns the static okGPS flag; it does not query the location service.
     */
    private boolean gpsOn() {
        return okGPS;
    }

    /**
     * Installs a custom action bar with a title view and a menu icon; the icon opens a dialog
     * whose list positions map to the switch below, so reordering menuList needs the same change
     * in the cases.
     */
    private void setUserMenu() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater mInflater = LayoutInflater.from(this);
        View mCustomView = mInflater.inflate(R.layout.custom_actionbar, null, true);
        mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
        actionBar.setCustomView(mCustomView);
        actionBar.setDisplayShowCustomEnabled(true);
        Toolbar parent = (Toolbar) mCustomView.getParent();
        // Removes the toolbar's content insets so the custom view spans the full width.
        parent.setContentInsetsAbsolute(0, 0);
        ImageView imageView = (ImageView) mCustomView.findViewById(R.id.usrMenu);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                View layoutView = View.inflate(context, R.layout.dialog_layout, null);
                ListView govList = (ListView) layoutView.findViewById(R.id.lstGov);
                List<ClsMenu> menuList = new ArrayList<>();
                menuList.add(new ClsMenu(R.drawable.icn_feedback, getResources().getString(R.string.menu1), getResources().getString(R.string.menu1_desc)));
                menuList.add(new ClsMenu(R.drawable.icn_website, getResources().getString(R.string.menu2), getResources().getString(R.string.menu2_desc)));
                menuList.add(new ClsMenu(R.drawable.icn_eula, getResources().getString(R.string.menu4), getResources().getString(R.string.menu4_desc)));
                menuList.add(new ClsMenu(R.drawable.icn_website, getResources().getString(R.string.instrc), getResources().getString(R.string.instrc_sub)));
                MenuAdapter menuAdapter = new MenuAdapter(context, menuList);
                govList.setAdapter(menuAdapter);
                dialogBuilder.setView(layoutView);
                final Dialog alertDialog = dialogBuilder.create();

                govList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // i is the position in menuList: 0 report list, 1 feedback dialog, 2 EULA
                        // screen, 3 external instructions page.
                        switch (i) {
                            case 0:
                                //report list
                                createReportList();
                                break;
                            case 1:
                                //feedback
                                View feedbackDialog = View.inflate(context, R.layout.text_dialog, null);
                                // Reuses the menu's dialogBuilder with a new view to build the
                                // feedback dialog; the menu dialog itself is not dismissed and
                                // stays underneath.
                                dialogBuilder.setView(feedbackDialog);
                                final EditText myText = (EditText) feedbackDialog.findViewById(R.id.txtDlg);
                                TextView dlgTitle = (TextView) feedbackDialog.findViewById(R.id.sendFeedback);
                                dlgTitle.setText(getResources().getText(R.string.feedback_placeholder));
                                dlgTitle.setTextSize(20);
                                RelativeLayout cancel = (RelativeLayout) feedbackDialog.findViewById(R.id.txtCancel);
                                final Dialog myFeedback = dialogBuilder.create();
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        myFeedback.dismiss();
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                    }
                                });
                                RelativeLayout confirm = (RelativeLayout) feedbackDialog.findViewById(R.id.txtConfirm);
                                confirm.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Feedback needs a position; without one only the GPS
                                        // snackbar shows, and the dialog closes in both cases.
                                        if (myLocation == null) {
                                            snackBarMsg(getString(R.string.requireGps));
                                        } else {
                                            // The SaveEvent is created for the feedback and no
                                            // reference to it is kept; the empty string fills the
                                            // media path argument.
                                            new SaveEvent(SaveEvent.EventType.feedback, myLocation, "",myText.getText().toString(), pushCity,systemLanguage,detectedActivity,getUserLang());
                                        }
                                        myFeedback.dismiss();
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                                    }
                                });
                                myFeedback.show();
                                break;
                            case 2:
                                //eula
                                Intent eulaInt = new Intent(context, RepoEula.class);
                                startActivity(eulaInt);
                                break;
                            case 3:
                                //instructions
                                Intent w1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                                startActivity(w1);
                                break;
                        }
                    }
                });
                // requireNonNull fails fast with NullPointerException if the dialog has no window;
                // the edited attributes are then written back so the dialog is centred.
                WindowManager.LayoutParams wmlp = Objects.requireNonNull(alertDialog.getWindow()).getAttributes();
                wmlp.gravity = Gravity.CENTER;
                alertDialog.getWindow().setAttributes(wmlp);
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                alertDialog.show();
            }
        });

    }
    /**
     * Opens ReportList with deviceId under the "deviceId" key.
     */
    private void createReportList(){
        Intent createReport = new Intent(MainActivity.this, ReportList.class);
        createReport.putExtra("deviceId", deviceId);
        startActivity(createReport);
    }

    /**
     * Finds the views, starts platform GPS updates and wires every button of the screen. It runs
     * from onCreate after isIns is set, which decides whether authPic gets a listener and which
     * greeting is shown.
     */
    private void setPointer() {
        MainActivity.context = this;
        danger = new ArrayList<>();
        cityName = (TextView) findViewById(R.id.cityName);
        cityLogo = (ImageView) findViewById(R.id.cityLogo);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Asks for GPS updates at most every 2000 ms or after 1 m of movement; this call needs
        // location permission already held, otherwise the platform throws SecurityException.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, MainActivity.this);
        // cityName keeps fading until onLocationUpdated clears the animation on the first Play
        // Services update.
        cityName.startAnimation(AnimationUtils.loadAnimation(this, R.anim.splash_fade));
        TextView  txtLogo = (TextView) findViewById(R.id.txtLogo);

        // Backendless is initialised here, before any button can use it; loginIntoSystem
        // initialises it again right after.
        Backendless.initApp(this,
                "YOUR_BACKENDLESS_APP_ID",
                "YOUR_BACKENDLESS_API_KEY");

        // Opens the main menu dialog; its list order is report list, EULA, instructions, feedback,
        // and the switch below relies on the same positions.
        View btnMenu = findViewById(R.id.btnMenu);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                View layoutView = View.inflate(context, R.layout.dialog_layout, null);
                ListView govList = (ListView) layoutView.findViewById(R.id.lstGov);
                List<ClsMenu> menuList = new ArrayList<>();
                menuList.add(new ClsMenu(R.drawable.repo_report_list, getResources().getString(R.string.menu1), getResources().getString(R.string.menu1_desc)));
                menuList.add(new ClsMenu(R.drawable.repo_eula, getResources().getString(R.string.menu4), getResources().getString(R.string.menu4_desc)));
                menuList.add(new ClsMenu(R.drawable.repo_inst, getResources().getString(R.string.instrc), getResources().getString(R.string.instrc_sub)));
                menuList.add(new ClsMenu(R.drawable.repo_feedback, getResources().getString(R.string.feedback_head1), getResources().getString(R.string.feedback_sub1)));
                MenuAdapter menuAdapter = new MenuAdapter(context, menuList);
                govList.setAdapter(menuAdapter);
                dialogBuilder.setView(layoutView);
                final Dialog alertDialog = dialogBuilder.create();

                govList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // i is the position in menuList above: 0 report list, 1 EULA screen, 2
                        // external instructions page, 3 feedback text dialog.
                        switch (i) {
                            case 0:
                                //report list
                                createReportList();
                                break;
                            case 1:
                                //eula
                                Intent eulaInt = new Intent(context, RepoEula.class);
                                startActivity(eulaInt);
                                break;
                            case 2:
                                //instructions
                                Intent w1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"));
                                startActivity(w1);
                                break;
                            case 3:
                                //rating/feedback
                                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
                                builder.setTitle(getString(R.string.feedback_head4));
                                final EditText input = new EditText(MainActivity.context);
                                input.setInputType(InputType.TYPE_CLASS_TEXT);
                                builder.setView(input);
                                builder.setPositiveButton(getString(R.string.dlgConfirm), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        m_Text = input.getText().toString();
                                        // Sends the confirmed text as a feedback event with the
                                        // current myLocation, pushCity and language values.
                                        new SaveEvent(SaveEvent.EventType.feedback, myLocation, "",m_Text, pushCity,systemLanguage,detectedActivity,getUserLang());
                                        dialog.dismiss();
                                    }
                                });
                                builder.setNegativeButton(R.string.dlgCancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                                builder.show();
                                break;
                        }
                    }
                });
                WindowManager.LayoutParams wmlp = Objects.requireNonNull(alertDialog.getWindow()).getAttributes();
                wmlp.gravity = Gravity.CENTER;
                alertDialog.getWindow().setAttributes(wmlp);
                alertDialog.setCancelable(true);
                alertDialog.setCanceledOnTouchOutside(true);
                // The dismiss button inside the list layout closes the menu; tapping outside also
                // cancels it because of the two flags above.
                layoutView.findViewById(R.id.btnMenuDismiss).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        // The four report buttons share one gate order: without a connection a snackbar shows,
        // with okGPS false the click returns with no message, and with a null myLocation the
        // searching-for-satellites message shows. Only after all three does the report start.
        textOnly = (LinearLayout) findViewById(R.id.textOnly);
        textOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasActiveInternetConnection()) {
                    snackBarMsg(getResources().getString(R.string.noInternet));
                    return;
                }
                if (!gpsOn()) {
                    return;
                }
                if (myLocation == null) {
                    snackBarMsg(getResources().getString(R.string.lookingSat));
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.context);
                builder.setTitle(getString(R.string.textTTL));
                final EditText input = new EditText(MainActivity.context);
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                builder.setView(input);
                builder.setPositiveButton(getString(R.string.dlgConfirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        m_Text = input.getText().toString();
                        // Sending needs a Play Services update (canSend) and more than three
                        // characters: "help" with 4 passes, while "sos" with 3 shows the data
                        // error. The dialog closes either way.
                        if (!canSend || m_Text.length() <= 3) {
                            snackBarMsg(getString(R.string.dataError));
                        }else{
                            String lang = getUserLang();
                            // The SaveEvent is created for the text report and no reference to it
                            // is kept.
                            new SaveEvent(SaveEvent.EventType.text, myLocation, "", m_Text, pushCity,systemLanguage,detectedActivity, lang);
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.dlgCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            }
        });

        audioOnly = (LinearLayout) findViewById(R.id.audioOnly);
        audioOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasActiveInternetConnection()) {
                    snackBarMsg(getResources().getString(R.string.noInternet));
                    return;
                }
                if (!gpsOn()) {
                    return;
                }
                if (myLocation == null) {
                    snackBarMsg(getResources().getString(R.string.lookingSat));
                    return;
                }
                // Only the audio path wraps checkForPermission in a try; an exception there is
                // logged with its stack trace and nothing else happens.
                try {
                    checkForPermission(chkPerm.pAudio);
                } catch (Exception e) {
                    Log.e(TAG, "onClick: " + Arrays.toString(e.getStackTrace()));
                }
            }
        });

        pictureOnly = (LinearLayout) findViewById(R.id.pictureOnly);
        pictureOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasActiveInternetConnection()) {
                    snackBarMsg(getResources().getString(R.string.noInternet));
                    return;
                }
                if (!gpsOn()) {
                    return;
                }
                if (myLocation == null) {
                    snackBarMsg(getResources().getString(R.string.lookingSat));
                    return;
                }
                Log.e(TAG, "onClick: checking picture permission");
                // Leads either to a permission request or straight to dispatchTakeImageIntent,
                // depending on whether CAMERA is held.
                checkForPermission(chkPerm.pCamera);
            }
        });

        videoOnly = (LinearLayout) findViewById(R.id.videoOnly);
        videoOnly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hasActiveInternetConnection()) {
                    snackBarMsg(getResources().getString(R.string.noInternet));
                    return;
                }
                if (!gpsOn()) {
                    return;
                }
                if (myLocation == null) {
                    snackBarMsg(getResources().getString(R.string.lookingSat));
                    return;
                }
                // Leads either to a permission request or straight to dispatchVideo, depending on
                // whether CAMERA is held.
                checkForPermission(chkPerm.pVideo);
            }
        });

        authPic = (RelativeLayout) findViewById(R.id.authPick);
        // The listener is attached only in the signed-in mode; isIns has to be set before
        // setPointer runs for this to take effect.
        if (isIns){
            authPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                    View layoutView = View.inflate(context, R.layout.dialog_layout, null);
                    ListView govList = (ListView) layoutView.findViewById(R.id.lstGov);
                    List<ClsGov> govLst = new ArrayList<>();
                    // The first item's label depends on isInShift, which is read each time the
                    // menu opens, so it follows the last toggle.
                    govLst.add(new ClsGov(R.drawable.icon_police,isInShift ? "יציאה ממשמרת" : "כניסה למשמרת",
                            "לחיצה לכניסה / יציאה ממשמרת"));
                    govLst.add(new ClsGov(R.drawable.icon_edu, "רשימת אירועים", "קבלת מידע נוסף על אירועים וסגירתם"));
                    govLst.add(new ClsGov(R.drawable.icon_106, "רשימת מטלות", "רשימת מטלות יומיות/שבועיות/שנתיות"));
                    govLst.add(new ClsGov(R.drawable.icon_welfare, "לחצן מצוקה", "הפעלת לחצן מצוקה בשעת חירום"));
                    GovAdapter govAdapter = new GovAdapter(context, govLst);
                    govList.setAdapter(govAdapter);
                dialogBuilder.setView(layoutView);
                    final Dialog alertDialog = dialogBuilder.create();

                    layoutView.findViewById(R.id.btnMenuDismiss).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });
                // Every item first fires a login whose result is only logged, then builds the
                // query on mobile_id; cases 0 and 3 log in again and run the query inside that
                // login's success callback.
                govList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            Backendless.UserService.login(deviceId,getString(R.string.backendless_user_password), new AsyncCallback<BackendlessUser>() {
                                @Override
                                public void handleResponse(BackendlessUser backendlessUser) {
                                    Log.e(TAG, "handleResponse: user login");

                                }

                                @Override
                                public void handleFault(BackendlessFault backendlessFault) {
                                    Log.e(TAG, "handleFault: user login failed");

                                }
                            });
                            Log.e(TAG, "onItemClick: "+i );
                            // quotes are doubled so the id cannot break out of the literal
                            String whereClause = "mobile_id = '"+insID.replace("'", "''")+"'";
                            Log.e(TAG, "where clause : "+whereClause );
                            // For an insID of ab'c the clause becomes mobile_id = 'ab''c'; the
                            // builder is captured by the callbacks of cases 0 and 3.
                            DataQueryBuilder builder = DataQueryBuilder.create();
                            builder.setWhereClause(whereClause);
                            switch (i) {
                                case 0: // shift toggle
                                    Backendless.UserService.login(deviceId,getString(R.string.backendless_user_password), new AsyncCallback<BackendlessUser>() {
                                        @Override
                                        public void handleResponse(BackendlessUser backendlessUser) {
                                            Log.e(TAG, "handleResponse: user login");
                                            Backendless.Data.of(pakachim.class).find(builder, new AsyncCallback<List<pakachim>>() {
                                                @Override
                                                public void handleResponse(List<pakachim> pakachims) {
                                                    // Assumes the query matches a record, and uses only
                                                    // the first one returned.
                                                    pakachim p = pakachims.get(0);
                                                    // Flips the stored shift flag and mirrors it into
                                                    // isInShift before the save replies; the next
                                                    // opening of the menu labels the first item from it.
                                                    p.setInShift(!p.getInShift());
                                                    isInShift = p.getInShift();
                                                    Backendless.Data.of(pakachim.class).save(p, new AsyncCallback<pakachim>() {
                                                        @Override
                                                        public void handleResponse(pakachim pakachim) {
                                                            Toast.makeText(MainActivity.this,"פעולה בוצעה בהצלחה",Toast.LENGTH_LONG).show();
                                                            if (isInShift){
                                                                // Strips spaces from pushCity in place by splitting
                                                                // on single spaces and rejoining, so "new york"
                                                                // becomes "newyork". Because getCity compares
                                                                // pushCity with the geocoded locality, spaces
                                                                // included, a multi-word city makes the next update
                                                                // take getCity's re-register branch.
                                                                String[] splitC = MainActivity.pushCity.split(" ");
                                                                MainActivity.pushCity = "";
                                                                for(int i = 0; i<splitC.length; i++){
                                                                    MainActivity.pushCity = MainActivity.pushCity + splitC[i];
                                                                }
                                                                List<String> channels = new ArrayList<>();
                                                                channels.add(pushCity);
                                                                // Joins both the city channel and its "_shift"
                                                                // channel, for example newyork and newyork_shift.
                                                                channels.add(pushCity+"_shift");
                                                                Backendless.Messaging.registerDevice(channels, new AsyncCallback<DeviceRegistrationResult>() {
                                                                    @Override
                                                                    public void handleResponse(DeviceRegistrationResult deviceRegistrationResult) {
                                                                        Backendless.initApp(context,
                                                                                "YOUR_BACKENDLESS_APP_ID",
                                                                                "YOUR_BACKENDLESS_API_KEY");
                                                                        Toast.makeText(MainActivity.this, "מחובר לרשת מצוקה", Toast.LENGTH_SHORT).show();
                                                                        Toast.makeText(MainActivity.this, "מחובר לרשת העירונית", Toast.LENGTH_SHORT).show();
                                                                    }

                                                                    @Override
                                                                    public void handleFault(BackendlessFault backendlessFault) {

                                                                    }
                                                                });
                                                            }else{
                                                                try {
                                                                    String[] splitC = MainActivity.pushCity.split(" ");
                                                                    MainActivity.pushCity = "";
                                                                    for(int i = 0; i<splitC.length; i++){
                                                                        pushCity = pushCity + splitC[i];
                                                                    }
                                                                    List<String> shift = new ArrayList<>();
                                                                    // On leaving the shift only the "_shift" channel is
                                                                    // dropped; the plain city channel stays registered.
                                                                    shift.add(pushCity+"_shift");
                                                                    Backendless.Messaging.unregisterDevice(shift,
                                                                            new AsyncCallback<Integer>() {
                                                                                @Override
                                                                                public void handleResponse(Integer integer) {
                                                                                    Toast.makeText(MainActivity.this, "נותקת מרשת מצוקה פקחים", Toast.LENGTH_SHORT).show();
                                                                                }
                                                                                @Override
                                                                                public void handleFault(BackendlessFault backendlessFault) {
                                                                                    Log.e(TAG, "handleFault: "+backendlessFault.getMessage());
                                                                                }
                                                                            });
                                                                }catch (Exception e){
                                                                    Log.e(TAG, "unregister: "+e.getMessage() );
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void handleFault(BackendlessFault backendlessFault) {
                                                            // A failed save shows a failure toast, although
                                                            // isInShift has already been flipped.
                                                            Toast.makeText(MainActivity.this,"הפעולה נכשלה !!!",Toast.LENGTH_LONG).show();
                                                            Log.e(TAG, "shift: "+backendlessFault.getMessage());
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void handleFault(BackendlessFault backendlessFault) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void handleFault(BackendlessFault backendlessFault) {
                                            Log.e(TAG, "handleFault: user login failed");

                                        }
                                    });
                                    break;
                                case 1: // open web site
                                    // Opens an external web page with deviceId as a query
                                    // parameter.
                                    Intent w1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://city.portal.example/index3.html?inspId="+deviceId));
                                    startActivity(w1);
                                    break;
                                case 2: //open tasks page
                                    // Hands the space-free city to PakachTasks under "city";
                                    // pushCity is rewritten in the same way as in the shift case.
                                    Intent goPakachTasks = new Intent(MainActivity.context, PakachTasks.class);
                                    String[] splitC = MainActivity.pushCity.split(" ");
                                    MainActivity.pushCity = "";
                                    for(int j = 0; j<splitC.length; j++){
                                        pushCity = pushCity + splitC[j];
                                    }
                                    goPakachTasks.putExtra("city",pushCity);
                                    startActivity(goPakachTasks);
                                    break;
                                case 3: //panic button
                                    Backendless.UserService.login(deviceId,getString(R.string.backendless_user_password), new AsyncCallback<BackendlessUser>() {
                                        @Override
                                        public void handleResponse(BackendlessUser backendlessUser) {
                                            Log.e(TAG, "handleResponse: user login");
                                            Backendless.Data.of(pakachim.class).find(builder, new AsyncCallback<List<pakachim>>() {
                                                @Override
                                                public void handleResponse(List<pakachim> pakachims) {
                                                    pakachim p = pakachims.get(0);
                                                    // Before the first fix the call goes out without a position.
                                                    if (myLocation != null) {
                                                        p.setLat(myLocation.getLatitude());
                                                        p.setLng(myLocation.getLongitude());
                                                    }
                                                    // Sets the SOS flag together with the last street
                                                    // address from getAddress, which keeps its initial
                                                    // value until getAddress first succeeds or falls
                                                    // back.
                                                    p.setSos(true);
                                                    p.setLocation(fullAddress);
                                                    Backendless.Data.of(pakachim.class).save(p, new AsyncCallback<pakachim>() {
                                                        @Override
                                                        public void handleResponse(pakachim pakachim) {
                                                            Toast.makeText(MainActivity.this,"נשלחה הודעת מצוקה",Toast.LENGTH_LONG).show();
                                                        }

                                                        @Override
                                                        public void handleFault(BackendlessFault backendlessFault) {
                                                            Toast.makeText(MainActivity.this,"הפעולה נכשלה !!!",Toast.LENGTH_LONG).show();
                                                            Log.e(TAG, "sos: "+backendlessFault.getMessage());
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void handleFault(BackendlessFault backendlessFault) {

                                                }
                                            });
                                        }

                                        @Override
                                        public void handleFault(BackendlessFault backendlessFault) {
                                            Log.e(TAG, "handleFault: user login failed");

                                        }
                                    });

                                    break;
                            }
                            // The menu closes right after the requests start; their outcomes
                            // arrive later as toasts or log lines.
                            alertDialog.dismiss();
                        }
                    });
                    WindowManager.LayoutParams wmlp = Objects.requireNonNull(alertDialog.getWindow()).getAttributes();
                    wmlp.gravity = Gravity.CENTER;
                    alertDialog.getWindow().setAttributes(wmlp);
                    alertDialog.setCancelable(true);
                    alertDialog.setCanceledOnTouchOutside(true);
                    alertDialog.show();
                }
            });
        }
        // The greeting shows insName in the signed-in mode and a fixed anonymous text otherwise.
        if (isIns) {
            TextView txtVal = (TextView) findViewById(R.id.msgHello);
            txtVal.setText(insName);
        }else {
            TextView txtVal = (TextView) findViewById(R.id.msgHello);
            txtVal.setText(getString(R.string.nameAnon));
        }
    }

    /**
     * Street address of the latest position in the device language, or a fixed Hebrew text when
     * the lookup fails; written by getAddress and sent with an SOS.
     */
    String fullAddress = "";
    List<String> trans;

    /**
     * Reverse-geocodes myLocation to a single address in the default locale's language and stores
     * its first line in fullAddress. An IOException leaves addresses null, so the size() call
     * throws into the outer catch, which writes the fallback text. An empty result leaves
     * fullAddress unchanged from the previous position.
     */
    private void getAddress() {
        try {
            // The Locale is built from the language code alone, so the address comes in the device
            // language with no country preference.
            Geocoder geocoder = new Geocoder(this, Locale.forLanguageTag(Locale.getDefault().getLanguage()));
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(
                        myLocation.getLatitude(),
                        myLocation.getLongitude(),
                        // get just a single address.
                        1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addresses.size() > 0) {
                try {
                    fullAddress =  addresses.get(0).getAddressLine(0);
                    Log.e(TAG, "full address: "+addresses.get(0).getAddressLine(0));
                }catch (Exception e){
                    fullAddress = "מיקום לא ידוע";
                }
            }
        }catch (Exception e){
            fullAddress = "מיקום לא ידוע";
        }
    }

    /**
     * Does two reverse lookups of myLocation. The English one feeds pushCity and the push channel,
     * so channel names do not depend on the device language; the one in systemLanguage feeds
     * localeCity and the cityName label. The second lookup sits inside the first one's non-empty
     * branch, so the label changes only when the English lookup found an address; any other
     * exception is swallowed by the outer catch.
     */
    private void getCity() {

        try {
            Geocoder geocoderE = new Geocoder(this, Locale.ENGLISH);
            List<Address> addressesE = null;
            try {
                addressesE = geocoderE.getFromLocation(
                        myLocation.getLatitude(),
                        myLocation.getLongitude(),
                        // get just a single address.
                        1);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (addressesE.size() > 0) {
                try{
                    // For the same city as before the assignment keeps the value and no
                    // re-registration happens.
                    if (pushCity.equals(addressesE.get(0).getLocality().toLowerCase())){
                        pushCity = addressesE.get(0).getLocality().toLowerCase();
                    }else {
                        // The logo is shown for one locality only, compared in lowercase with all
                        // whitespace removed, and hidden for every other city.
                        if ("kiryatyam".equals(addressesE.get(0).getLocality().toLowerCase().replaceAll("\\s", ""))) {
                            cityLogo.setVisibility(View.VISIBLE);
                        } else {
                            cityLogo.setVisibility(View.INVISIBLE);
                        }
                        // oldCity is the channel joined for the previous city, or pushCity's
                        // initial value on the first update.
                        String oldCity = pushCity;
                        List<String> channel = new ArrayList<>();
                        channel.add(oldCity);
                        pushCity = addressesE.get(0).getLocality().toLowerCase();
                        List<String> channels = new ArrayList<>();
                        channels.add(pushCity);
                        // The old channel is dropped without waiting for the reply, then the new
                        // one is joined; on success a toast shows the new channel name.
                        Backendless.Messaging.unregisterDevice(channel);
                        Backendless.Messaging.registerDevice(channels, new AsyncCallback<DeviceRegistrationResult>() {
                            @Override
                            public void handleResponse(DeviceRegistrationResult deviceRegistrationResult) {
                                Toast.makeText(MainActivity.this, pushCity, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void handleFault(BackendlessFault backendlessFault) {
                                Toast.makeText(MainActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch (Exception e){
                    // A missing locality makes toLowerCase throw, so pushCity becomes "N/A".
                    pushCity = "N/A";
                }

            try {
                Geocoder geocoder = new Geocoder(this, Locale.forLanguageTag(systemLanguage));
                List<Address> addresses = null;
                try {
                    addresses = geocoder.getFromLocation(
                            myLocation.getLatitude(),
                            myLocation.getLongitude(),
                            // get just a single address.
                            1);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (addresses.size() > 0) {
                    localeCity = addresses.get(0).getLocality();
                    // A null locality, such as a position outside any town, is replaced by the
                    // fallback text; the setText after this block then writes the same text again.
                    if (localeCity == null){
                        localeCity = "לא במרחב עירוני";
                        cityName.setText("לא במרחב עירוני");
                    }
                    Log.e("locale", "getCity: "+localeCity);
                    cityName.setText(localeCity);
                }
            }catch (Exception e){
                localeCity = "לא במרחב עירוני";
                cityName.setText("לא במרחב עירוני");
            }
            }

        }catch (Exception e){
        }
    }

    /**
     * Opens the recorder screen to record 16 kHz mono WAV from the microphone into a new file
     * named deviceId_UUID.wav at the external storage root. Recording waits for the user to start
     * it, and the screen stays on meanwhile. The result comes back to onActivityResult under
     * NEW_AUDIO, and fileName keeps the path for getAudioText.
     */
    private void sendAudio() {
        try {
            fileName = Environment.getExternalStorageDirectory() + "/" + deviceId + "_" + UUID.randomUUID().toString() + ".wav";
            int mColor = Color.rgb(17, 73, 163);
            AndroidAudioRecorder.with(this)
                    .setFilePath(fileName)
                    .setColor(mColor)
                    .setRequestCode(NEW_AUDIO)

                    .setSource(AudioSource.MIC)
                    .setChannel(AudioChannel.MONO)
                    .setSampleRate(AudioSampleRate.HZ_16000)

                    .setAutoStart(false)
                    .setKeepDisplayOn(true)

                    .record();
        } catch (Exception e) {
            // Any failure while building or launching the recorder only shows the server error
            // toast.
            Toast.makeText(context, getString(R.string.server_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dispatches on the request code; 1777, 169, 125, REQUEST_VIDEO_CAPTURE and NEW_AUDIO all
     * differ, so at most one block acts on a given result. Each upload path checks the connection
     * again, so a connection lost during the capture stops the upload with the no-internet
     * snackbar.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " + requestCode);
        if (requestCode == CAPTURE_IMAGE_FULLSIZE_ACTIVITY_REQUEST_CODE &&
                resultCode == RESULT_OK) {
            try {
                if (hasActiveInternetConnection()) {
                    snackBarMsg(getResources().getString(R.string.noInternet));
                    return;
                }
              Log.e("picture", "doInBackground: starting handle picture");
                // fileName holds the path dispatchTakeImageIntent gave the camera; the Uri built
                // from it is only checked for null in uploadImage.
                Uri imageUri = Uri.fromFile(new File(fileName));
               uploadImage(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("PICTURE", "onActivityResult: sending picture");
        }
        if (requestCode == 169 && resultCode == RESULT_OK) {

            // onActivityResult already runs on the main thread, so runOnUiThread performs the
            // title update at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitleTextView.setText(getResources().getString(R.string.turnGps));
                }
            });
        }
        // Any result other than OK for request 169 shows the GPS-disabled title and the
        // require-GPS snackbar.
        if (requestCode == 169 && resultCode != RESULT_OK) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitleTextView.setText(getResources().getString(R.string.gpsDisabled));
                }
            });
            snackBarMsg(getResources().getString(R.string.requireGps));
        }
        // With okGPS still false after an OK result for 125, the no-GPS dialog is shown.
        if (requestCode == 125 && resultCode == RESULT_OK) {
            Log.e(TAG, "onActivityResult: we got gps"+resultCode);
            if (gpsOn()) {
                Log.i(TAG, "onActivityResult: gps access");
                return;
            } else {
                dlgNoGps();
            }

        }
        if (requestCode == REQUEST_VIDEO_CAPTURE && resultCode == RESULT_OK) {
            if (hasActiveInternetConnection()) {
                snackBarMsg(getResources().getString(R.string.noInternet));
                return;
            }
            // Rebuilds from videoFileName the same path dispatchVideo passed to the recorder.
            final String vidPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + videoFileName + ".mp4";
            // The video SaveEvent is created on a background thread, and the success toast in
            // onPostExecute shows whichever branch ran.
            AsyncTask<Void, Void, Void> aVideo = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    if (myLocation == null) {
                        snackBarMsg(getString(R.string.noGps));
                    } else {
                        new SaveEvent(SaveEvent.EventType.video, myLocation, vidPath, "", pushCity,systemLanguage,detectedActivity,getUserLang());
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    Toast.makeText(MainActivity.this, context.getResources().getString(R.string.dataOK), Toast.LENGTH_SHORT).show();
                }
            };
            aVideo.execute();

        }
        if (requestCode == NEW_AUDIO && resultCode == RESULT_OK) {
            if (hasActiveInternetConnection()) {
                snackBarMsg(getResources().getString(R.string.noInternet));
                return;
            }
            // getAudioText runs off the main thread, and the success toast then shows on it.
            AsyncTask<Void, Void, Void> asyncAudio = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... voids) {
                    getAudioText();
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    Toast.makeText(MainActivity.this, context.getResources().getString(R.string.dataOK), Toast.LENGTH_SHORT).show();
                }
            };
            asyncAudio.execute();
        } else if (requestCode == NEW_AUDIO && resultCode == RESULT_CANCELED) {
            // Oops! User has canceled the recording
            Toast.makeText(this, context.getString(R.string.audio_cancel), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the two-letter system language to a region tag and sends it as the text part of the
     * audio report: "en" gives "en-US", and "iw", the legacy code Locale uses for Hebrew, gives
     * "he-IL". A language outside the list, such as "ja", leaves the tag empty.
     */
    private void getAudioText() {
        String lang = "";
        switch (mySystemLanguage) {
            case "ar":
                lang = "ar-IL";
                break;
            case "de":
                lang = "de-DE";
                break;
            case "en":
                lang = "en-US";
                break;
            case "es":
                lang = "es-ES";
                break;
            case "fr":
                lang = "fr-FR";
                break;
            case "it":
                lang = "it-IT";
                break;
            case "iw":
                lang = "he-IL";
                break;
            case "pt":
                lang = "pt-PT";
                break;
            case "ru":
                lang = "ru-RU";
                break;
            case "ro":
                lang = "ro-RO";
                break;
        }
        // Without a position only the no-GPS snackbar shows and the recording is not sent.
        if (myLocation == null) {
            snackBarMsg(getString(R.string.noGps));
        }else{
            new SaveEvent(SaveEvent.EventType.audio, myLocation, fileName, lang, pushCity,systemLanguage,detectedActivity,getUserLang());
        }
    }

    /**
     * Shows a one-button notice that GPS is off; confirming only closes it.
     */
    private void dlgNoGps() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle(getResources().getString(R.string.gpsDisabled));
        alertDialog.setMessage(getResources().getString(R.string.requireGps));
        alertDialog.setPositiveButton(getResources().getString(R.string.dlgConfirm), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alertDialog.show();
    }

    private void dispatchTakeImageIntent() {

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        // imageFile holds the base name without extension, and fileName the full path with ".jpg".
        imageFile = deviceId + "_" + UUID.randomUUID().toString();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Environment.getExternalStorageDirectory()+ File.separator+imageFile+".jpg");
        fileName = Environment.getExternalStorageDirectory()+ File.separator+imageFile+".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        Log.e(TAG, "dispatchTakeImageIntent: take picture");
        // A missing camera app or a refused launch is only logged, and no result will arrive.
        try {
            startActivityForResult(intent, CAPTURE_IMAGE_FULLSIZE_ACTIVITY_REQUEST_CODE);
        } catch (Exception e) {
            Log.e(TAG, "dispatchTakeImageIntent: \n" + e.getLocalizedMessage());
            return;
        }
    }

    /**
     * Starts the capture screen for a 480p medium-quality recording capped at 600 seconds (10 ×
     * 60) and a size limit of 100, with the recording time shown and no camera switch. fileName
     * gets the output path, and videoFileName keeps the base name so onActivityResult can rebuild
     * it.
     */
    private void dispatchVideo() {
        videoFileName = deviceId + "_" + UUID.randomUUID().toString();
        fileName = Environment.getExternalStorageDirectory() + File.separator + videoFileName + ".mp4";
        CaptureConfiguration.Builder builder = new CaptureConfiguration.Builder(PredefinedCaptureConfigurations.CaptureResolution.RES_480P, PredefinedCaptureConfigurations.CaptureQuality.MEDIUM);
        builder.maxDuration(10 * 60);
        builder.maxFileSize(100);
        builder.showRecordingTime();
        builder.noCameraToggle();
        CaptureConfiguration configuration = builder.build();
        Intent intent = new Intent(context, VideoCaptureActivity.class);
        // The configuration and output path travel under the capture library's own extra keys.
        intent.putExtra("com.jmolsmobile.extracaptureconfiguration", configuration);
        intent.putExtra("com.jmolsmobile.extraoutputfilename", fileName);
        startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
    }

    // returns true when there is NO active connection
    public boolean hasActiveInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // The log prints the connected state, the opposite of the returned value.
        Log.e(TAG, "hasActiveInternetConnection: " + (activeNetwork != null && activeNetwork.isConnected()));
        return activeNetwork == null || !activeNetwork.isConnected();
    }

    /**
     * Asks before leaving: yes calls finish, which leads to onDestroy and its push unregistration,
     * and no just closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle(getResources().getString(R.string.exitAppTitle));
        alertDialog.setMessage(getResources().getString(R.string.exitAppMsg));
        alertDialog.setPositiveButton(getResources().getString(R.string.exitYes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.exitNo), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });
        alertDialog.show();
    }

    /**
     * Collects the permissions of the chosen group that are not yet held and requests them under
     * that group's code. For pStorage and pGps nothing follows a grant; for camera, video and
     * audio a permission already held starts the capture at once, and a new grant starts it from
     * onRequestPermissionsResult.
     */
    private void checkForPermission(chkPerm perm) {
        List<String> allPerm = new ArrayList<>();
        switch (perm) {
            case pStorage:
                int ext_read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                int ext_write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (ext_read != PackageManager.PERMISSION_GRANTED) {
                    allPerm.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                if (ext_write != PackageManager.PERMISSION_GRANTED) {
                    allPerm.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // Nothing is requested when both storage permissions are already held.
                if (!allPerm.isEmpty()) {
                    ActivityCompat.requestPermissions(this, allPerm.toArray(new String[allPerm.size()]), permStorage);
                }
                break;
            case pGps:
                int myGps1 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                int myGps2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (myGps1 != PackageManager.PERMISSION_GRANTED) {
                    allPerm.add(Manifest.permission.ACCESS_FINE_LOCATION);
                }
                if (myGps2 != PackageManager.PERMISSION_GRANTED) {
                    allPerm.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
                // Nothing is requested when both location permissions are already held.
                if (!allPerm.isEmpty()) {
                    ActivityCompat.requestPermissions(this, allPerm.toArray(new String[allPerm.size()]), permGPS);
                }
                break;
            case pCamera:
                int myCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (myCamera != PackageManager.PERMISSION_GRANTED) {
                    allPerm.add(Manifest.permission.CAMERA);
                    if (!allPerm.isEmpty()) {
                        ActivityCompat.requestPermissions(this, allPerm.toArray(new String[allPerm.size()]), permCamera);
                    }
                } else {
                    Log.e(TAG, "checkForPermission: camera have permission");
                    dispatchTakeImageIntent();
                }
                break;
            case pVideo:
                int myCamera2 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                if (myCamera2 != PackageManager.PERMISSION_GRANTED) {
                    allPerm.add(Manifest.permission.CAMERA);
                    if (!allPerm.isEmpty()) {
                        ActivityCompat.requestPermissions(this, allPerm.toArray(new String[allPerm.size()]), permVideo);
                    }
                } else {
                    dispatchVideo();
                }
                break;
            case pAudio:
                int myAudio = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                if (myAudio != PackageManager.PERMISSION_GRANTED) {
                    allPerm.add(Manifest.permission.RECORD_AUDIO);
                    if (!allPerm.isEmpty()) {
                        ActivityCompat.requestPermissions(this, allPerm.toArray(new String[allPerm.size()]), permMic);
                    }
                } else {
                    sendAudio();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads only grantResults[0], so for the two-permission storage and location requests the
     * first listed permission decides. A request that was interrupted arrives with an empty array
     * and is treated as a refusal, showing the checkPerm toast. Grants for camera, video and
     * microphone start the capture that checkForPermission could not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case permStorage: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "onRequestPermissionsResult: permission granted");
                    return;
                } else {
                    Toast.makeText(context, R.string.checkPerm, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case permGPS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "onRequestPermissionsResult: granted");
                    return;
                } else {
                    Toast.makeText(context, R.string.checkPerm, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case permCamera: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e(TAG, "onRequestPermissionsResult: camera true ");
                    dispatchTakeImageIntent();
                    return;
                } else {
                    Toast.makeText(context, R.string.checkPerm, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case permVideo: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dispatchVideo();
                } else {
                    Toast.makeText(context, R.string.checkPerm, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case permMic: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    sendAudio();
                } else {
                    Toast.makeText(context, R.string.checkPerm, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    /**
     * Request code of the full-size camera capture, matched in onActivityResult.
     */
    public static final int CAPTURE_IMAGE_FULLSIZE_ACTIVITY_REQUEST_CODE = 1777;

    /**
     * Sends the picture at fileName as an image report with imageText and the current position;
     * the Uri argument is only checked for null. Without a position only the no-GPS snackbar
     * shows.
     */
    public void uploadImage(Uri selectedImageUri) {

        if (selectedImageUri != null) {
            try {
                if (myLocation == null) {
                    snackBarMsg(getString(R.string.noGps));
                } else {
                    new SaveEvent(SaveEvent.EventType.image, myLocation, fileName, imageText, pushCity,systemLanguage,detectedActivity,getUserLang());
                }
            } catch (Exception e) {
                Log.e(TAG, "Image picking failed because " + e.getMessage());
            }
        } else {
            Log.e(TAG, "Image picker gave us a null image.");
        }
    }
    /**
     * Fixed value passed as the last argument of every SaveEvent in this class.
     */
    private String getUserLang(){
    return "n/a";
    }
    public Context getContext() {
        return this;
    }

    /**
     * Left empty; geoListener passes its own anonymous listeners instead of this activity.
     */
    @Override
    public void onGeofenceTransition(TransitionGeofence transitionGeofence) {

    }
}
