package com.gardanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import MyApplications.Constants;
import Utils.FileUtils;

import com.obmera.complete.R;

import data.TonesItem;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TonesActivityTest {

    private TonesActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Host.device(true, true);
    }

    private void open() {
        activity = Host.start(TonesActivity.class, "Alarms");
        list = (ListView) activity.findViewById(R.id.listTones);
    }

    private TonesItem item(int position) {
        return (TonesItem) list.getItemAtPosition(position);
    }

    private int playImage() {
        return shadowOf(((ImageButton) activity.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
    }

    private void longPress(int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    private File saved(String folder, TonesItem tone) {
        return new File(Constants.PATH_MEDIA + "/" + folder, tone.getFileString() + ".mp3");
    }

    @Test
    public void listsTheCategoryTonesFromTheAssets() {
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());
        assertEquals("ALARMS", ((TextView) activity.findViewById(R.id.sub_title_label)).getText().toString());
        assertEquals(2, list.getCount());
        assertTrue(item(0).getTitle().startsWith("RCP "));
        assertEquals("Alarms", item(0).getCategory());
        assertNotNull(item(0).getImageBitmap());
    }

    @Test
    public void tapPlaysStopsAndSwitchesTones() {
        open();
        shadowOf(list).performItemClick(0);
        Host.idle(10);
        assertEquals(R.drawable.img_stop, playImage());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());

        shadowOf(list).performItemClick(0);
        assertEquals(R.drawable.img_play, playImage());

        shadowOf(list).performItemClick(0);
        Host.idle(10);
        shadowOf(list).performItemClick(1);
        Host.idle(10);
        assertEquals(R.drawable.img_stop, playImage());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.progress_bar).getVisibility());

        Host.idle(1100);
        assertEquals(R.drawable.img_play, playImage());
    }

    @Test
    public void longPressSetsTheChosenToneAsRingtone() {
        shadowOf(Host.app().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        open();
        longPress(1);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lbl_set_as_ringtone), shadowOf(menu).getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);

        File file = saved("ringtones", item(1));
        assertTrue(file.length() > 0);
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.Audio.Media.DATA));
        assertNotNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals(activity.getString(R.string.ringtone_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
