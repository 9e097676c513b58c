/*
 * Drives the inspector menu of MainActivity for a device whose id matches a saved pakachim row,
 * then checks what each item left behind. Those are the row's shift flag and the device's push
 * channels, the browser intent for the events portal, the task screen filtered by city, and the
 * SOS fields saved with or without a GPS position. setUp resets the host, sets the device id,
 * saves the row and starts the app in Haifa through the splash. Each test then picks items from
 * the dialog behind the authPick button.
 */
package com.sytevia.repoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.widget.ListView;
import android.widget.TextView;

import com.backendless.Backendless;
import com.sytevia.repoapp.BackEndless.pakachim;
import com.sytevia.repoapp.BackEndless.tasks;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/** The inspector menu (shift, events site, tasks, panic): this device has a pakachim row in Haifa. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostGeocoder.class)
public class InspectorTest {
    /**
     * The same id goes into the pakachim row and into the device's settings, which is how this
     * device gets its inspector row.
     */
    private static final String DEVICE = "inspector-device-1";

    /** A tasks row as the city's portal saves it: with the city column the app's row class lacks. */
    static class CityTask extends tasks {
        String city;
    }

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.device(DEVICE);
        pakachim row = new pakachim();
        row.setMobile_id(DEVICE);
        row.setName("Dana");
        // Out of shift at first, so the first pick of item 0 starts a shift.
        row.setInShift(false);
        Backendless.Data.of(pakachim.class).save(row);
        main = Host.start("Haifa", "1 Harbour Street, Haifa");
    }

    private void pick(int item) {
        Host.pick(main, R.id.authPick, item);
    }

    private static pakachim row() {
        // findFirst() is enough because setUp saves a single pakachim row.
        return Backendless.Data.of(pakachim.class).findFirst();
    }

    private static Intent started() {
        // Takes the oldest started intent not yet taken, so each call yields the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void shiftTogglesRowAndShiftChannel() {
        // Item 0 toggles the shift: on, the device is on both the city channel and its _shift
        // channel; off again, only the city channel stays. The city is the Geocoder's "Haifa" in
        // lower case.
        pick(0);
        assertTrue(row().getInShift());
        assertTrue(Host.channels().contains("haifa"));
        assertTrue(Host.channels().contains("haifa_shift"));
        pick(0);
        assertFalse(row().getInShift());
        assertTrue(Host.channels().contains("haifa"));
        assertFalse(Host.channels().contains("haifa_shift"));
    }

    @Test
    public void eventsSiteOpensPortalWithInspectorId() {
        pick(1);
        Intent intent = started();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The inspector id in the address is the device id, the same value as the row's mobile_id.
        assertEquals("https://city.portal.example/index3.html?inspId=" + DEVICE, intent.getDataString());
    }

    @Test
    public void tasksListsOnlyTheCitysTasks() {
        // Two Haifa tasks and one in Acre; only the two Haifa ones, in saving order, must be
        // listed.
        task("haifa", "Check park", "08:00", "10:00");
        task("acre", "Port patrol", "09:00", "11:00");
        task("haifa", "Market round", "12:00", "13:00");
        pick(2);
        Intent intent = started();
        // This is the activity of that name in this package, built from the intent the menu
        // started.
        assertEquals(PakachTasks.class.getName(), intent.getComponent().getClassName());
        PakachTasks screen = Robolectric.buildActivity(PakachTasks.class, intent).setup().get();
        Host.idle();
        ListView list = screen.findViewById(R.id.lstTasks);
        assertEquals(2, list.getAdapter().getCount());
        String[][] expected = {{"Check park", "08:00 - 10:00"}, {"Market round", "12:00 - 13:00"}};
        for (int i = 0; i < expected.length; i++) {
            // Each row is built with no recycled view, and its title line and its start-end line
            // are read back.
            android.view.View view = list.getAdapter().getView(i, null, list);
            assertEquals(expected[i][0], ((TextView) view.findViewById(android.R.id.text1)).getText().toString());
            assertEquals(expected[i][1], ((TextView) view.findViewById(android.R.id.text2)).getText().toString());
        }
    }

    private static void task(String city, String title, String start, String end) {
        CityTask task = new CityTask();
        // The city travels as the subclass's extra field, which the app's tasks class does not
        // have.
        task.city = city;
        task.setTitle(title);
        task.setStart(start);
        task.setEnd(end);
        Backendless.Data.of(tasks.class).save(task);
    }

    @Test
    public void panicSavesSosWithPositionAndAddress() {
        // The position Host.start gave is kept aside to be put back for the second panic.
        Location fix = MainActivity.myLocation;
        MainActivity.myLocation = null; // no fix yet: the call goes out without a position
        pick(3);
        assertTrue(row().getSos());
        // Without a position the SOS is still saved, with no latitude.
        assertNull(row().getLat());

        MainActivity.myLocation = fix;
        pick(3);
        pakachim row = row();
        assertTrue(row.getSos());
        // 32.8 and 35.0 are the position Host.main gave, and the location text is the Geocoder's
        // address line for it.
        assertEquals(32.8, row.getLat(), 1e-9);
        assertEquals(35.0, row.getLng(), 1e-9);
        assertEquals("1 Harbour Street, Haifa", row.getLocation());
    }
}
