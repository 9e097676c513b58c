/*
 * Covers the main menu and the exit for a device with no inspector row. The licence item opens
 * RepoEula on page 1 of a two-page PDF, the instructions item opens a web page, back asks before
 * exiting, and the inspector button opens no dialog. RepoEula's paging is checked at both ends and
 * across a stop and restart and a recreation. An unreadable PDF must only show an error toast. PDF
 * pages come from the ShadowPdfRenderer shadows, addresses from the host Geocoder shadow.
 */
package com.sytevia.repoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.sytevia.repoapp.cls.RepoEula;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The main menu (licence text, instructions), the exit, and the rules under them, for a device with no inspector row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Host.ShadowHostGeocoder.class, ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class MenuTest {
    @Before
    public void setUp() throws Exception {
        // Only the reset is shared, because some tests start MainActivity and others build
        // RepoEula directly.
        Host.reset();
    }

    private static Intent menu(int item) {
        MainActivity main = Host.start("Haifa", "1 Harbour Street, Haifa");
        // The menu is the dialog behind btnMenu: item 1 is the licence, item 2 the instructions.
        Host.pick(main, R.id.btnMenu, item);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        Host.idle();
    }

    private static void assertPage(Activity eula, int page, boolean previous, boolean next) {
        // The title holds the page counter, so page 1 reads "Page 1 of 2", and each button is
        // enabled only when a page lies in its direction.
        assertEquals("Page " + page + " of 2", eula.getTitle().toString());
        assertEquals(previous, eula.findViewById(R.id.previous).isEnabled());
        assertEquals(next, eula.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void licenceShowsFirstPdfPage() {
        Intent intent = menu(1);
        assertEquals(RepoEula.class.getName(), intent.getComponent().getClassName());
        RepoEula eula = Robolectric.buildActivity(RepoEula.class, intent).setup().get();
        Host.idle();
        assertPage(eula, 1, false, true);
    }

    @Test
    public void instructionsOpenVendorPage() {
        Intent intent = menu(2);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.vendor.example", intent.getDataString());
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = Host.start("Haifa", "1 Harbour Street, Haifa");
        main.onBackPressed();
        // button2 is the dialog's negative button, which must leave the activity running; button1
        // is the positive one, which finishes it.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        Host.idle();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Host.idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void noInspectorRowNoInspectorMenu() {
        MainActivity main = Host.start("Haifa", "1 Harbour Street, Haifa");
        Dialog before = ShadowDialog.getLatestDialog();
        click(main, R.id.authPick);
        // The latest dialog is the same object before and after the tap, so the tap opened none.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void pdfPagingStopsAtBothEnds() {
        ActivityController<RepoEula> controller = Robolectric.buildActivity(RepoEula.class).setup();
        RepoEula eula = controller.get();
        Host.idle();
        click(eula, R.id.next);
        assertPage(eula, 2, true, false);
        // A next on the last page stays on page 2, and both buttons keep their state.
        click(eula, R.id.next);
        assertPage(eula, 2, true, false);
        click(eula, R.id.previous);
        assertPage(eula, 1, false, true);

        // the user leaves on page 2 and comes back to it
        click(eula, R.id.next);
        // pause, stop, restart and resume keep the same instance, whereas recreate builds a new
        // one, so the page must come back from saved state, read through controller.get().
        controller.pause().stop().restart().resume();
        Host.idle();
        assertPage(eula, 2, true, false);
        // and turns the device
        controller.recreate();
        Host.idle();
        assertPage(controller.get(), 2, true, false);
    }

    /** A PDF that cannot be opened: a message, and neither a tap nor leaving the screen crashes. */
    @Test
    public void unreadablePdfCrashesNeitherOnTapNorOnStop() throws Exception {
        // Non-PDF bytes under the cache name eula.pdf make the opening fail, which must show the
        // "Error!" toast.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "eula.pdf").toPath(), "no pdf".getBytes());
        ActivityController<RepoEula> controller = Robolectric.buildActivity(RepoEula.class).setup();
        Host.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error!"));
        click(controller.get(), R.id.next);
        // No assertion follows: the test passes as long as the tap and the teardown throw nothing.
        controller.pause().stop().destroy();
    }
}
