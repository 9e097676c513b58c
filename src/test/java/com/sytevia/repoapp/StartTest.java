/*
 * Robolectric tests of the splash and main screens, with Host supplying permissions, a GPS fix and
 * a Geocoder address. They check the push channels subscribed for the city, the extras the splash
 * passes to the main screen, the greeting and the city label. They also check that the main screen
 * still opens when a server step is refused, and that both screens drop their GPS listeners when
 * destroyed. Each test starts from Host.reset() and the fixed device id.
 */
package com.sytevia.repoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.widget.TextView;

import com.backendless.Backendless;
import com.sytevia.repoapp.BackEndless.pakachim;
import com.sytevia.repoapp.cls.Utl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The start (splash) and the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostGeocoder.class)
public class StartTest {
    /**
     * ReportsTest uses this device id too.
     */
    static final String DEVICE = "device-7";

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.device(DEVICE);
    }

    /** The start, the device user already registered (fault 3033) and an inspector row for this device. */
    @Test
    public void splashRegistersAndOpensTheInspectorScreen() {
        // An inspector row whose mobile_id matches the device makes the splash pass the
        // inspector's id, name and shift flag to the main screen.
        pakachim inspector = new pakachim();
        inspector.setMobile_id(DEVICE);
        inspector.setName("Dana Levi");
        inspector.setInShift(true);
        Backendless.Data.of(pakachim.class).save(inspector);
        Host.registerUser(DEVICE);

        Host.splash("Kiryat Yam", "1 Harbour Street, Kiryat Yam");
        Host.fix(32.84, 35.07);
        // "Kiryat Yam" becomes the channel "kiryatyam", alongside the fixed channel "repo".
        assertEquals(Arrays.asList("kiryatyam", "repo"), Host.channels());
        // peek leaves the intent queued, so it is still there afterwards.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(DEVICE, opened.getStringExtra("pID"));
        assertEquals("Dana Levi", opened.getStringExtra("pName"));
        assertTrue(opened.getBooleanExtra("inShift", false));

        MainActivity main = Host.main();
        assertEquals("Dana Levi", text(main, R.id.msgHello));
    }

    /** A first start (the user is registered now), then the main screen: greeting, city, channel moved. */
    @Test
    public void mainScreenGreetsTheGuestAndFollowsTheCity() {
        MainActivity main = Host.start("Haifa", "5 Port Road, Haifa");
        assertFalse(main.getIntent().hasExtra("pID"));
        // With no inspector row, the greeting is the anonymous name.
        assertEquals(main.getString(R.string.nameAnon), text(main, R.id.msgHello));
        assertEquals("Haifa", text(main, R.id.cityName));
        assertEquals(Arrays.asList("haifa", "repo"), Host.channels());

        Host.address("Nazareth", "2 Market Street, Nazareth");
        Host.fix(32.70, 35.30);
        assertEquals("Nazareth", text(main, R.id.cityName));
        // After a fix in a new city, "haifa" is dropped and "nazareth" is added after "repo", so
        // the order changes as well.
        assertEquals(Arrays.asList("repo", "nazareth"), Host.channels());
        // Utl.getGps() holds the latest fix, here the one at 32.70.
        assertEquals(32.70, Utl.getGps().getLatitude(), 1e-9);
    }

    /** The splash opens the main screen also without an address for the fix, or when the server refuses a step. */
    @Test
    public void splashOpensTheMainScreenDespiteAFailedStep() throws Exception {
        // null means no refusal and no address: the splash is built without Host.splash, so the
        // Geocoder has nothing for the fix. "register" and "login" refuse those user calls, and
        // pakachim.class refuses the inspector table.
        Object[] refusals = {null, "register", "login", pakachim.class};
        for (Object refusal : refusals) {
            Host.reset();
            Host.device(DEVICE);
            Host.registerUser(DEVICE);
            // Clearing the queue leaves only this pass's started activities to check.
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            if (refusal == null) {
                Host.grantAll();
                Robolectric.buildActivity(SplashScreen.class).setup();
            } else {
                Backendless.refuse(refusal);
                Host.splash("Haifa", "5 Port Road, Haifa");
            }
            Host.fix(32.8, 35.0);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The message, for example "login" or "null", names the pass that failed.
            assertEquals(String.valueOf(refusal), MainActivity.class.getName(), opened == null ? null : opened.getComponent().getClassName());
            // No inspector row is ever found, so no pID extra is passed on.
            assertFalse(opened.hasExtra("pID"));
        }
    }

    /** The splash and the main screen stop their GPS updates when they are destroyed. */
    @Test
    public void screensReleaseTheGpsWhenDestroyed() {
        Host.grantAll();
        Host.address("Haifa", "5 Port Road, Haifa");
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        Host.fix(32.8, 35.0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Host.idle();
        // Each screen runs its full pause, stop and destroy sequence, after which neither may
        // remain among the location listeners.
        splash.pause().stop().destroy();
        main.pause().stop().destroy();
        List<LocationListener> listeners = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners();
        assertFalse(listeners.contains(splash.get()));
        assertFalse(listeners.contains(main.get()));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
