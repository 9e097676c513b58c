package com.sytevia.repoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.backendless.Backendless;
import com.backendless.BackendlessUser;
import com.backendless.DeviceRegistration;
import com.backendless.async.callback.AsyncCallback;
import com.backendless.exceptions.BackendlessFault;
import com.sytevia.repoapp.BackEndless.pakachim;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** J1 start (splash) and J2 main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostGeocoder.class)
public class StartTest {
    static final String DEVICE = "device-7";

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
    }

    /** J1, the device user already registered (fault 3033) and an inspector row for this device. */
    @Test
    public void splashRegistersAndOpensTheInspectorScreen() {
        pakachim inspector = new pakachim();
        inspector.setMobile_id(DEVICE);
        inspector.setName("Dana Levi");
        inspector.setInShift(true);
        Backendless.Data.of(pakachim.class).save(inspector);
        BackendlessUser user = new BackendlessUser();
        user.setProperty("name", DEVICE);
        user.setPassword("YOUR_USER_PASSWORD");
        Backendless.UserService.register(user, new AsyncCallback<BackendlessUser>() {
            @Override
            public void handleResponse(BackendlessUser response) {
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                throw new AssertionError(fault.toString());
            }
        });

        Host.splash("Kiryat Yam", "1 Harbour Street, Kiryat Yam");
        Host.fix(32.84, 35.07);
        assertEquals(Arrays.asList("kiryatyam", "repo"), channels());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(DEVICE, opened.getStringExtra("pID"));
        assertEquals("Dana Levi", opened.getStringExtra("pName"));
        assertTrue(opened.getBooleanExtra("inShift", false));

        MainActivity main = Host.main();
        assertEquals("Dana Levi", text(main, R.id.msgHello));
    }

    /** J1 for a first start (the user is registered now), then J2: greeting, city, channel moved. */
    @Test
    public void mainScreenGreetsTheGuestAndFollowsTheCity() {
        MainActivity main = Host.start("Haifa", "5 Port Road, Haifa");
        assertFalse(main.getIntent().hasExtra("pID"));
        assertEquals(main.getString(R.string.nameAnon), text(main, R.id.msgHello));
        assertEquals("Haifa", text(main, R.id.cityName));
        assertEquals(Arrays.asList("haifa", "repo"), channels());

        Host.address("Nazareth", "2 Market Street, Nazareth");
        Host.fix(32.70, 35.30);
        assertEquals("Nazareth", text(main, R.id.cityName));
        assertEquals(Arrays.asList("repo", "nazareth"), channels());
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static List<String> channels() {
        DeviceRegistration[] got = new DeviceRegistration[1];
        Backendless.Messaging.getDeviceRegistration(new AsyncCallback<DeviceRegistration>() {
            @Override
            public void handleResponse(DeviceRegistration registration) {
                got[0] = registration;
            }

            @Override
            public void handleFault(BackendlessFault fault) {
                throw new AssertionError(fault.toString());
            }
        });
        Host.idle();
        assertEquals(DEVICE, got[0].getDeviceId());
        return got[0].getChannels();
    }
}
