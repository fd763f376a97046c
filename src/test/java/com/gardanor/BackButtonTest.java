/*
 * Clicks the back button of each listed screen and checks that the screen then finishes. Each
 * screen is started with the "Alarms" directory extra, on a device with storage access and the
 * write-settings grant.
 */
package com.gardanor;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obmera.complete.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackButtonTest {

    @Test
    public void everyScreensBackButtonClosesIt() {
        Host.device(true, true);
        Class<?>[] screens = {CatsActivity.class, TonesActivity.class, FavsActivity.class, VolumeActivity.class,
                HelpActivity.class, FolderChooserActivity.class, com.obmera.complete.VolumeActivity.class};
        for (Class<?> screen : screens) {
            Activity activity = Host.start(screen.asSubclass(Activity.class), "Alarms");
            activity.findViewById(R.id.btnBack).performClick();
            // The class name is the failure message, so a failing run names the screen.
            assertTrue(screen.getName(), activity.isFinishing());
        }
    }
}
