package com.sytevia.repoapp;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's start, run by the README's start command: the host grants the permissions and gives a
 * GPS fix and a Geocoder address; the screens print what they show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ShadowHostGeocoder.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.reset();
        SplashScreen splash = Host.splash("Kiryat Yam", "1 Harbour Street, Kiryat Yam");
        show("splash", splash, R.id.txtLoading);
        MainActivity main = Host.main();
        show("splash", splash, R.id.txtLoading);
        show("main", main, R.id.msgHello);
        show("main", main, R.id.cityName);
    }

    private static void show(String screen, Activity activity, int id) {
        System.out.println(screen + ": " + ((TextView) activity.findViewById(id)).getText());
    }
}
