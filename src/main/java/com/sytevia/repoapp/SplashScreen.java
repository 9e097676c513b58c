/*
 * Runs the startup chain that ends by opening MainActivity. It asks for camera, storage, location
 * and audio permissions, asking again until all are granted, then takes one high-accuracy location
 * fix, reverse-geocodes it into a city name, and subscribes the device to push channels for that
 * city and a fixed one. It then reads the device id from the push registration, registers and logs
 * in a user under that id, looks up a pakachim row whose mobile_id matches, and starts
 * MainActivity with that row's id, name and shift flag as extras when one exists. Results pass
 * along through MainActivity's static fields and this activity's mobileID field.
 */
package com.sytevia.repoapp;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.DeviceRegistration;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.backendless.persistence.DataQueryBuilder;
import com.backendless.push.DeviceRegistrationResult;
import com.google.android.material.snackbar.Snackbar;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.sytevia.repoapp.BackEndless.pakachim;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.config.LocationAccuracy;
import io.nlopez.smartlocation.location.config.LocationParams;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SplashScreen extends AppCompatActivity implements LocationListener {
    Context context;
    TextView txtLoading;
    ImageView myLogo;
    LocationManager locationManager;
    /**
     * Set by the one-shot SmartLocation fix right before getCity reads it.
     */
    Location myLocation;
    ProgressBar pbLoading;
    private LocationGooglePlayServicesProvider provider;

    /**
     * myCity keeps the geocoded city with its spaces; mobileID is the push device id, set before
     * the user login and the pakachim lookup use it.
     */
    String myCity = "";
    String mobileID = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        // Backendless is set up before any later call uses it; registerDevice sets it up again
        // before its own calls.
        Backendless.initApp(this, "YOUR_BACKENDLESS_APP_ID", "YOUR_BACKENDLESS_API_KEY");
        getSupportActionBar().hide();
        setPointer();
        txtLoading.setText(getString(R.string.checkUpdate));
        checkForPermission();

    }

    private void loadMain() {
        // Matches on mobileID, which holds the push device id by now, since the login that leads
        // here starts only after it is set.
        String whereClause2 = "mobile_id = '" + mobileID + "'";
        DataQueryBuilder dataQuery2 = DataQueryBuilder.create();
        dataQuery2.setWhereClause(whereClause2);
        Backendless.Data.of(pakachim.class).find(dataQuery2, new AsyncCallback<List<pakachim>>() {
            @Override
            public void handleResponse(List<pakachim> response) {
                Intent start1 = new Intent(context, MainActivity.class);
                // When rows match only the first is used; with none, MainActivity starts with no
                // extras, the same as on a fault.
                if (response.size() > 0) {
                    start1.putExtra("pID", response.get(0).getMobile_id());
                    start1.putExtra("pName", response.get(0).getName());
                    start1.putExtra("inShift", response.get(0).getInShift());
                }
                startActivity(start1);
                // finish removes the splash screen so going back does not return to it.
                finish();
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                // Without the inspector row the main screen opens for a citizen.
                Log.e("loadMain", "handleFault: " + fault.getMessage());
                startActivity(new Intent(context, MainActivity.class));
                finish();
            }
        });

    }

    private void getCity() {
        // The English-locale lookup gives the name used for the push channel, kept apart from the
        // local-language name looked up below.
        Geocoder geoCoder = new Geocoder(this, Locale.ENGLISH);
        List<Address> matches = null;
        try {
            matches = geoCoder.getFromLocation(myLocation.getLatitude(), myLocation.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // If the lookup threw, matches is still null, so this line throws and the outer catch
            // sets N/A; an empty result or a missing locality also end in N/A.
            if (matches.size() <= 0) {
                MainActivity.pushCity = "N/A";
            } else {
                try {
                    MainActivity.pushCity = matches.get(0).getLocality().toLowerCase();
                } catch (Exception e) {
                    MainActivity.pushCity = "N/A";
                }
            }
        } catch (Exception e) {
            MainActivity.pushCity = "N/A";
        }
        myCity = MainActivity.pushCity;
        // Whitespace is stripped for the channel name: a locality of New York becomes new york in
        // myCity and newyork in pushCity.
        MainActivity.pushCity = MainActivity.pushCity.replaceAll("\\s", "");
        txtLoading.setText(MainActivity.pushCity);
        Log.e("splash_getCity", "registerPush: " + MainActivity.pushCity);
        //get locale city!
        Geocoder geocoder;
        List<Address> addresses = null;
        // This geocoder uses the device's default locale, so localeCity holds the name in the
        // user's language; on any failure it keeps whatever value it had.
        geocoder = new Geocoder(this);

        try {
            addresses = geocoder.getFromLocation(myLocation.getLatitude(), myLocation.getLongitude(), 1);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            if (addresses.size() > 0) {
                MainActivity.localeCity = addresses.get(0).getLocality();
                Log.e("locale", "getCity: " + MainActivity.localeCity);
            }
        } catch (Exception e) {

        }

        // Called only after pushCity is final, since the channel list is built from it.
        registerDevice();


    }

    /**
     * Must run before anything touches txtLoading or context, which are set here; it also starts
     * the logo fade.
     */
    private void setPointer() {
        context = this;
        TextView txtLogo = (TextView) findViewById(R.id.txtLogo);
        myLogo = (ImageView) findViewById(R.id.logoSplash);
        Animation myFadeAnim = AnimationUtils.loadAnimation(this, R.anim.splash_fade);
        myLogo.startAnimation(myFadeAnim);
        pbLoading = (ProgressBar) findViewById(R.id.pbLoading);
        txtLoading = (TextView) findViewById(R.id.txtLoading);
    }

    private void registerDevice() {

        txtLoading.setText(R.string.cServer);
        // The device joins two channels: the whitespace-free city name and the fixed repo channel.
        List<String> channels = new ArrayList<String>();
        channels.add(MainActivity.pushCity);
        channels.add("repo");

        Backendless.initApp(this, "YOUR_BACKENDLESS_APP_ID", "YOUR_BACKENDLESS_API_KEY");
        // These blocking calls clear any earlier session and registration; a failure is only
        // logged, so the chain below still runs.
        try {
            Backendless.UserService.logout();
        } catch (Exception e) {
            Log.e("login", "registerDevice: user not logged");
        }
        try {
            Backendless.Messaging.unregisterDevice();
        } catch (Exception e) {
            Log.e("user", "registerDevice: user not register to channel");
        }

        // Each step starts in the previous step's success callback: logout, push registration,
        // reading the registration, user registration, then login. A fault in the first three
        // steps is only logged and nothing further runs.
        Backendless.UserService.logout(new AsyncCallback<Void>() {
            @Override
            public void handleResponse(Void response) {
                Log.e("logout", "registerDevice: finish unregister and logout");
                Log.e("register", "registerDevice: start register");
                Backendless.Messaging.registerDevice(channels, new AsyncCallback<DeviceRegistrationResult>() {
                    @Override
                    public void handleResponse(DeviceRegistrationResult response) {
                        Backendless.Messaging.getDeviceRegistration(new AsyncCallback<DeviceRegistration>() {
                            @Override
                            public void handleResponse(DeviceRegistration deviceRegistration) {
                                MainActivity.deviceId = deviceRegistration.getDeviceId();
                                Log.e("ID", "deviceID: " + deviceRegistration.getDeviceId());
                                // mobileID must be set here, before the user steps, because
                                // userLogin signs in with it and loadMain searches by it.
                                mobileID = deviceRegistration.getDeviceId();
                                // The city is known by now, so the location requests are stopped.
                                SmartLocation.with(context).location().stop();
                                BackendlessUser myUser = new BackendlessUser();
                                // The user is named by the device id, with the password taken from
                                // the same string resource that userLogin uses.
                                myUser.setProperty("name", deviceRegistration.getDeviceId());
                                myUser.setProperty("cell", "repoAndroid");
                                myUser.setPassword(getString(R.string.backendless_user_password));
                                Backendless.UserService.register(myUser, new AsyncCallback<BackendlessUser>() {
                                    @Override
                                    public void handleResponse(BackendlessUser response) {
                                        userLogin();
                                    }

                                    @Override
                                    public void handleFault(BackendlessFault fault) {
                                        Log.e("userReg", "user_registerError: " + fault.getCode());
                                        // Both branches go on to log in, so a failed registration
                                        // still reaches userLogin.
                                        if (fault.getCode().equals("3033")) {

                                            userLogin();

                                        } else {
                                            // Registration failed otherwise: the user may exist all the same,
                                            // and a failed login carries on to the main screen too.
                                            userLogin();
                                        }
                                    }
                                });
                            }

                            @Override
                            public void handleFault(BackendlessFault fault) {
                                Log.e("register", "handleFault alex: " + fault.getDetail());

                            }
                        });

                    }

                    @Override
                    public void handleFault(BackendlessFault fault) {
                        Log.e("register", "handleFault alex2: " + fault.getMessage());
                    }
                });
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                Log.e("logout", "handleFault: " + fault.getMessage());
            }
        });

    }

    private void userLogin() {
        // Signs in with the device id and the shared password; success and failure both continue
        // to loadMain.
        Backendless.UserService.login(mobileID, getString(R.string.backendless_user_password), new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser response) {
                Log.e("userLogin", "loginOK ");
                loadMain();
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                Log.e("userLogin", "first_handleFault: " + fault.getMessage());
                // The main screen and each report log in again.
                loadMain();
            }
        });
    }

    public void checkForPermission() {
        Permissions.check(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO}, null, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // This runs once every requested permission is granted, so the four flags are set
                // together.
                MainActivity.okAudio = true;
                MainActivity.okCamera = true;
                MainActivity.okGPS = true;
                MainActivity.okStorage = true;
                txtLoading.setText(getString(R.string.checkCity));
                //listen to GPS
                Log.e("gps", "onPermissionsChecked: start gps");
                boolean gpsStatus = SmartLocation.with(context).location().state().locationServicesEnabled();
                boolean isGM = SmartLocation.with(context).location().state().isAnyProviderAvailable();

                // If location services are off or no provider is usable, the user gets a notice
                // and is sent to location settings; the code below still runs and requests a fix.
                if (!gpsStatus || !isGM) {
                    snackBarMsg(getString(R.string.requireGps));
                    Intent myGps = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myGps);
                }

                locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                // Asks for GPS updates every 2 seconds or 1 metre; this activity's listener
                // methods are empty, so the city comes from the SmartLocation fix below.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1, SplashScreen.this);
                ///start with smart location
                provider = new LocationGooglePlayServicesProvider();
                provider.setCheckLocationSettings(true);
                LocationAccuracy locationAccur = LocationAccuracy.HIGH;
                LocationParams locationParams = new LocationParams.Builder()
                        .setAccuracy(locationAccur)
                        .setDistance(0)
                        .setInterval(5000)
                        .build();
                // oneFix delivers a single location and then stops, so getCity and the rest of the
                // chain run once per fix.
                SmartLocation.with(context).location()
                        .oneFix()
                        .config(locationParams)
                        .start(new OnLocationUpdatedListener() {
                            @Override
                            public void onLocationUpdated(Location location) {
                                myLocation = location;
                                getCity();
                            }
                        });
                Log.e("GPS", "location services enabled: " + SmartLocation.with(context).location().state().locationServicesEnabled());
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                // Any denial asks again, so the startup chain waits until every permission is
                // granted.
                checkForPermission();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the GPS updates started on permission grant; the null check covers leaving before
        // that point.
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    /**
     * Required by LocationListener; updates arriving here are ignored.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    private void snackBarMsg(String myStr) {
        // Stays on screen until its action button is tapped, which dismisses it.
        final Snackbar myMsg = Snackbar.make(findViewById(R.id.spMainWindow), myStr, Snackbar.LENGTH_INDEFINITE);
        myMsg.setAction(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myMsg.dismiss();
            }
        });
        myMsg.show();
    }


}
