package com.sytevia.repoapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.widget.ListView;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.DeviceRegistration;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.optimizely.OptimizelyTestBase;
import com.optimizely.backend.OptimizelyBackendStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The host's part in a run of the app: grants the permissions, gives GPS fixes and Geocoder
 * addresses, runs the main looper, and keeps the A/B-testing back-end stand-in running on this
 * machine. The app's own code does the rest.
 */
public final class Host {
    private static OptimizelyBackendStub backend;

    /** Stand-in for the device's geocoding service: answers every position with the host's address. */
    @Implements(Geocoder.class)
    public static class ShadowHostGeocoder {
        static List<Address> addresses = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            return addresses;
        }
    }

    private Host() {
    }

    /** A fresh process: empty back end, no fix, the SDK not started, its back end on this machine. */
    public static OptimizelyBackendStub reset() throws Exception {
        Backendless.reset();
        MainActivity.myLocation = null;
        MainActivity.pushCity = "";
        MainActivity.localeCity = "";
        MainActivity.deviceId = "";
        ShadowHostGeocoder.addresses = new ArrayList<>();
        OptimizelyTestBase.reset();
        if (backend == null) {
            File dataFile = File.createTempFile("datafile", ".json");
            try (FileWriter out = new FileWriter(dataFile)) {
                out.write(OptimizelyTestBase.ONE_EXPERIMENT);
            }
            backend = new OptimizelyBackendStub(dataFile);
        }
        System.setProperty("optimizely.backend", backend.url());
        return backend;
    }

    public static void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO);
    }

    /** The Geocoder's answer from now on: an address in the given city. */
    public static void address(String city, String line) {
        Address address = new Address(Locale.ENGLISH);
        address.setLocality(city);
        address.setAddressLine(0, line);
        ShadowHostGeocoder.addresses = Collections.singletonList(address);
    }

    /** A GPS fix at the given position, handed to every listener of the location service. */
    public static Location fix(double latitude, double longitude) {
        ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.SECONDS);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(location);
        idle();
        return location;
    }

    /** The device's id, which the push registration takes. */
    public static void device(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** A user registered earlier, as the splash registers the device's user. */
    public static void registerUser(String name) {
        BackendlessUser user = new BackendlessUser();
        user.setProperty("name", name);
        user.setPassword(RuntimeEnvironment.getApplication().getString(R.string.backendless_user_password));
        Backendless.UserService.register(user, new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser response) {
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                throw new AssertionError(fault.toString());
            }
        });
        idle();
    }

    /** The user taps the menu button and picks the item from the menu dialog. */
    public static void pick(Activity activity, int button, int item) {
        activity.findViewById(button).performClick();
        idle();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lstGov)).performItemClick(null, item, item);
        idle();
    }

    /** The push channels of this device's registration. */
    public static List<String> channels() {
        final List<String> channels = new ArrayList<>();
        Backendless.Messaging.getDeviceRegistration(new AsyncCallback<DeviceRegistration>() {
            @Override
            public void handleResponse(DeviceRegistration registration) {
                channels.addAll(registration.getChannels());
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                throw new AssertionError(fault.getMessage());
            }
        });
        idle();
        return channels;
    }

    /** Runs the main looper until nothing is left to do now. */
    public static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The app's start: SplashScreen with every permission granted and the Geocoder in the given city. */
    public static SplashScreen splash(String city, String line) {
        grantAll();
        address(city, line);
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** A fix for the splash; returns the MainActivity that the splash opened, running, with the same fix. */
    public static MainActivity main() {
        Location location = fix(32.8, 35.0);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && MainActivity.class.getName().equals(intent.getComponent().getClassName())) {
                MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
                idle();
                fix(location.getLatitude(), location.getLongitude());
                return main;
            }
        }
        throw new AssertionError("the splash did not open the main screen");
    }

    public static MainActivity start(String city, String line) {
        splash(city, line);
        return main();
    }
}
