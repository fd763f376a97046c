/*
 * Robolectric tests for the volume screen: its sliders read and write stream volumes through
 * AudioManager, the ringer row hides when no phone type is reported, and the help menu item opens
 * the help screen. Each test arranges service state before starting the activity, because the
 * checked behavior happens at creation.
 */
package com.gardanor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import MyApplications.Constants;

import com.obmera.complete.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class VolumeActivityTest {

    @Test
    public void slidersShowAndSetTheStreamVolumes() {
        AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
        // Set before the activity starts, so the alarm slider must pick up 4 when it is built;
        // flag 0 asks for no UI or sound.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 4, 0);
        VolumeActivity activity = Host.start(VolumeActivity.class, null);
        assertEquals(4, ((SeekBar) activity.findViewById(R.id.seekAlarms)).getProgress());

        ((SeekBar) activity.findViewById(R.id.seekMusic)).setProgress(3);
        // Moving the music slider must push 3 into the music stream.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void ringerRowHidesWithoutTelephony() {
        // Set before start so the layout is built seeing no telephony.
        shadowOf(Host.app().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        VolumeActivity activity = Host.start(VolumeActivity.class, null);
        assertEquals(View.GONE, activity.findViewById(R.id.seekRinger).getVisibility());
        // The ringer label hides together with its slider.
        assertEquals(View.GONE, activity.findViewById(R.id.textView3).getVisibility());
    }

    @Test
    public void menuOpensHelp() {
        VolumeActivity activity = Host.start(VolumeActivity.class, null);
        // Calls the handler directly with an item carrying only the help id.
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_HELP));
        assertEquals(HelpActivity.class.getName(), Host.nextStarted(activity));
    }
}
