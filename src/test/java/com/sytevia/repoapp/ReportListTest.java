/*
 * Checks the report list reached from menu item 0: only this device's reports, newest first, and a
 * tap that shows a text report in a dialog or opens a file report in a viewer. With no viewer a
 * toast appears instead. ReportList with an empty device id must not query at all, and
 * ReportAdapter's rows must label each type code and colour the status. Reports are saved straight
 * into the Backendless data before the screen opens.
 */
package com.sytevia.repoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.backendless.Backendless;
import com.sytevia.repoapp.Adapters.ReportAdapter;
import com.sytevia.repoapp.BackEndless.events_items;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The report list, ReportList's refusal of an unknown device and ReportAdapter's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostGeocoder.class)
public class ReportListTest {
    @Before
    public void setUp() throws Exception {
        Host.reset();
        // The id is set before the app starts, so reports saved under StartTest.DEVICE count as
        // this device's.
        Host.device(StartTest.DEVICE);
    }

    /** Menu item 0 lists this device's reports, newest first; a tap shows the text or opens the file. */
    @Test
    public void reportListShowsThisDevicesReports() {
        MainActivity main = Host.start("Haifa", "5 Port Road, Haifa");
        // Two reports for this device and one for another; the picture report is saved last, so as
        // the newest it must be row 0.
        save(StartTest.DEVICE, 0, "Broken lamp", null);
        save("another-device", 0, "Not mine", null);
        // Type 2 is a picture report, with empty text and a file address.
        save(StartTest.DEVICE, 2, "", "file:///storage/haifa/image/p.jpg");

        Host.pick(main, R.id.btnMenu, 0);
        // The intent that MainActivity started builds the list screen, so its extras reach
        // ReportList.
        Intent opened = shadowOf(main).getNextStartedActivity();
        ReportList screen = Robolectric.buildActivity(ReportList.class, opened).setup().get();
        Host.idle();
        ListView list = screen.findViewById(R.id.myList);
        assertEquals(2, list.getAdapter().getCount());

        View newest = list.getAdapter().getView(0, null, list);
        assertEquals(main.getString(R.string.sendPicture), text(newest, R.id.txtType));
        newest.findViewById(R.id.itemData).performClick();
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("file:///storage/haifa/image/p.jpg"), view.getData());

        // Row 1 is the text report, whose tap shows its text as the message of an alert dialog.
        list.getAdapter().getView(1, null, list).findViewById(R.id.itemData).performClick();
        assertEquals("Broken lamp", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // no app on the device views pictures
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        newest.findViewById(R.id.itemData).performClick();
        assertEquals(main.getString(R.string.noViewer), ShadowToast.getTextOfLatestToast());
    }

    /** Rule: without a device id nothing is queried, not even rows whose mobileId is empty. */
    @Test
    public void reportListWithoutDeviceShowsNothing() {
        // Set by hand because this test builds ReportList without starting MainActivity.
        MainActivity.context = RuntimeEnvironment.getApplication();
        save("", 0, "Orphan", null);
        // An empty deviceId extra must stop the query before it runs, so even the row saved with
        // an empty mobileId is not listed and the list gets no adapter.
        ReportList screen = Robolectric.buildActivity(ReportList.class, new Intent().putExtra("deviceId", "")).setup().get();
        Host.idle();
        assertNull(((ListView) screen.findViewById(R.id.myList)).getAdapter());
    }

    /** Rule: labels of the type codes, and open (red) / closed (green) / unknown (N/A, red) status. */
    @Test
    public void reportRowsLabelTypeAndStatus() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity.context = app;
        // Five rows: codes 0 to 3 and an unknown code 9, with closed flags false, true, null,
        // false, true.
        Boolean[] closed = {false, true, null, false, true};
        events_items[] rows = new events_items[closed.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new events_items();
            // Code 9 has no label and shows N/A.
            rows[i].setEvent_type_id(i == 4 ? 9 : i);
            rows[i].setIsClosed(closed[i]);
            rows[i].setTime(new Date());
        }
        ReportAdapter adapter = new ReportAdapter(app, Arrays.asList(rows));
        List<String> types = Arrays.asList(app.getString(R.string.sendText), app.getString(R.string.sendAudio),
                app.getString(R.string.sendPicture), app.getString(R.string.sendVideo), "N/A");
        // A null closed flag shows N/A in red, the same colour as an open report.
        String[] status = {app.getString(R.string.eventOpen), app.getString(R.string.eventClose), "N/A",
                app.getString(R.string.eventOpen), app.getString(R.string.eventClose)};
        int[] colours = {Color.RED, Color.GREEN, Color.RED, Color.RED, Color.GREEN};
        for (int i = 0; i < rows.length; i++) {
            // A null parent is passed because the adapter is used on its own, without a list.
            View row = adapter.getView(i, null, null);
            assertEquals(types.get(i), text(row, R.id.txtType));
            assertEquals(status[i], text(row, R.id.txtStatus));
            assertEquals(colours[i], ((TextView) row.findViewById(R.id.txtStatus)).getCurrentTextColor());
        }
    }

    private static void save(String device, int type, String data, String file) {
        events_items row = new events_items();
        row.setMobileId(device);
        row.setEvent_type_id(type);
        row.setEventData(data);
        row.setEventFile(file);
        row.setTime(new Date());
        Backendless.Data.of(events_items.class).save(row);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
