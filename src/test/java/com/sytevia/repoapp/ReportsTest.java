/*
 * Robolectric tests that act as the user and the device for the main screen's four report buttons,
 * the feedback menu item, the SaveEvent and SendEventToServer classes and the getPic screen, then
 * read what reached the in-process Backendless tables. A test clicks a button, calls Host.idle()
 * so that posted work runs on the main looper, and only then checks the results. The Backendless
 * stub posts its answers to the main thread rather than answering inside the call. capture plays
 * the device's recorder or camera: it takes the output path from the started intent, writes known
 * bytes there, answers RESULT_OK and checks that the stored copy holds the same bytes. The default
 * locale is saved per test and restored afterwards.
 */
package com.sytevia.repoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.backendless.Backendless;
import com.backendless.persistence.DataQueryBuilder;
import com.sytevia.repoapp.BackEndless.SaveEvent;
import com.sytevia.repoapp.BackEndless.SendEventToServer;
import com.sytevia.repoapp.BackEndless.events_items;
import com.sytevia.repoapp.cls.FeedBack;
import com.sytevia.repoapp.cls.getPic;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

/** The reports and the feedback sent from the main screen, and SaveEvent's rules. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostGeocoder.class)
public class ReportsTest {
    /**
     * A fresh directory for each test. setUp points "firebase.storage.dir" at it, and capture and
     * saveEventNamesMediaByKind require every stored media file to lie under it.
     */
    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    /**
     * JUnit builds a new instance for each test method, so this holds the locale from before the
     * test, including before audioReport switches to France.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        Host.device(StartTest.DEVICE);
        // This is set before any screen is built, so that the storage location is known before the
        // first report is made.
        System.setProperty("firebase.storage.dir", storage.getRoot().getPath());
        // Without this, background work would run on another thread and the rows might not exist
        // yet when the assertions read the tables.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the reports' AsyncTasks run on the looper
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    /** Short text refused, a report saved with its position, city and device. */
    @Test
    public void textReport() throws Exception {
        MainActivity main = Host.start("Kiryat Yam", "1 Harbour Street, Kiryat Yam");
        write(main, "abc");
        // "abc" is too short, so a snackbar shows dataError and nothing is saved. A valid text
        // instead gives a toast.
        assertEquals(main.getString(R.string.dataError), snackbar(main));
        assertTrue(rows().isEmpty());

        write(main, "Pothole on Harbour Street");
        events_items row = onlyRow();
        assertEquals(0, (int) row.getEvent_type_id());
        assertEquals("Pothole on Harbour Street", row.getEventData());
        // Position values are doubles, so they are compared within 1e-9.
        assertEquals(32.8, row.getLat(), 1e-9);
        assertEquals(35.0, row.getLan(), 1e-9);
        // The address city "Kiryat Yam" is stored lowercased and without its space, as
        // "kiryatyam".
        assertEquals("kiryatyam", row.getCity());
        assertEquals(StartTest.DEVICE, row.getMobileId());
        assertEquals(main.getString(R.string.dataOK), ShadowToast.getTextOfLatestToast());

        // Any later save to events_items now throws the stub's Failure with code 5000. The async
        // path passes it to handleFault, and the app reports this through a toast rather than a
        // snackbar.
        Backendless.refuse(events_items.class);
        write(main, "Fallen tree on the road");
        assertEquals(main.getString(R.string.dataError), ShadowToast.getTextOfLatestToast());
    }

    /** Before the first fix the text button only says the position is being found. */
    @Test
    public void textReportWaitsForTheFirstFix() {
        Host.splash("Haifa", "5 Port Road, Haifa");
        Host.fix(32.8, 35.0);
        Application app = RuntimeEnvironment.getApplication();
        // The splash had a fix, but the last known GPS location is cleared before the main screen
        // is built from the splash's started intent, so the main screen starts with no position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Host.idle();
        main.findViewById(R.id.textOnly).performClick();
        Host.idle();
        assertEquals(main.getString(R.string.lookingSat), snackbar(main));
        // With no position the text dialog is never opened.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pictureReport() throws Exception {
        events_items row = capture(Host.start("Haifa", "5 Port Road, Haifa"), R.id.pictureOnly, "jpeg");
        // Type codes seen in this class: text 0, audio 1, picture 2, video 3.
        assertEquals(2, (int) row.getEvent_type_id());
    }

    /** The audio row's text is the device's speech language. */
    @Test
    public void audioReport() throws Exception {
        Locale.setDefault(Locale.FRANCE);
        events_items row = capture(Host.start("Haifa", "5 Port Road, Haifa"), R.id.audioOnly, "wav");
        assertEquals(1, (int) row.getEvent_type_id());
        // Locale.FRANCE gives the language tag "fr-FR".
        assertEquals("fr-FR", row.getEventData());
    }

    @Test
    public void videoReport() throws Exception {
        events_items row = capture(Host.start("Haifa", "5 Port Road, Haifa"), R.id.videoOnly, "mp4");
        assertEquals(3, (int) row.getEvent_type_id());
    }

    /** Menu item 3 saves the feedback in its own table. */
    @Test
    public void feedback() {
        MainActivity main = Host.start("Haifa", "5 Port Road, Haifa");
        Host.pick(main, R.id.btnMenu, 3);
        Dialog ask = ShadowDialog.getLatestDialog();
        editText(ask.getWindow().getDecorView()).setText("Great app");
        // button1 is the dialog's positive button.
        ask.findViewById(android.R.id.button1).performClick();
        Host.idle();
        List<FeedBack> saved = Backendless.Data.of(FeedBack.class).find(DataQueryBuilder.create());
        assertEquals(1, saved.size());
        assertEquals("Great app", saved.get(0).feedback);
        // Feedback goes only to the FeedBack table; events_items stays empty.
        assertTrue(rows().isEmpty());
    }

    /** SaveEvent: each media kind's type code, object name and gs path; the city joined without spaces. */
    @Test
    public void saveEventNamesMediaByKind() throws Exception {
        // No screen is started here, so the static fields a screen would fill are set by hand
        // before SaveEvent runs.
        MainActivity.context = RuntimeEnvironment.getApplication();
        MainActivity.deviceId = StartTest.DEVICE;
        MainActivity.pushCity = "kiryatyam";
        Host.registerUser(StartTest.DEVICE);
        Location at = new Location(LocationManager.GPS_PROVIDER);
        File file = storage.newFile("media");
        // These are parallel arrays. kinds[i] must be stored with type code i + 1, under
        // folders[i], with the extension ends[i].
        SaveEvent.EventType[] kinds = {SaveEvent.EventType.audio, SaveEvent.EventType.image, SaveEvent.EventType.video};
        String[] folders = {"audio", "image", "video"};
        String[] ends = {".wav", ".jpg", ".mp4"};
        for (int i = 0; i < kinds.length; i++) {
            // Each SaveEvent starts its own save, and rows build up across the loop, so row i is
            // the one from this pass. The city "Kiryat  Yam" (two spaces) is stored as
            // "KiryatYam", with spaces removed and case kept, while the object path uses pushCity
            // "kiryatyam".
            new SaveEvent(kinds[i], at, file.getPath(), "", "Kiryat  Yam", "en", null, "n/a");
            Host.idle();
            assertEquals(i + 1, rows().size());
            events_items row = rows().get(i);
            assertEquals(i + 1, (int) row.getEvent_type_id());
            assertEquals("KiryatYam", row.getCity());
            String object = "kiryatyam/" + folders[i] + "/" + StartTest.DEVICE + "_";
            assertTrue(row.getEventGS(), row.getEventGS().startsWith("gs://storage-bucket.example/" + object));
            assertTrue(row.getEventGS().endsWith(ends[i]));
            assertEquals(row.getEventGS().substring(28), storage.getRoot().toPath().relativize(new File(Uri.parse(row.getEventFile()).getPath()).toPath()).toString());
        }
    }

    /** SendEventToServer saves its event once its account has logged in. */
    @Test
    public void sendEventToServerSavesItsEvent() {
        MainActivity.context = RuntimeEnvironment.getApplication();
        MainActivity.deviceId = StartTest.DEVICE;
        // The account registered here differs from the device id, yet the row's mobileId must
        // still come from MainActivity.deviceId.
        Host.registerUser("device@mail.example");
        new SendEventToServer(SendEventToServer.EventType.text, Host.fix(32.8, 35.0), "", "Broken bench", 0);
        Host.idle();
        events_items row = onlyRow();
        assertEquals(0, (int) row.getEvent_type_id());
        // For SendEventToServer the text is checked in eventVoice, not in eventData.
        assertEquals("Broken bench", row.getEventVoice());
        assertEquals(StartTest.DEVICE, row.getMobileId());
    }

    /** cls.getPic shows the photo that the camera wrote into the file it was handed. */
    @Test
    public void getPicShowsTheTakenPhoto() throws Exception {
        // as on a device, the public folders are in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Building getPic is enough to start the camera request that is read on the next line.
        getPic screen = Robolectric.buildActivity(getPic.class).setup().get();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's path begins with "/external/". Stripping that prefix and resolving the
        // rest under the external storage directory gives the file the camera would write.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getPath().substring("/external/".length()));
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result intent is empty, so the photo can only come from the file that getPic handed
        // out.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent());
        // The photo view is expected as the first child of the activity's content view.
        ImageView shown = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(shown.getDrawable());
    }

    /** Types the text into the text report's dialog and confirms it. */
    private static void write(MainActivity main, String text) {
        main.findViewById(R.id.textOnly).performClick();
        // Idling first lets the dialog open, so getLatestDialog returns this click's dialog.
        Host.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.findViewById(android.R.id.button1).performClick();
        Host.idle();
    }

    /** Clicks the report button; the device records into the path the app gave and answers OK. */
    private events_items capture(MainActivity main, int button, String content) throws Exception {
        main.findViewById(button).performClick();
        Host.idle();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The path comes from the first extra present: the MediaStore.EXTRA_OUTPUT Uri, then
        // "filePath", which the audio recorder stub sets, then the third named extra.
        String path = output != null ? output.getPath() : asked.hasExtra("filePath") ? asked.getStringExtra("filePath")
                : asked.getStringExtra("com.jmolsmobile.extraoutputfilename");
        // This writes the recording the device would make; content, such as "jpeg", becomes its
        // bytes.
        Files.write(new File(path).toPath(), content.getBytes(StandardCharsets.UTF_8));
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, new Intent());
        Host.idle();
        events_items row = onlyRow();
        File stored = new File(Uri.parse(row.getEventFile()).getPath());
        // The stored copy must sit under the test's temporary folder and hold exactly the bytes
        // written above.
        assertTrue(stored.getPath(), stored.toPath().startsWith(storage.getRoot().toPath()));
        assertEquals(content, new String(Files.readAllBytes(stored.toPath()), StandardCharsets.UTF_8));
        assertEquals(main.getString(R.string.dataOK), ShadowToast.getTextOfLatestToast());
        return row;
    }

    /**
     * Reads the whole events_items table from the Backendless stub, because the query carries no
     * conditions.
     */
    static List<events_items> rows() {
        return Backendless.Data.of(events_items.class).find(DataQueryBuilder.create());
    }

    /**
     * Fails the test unless exactly one row exists, then returns it.
     */
    private static events_items onlyRow() {
        List<events_items> rows = rows();
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    /**
     * Reads the Material snackbar's text. It throws, and so fails the test, when no snackbar is
     * showing.
     */
    private static String snackbar(Activity activity) {
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Searches the view tree depth first and returns the first EditText in child order, or null if
     * there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
