/*
 * Checks the settings screen entries, the delete-all action and the folder chooser under
 * Robolectric, on a fresh device setup with a new settings activity for each test. click drives an
 * entry through the preference list's own item click, so each entry's click handling runs as it
 * would on a device. The tests then check the started intents, dialogs, files and default
 * preferences.
 */
package com.gardanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.ListAdapter;
import android.widget.ListView;

import MyApplications.Constants;

import com.obmera.complete.R;

import data.FolderItem;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private PreferencesActivity activity;

    @Before
    public void setUp() {
        Host.device(true, true);
        activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Host.app());
    }

    /**
     * Finds the row whose adapter item is the very preference object for the key and clicks that
     * row; a key with no row clicks nothing. The looper then runs what the click posted.
     */
    private void click(String key) {
        ListView list = activity.getListView();
        ListAdapter entries = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < entries.getCount(); i++) {
            if (entries.getItem(i) == activity.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
        Host.idle(0);
    }

    /**
     * Makes an empty file, creating its parent folders first.
     */
    private static File file(String path) throws IOException {
        File file = new File(path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    @Test
    public void eachEntryStartsWhatItShould() {
        click(Constants.PREFS_SET_VOLUME);
        assertEquals(VolumeActivity.class.getName(), Host.nextStarted(activity));
        click(Constants.PREFS_VISIT_SITE);
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://m.ringer.example/", site.getDataString());
        click(Constants.PREFS_VISIT_SETTINGS);
        assertEquals(Settings.ACTION_SOUND_SETTINGS, Host.nextStarted(activity));
        // Delete all asks first, and the dialog message is the confirmation text.
        click(Constants.PREFS_DELETE_ALL);
        assertEquals(activity.getString(R.string.lbl_are_you_sure_you_want_to_delete),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // The first click turns the custom folder flag on and opens the chooser; the second click
        // starts nothing.
        click(Constants.PREFS_CUSTOM_FOLDER);
        assertTrue(prefs().getBoolean(Constants.PREFS_CUSTOM_FOLDER, false));
        assertEquals(FolderChooserActivity.class.getName(), Host.nextStarted(activity));
        click(Constants.PREFS_CUSTOM_FOLDER);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deleteAllRemovesTheSavedAppTonesOnlyOnYes() throws Exception {
        // Two app tones, one with "RCP" and one with "rcp" in different folders, and two others,
        // "My Song" and a two-letter name; only the first two should go.
        File media = file(Constants.PATH_MEDIA + "/ringtones/RCP Office Ring.mp3");
        File audio = file(Constants.PATH_MEDIA + "/audio/alarms/rcp Rise Shine.mp3");
        File other = file(Constants.PATH_MEDIA + "/ringtones/My Song.mp3");
        File shortName = file(Constants.PATH_MEDIA + "/ringtones/Om");

        click(Constants.PREFS_DELETE_ALL);
        // Answering no leaves both app tones in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle(0);
        assertTrue(media.exists() && audio.exists());

        click(Constants.PREFS_DELETE_ALL);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deletion finishes later than the click, so this polls up to 250 times, 20 ms apart
        // (about 5 s), for its toast.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            Host.idle(0);
        }
        assertEquals(activity.getString(R.string.lbl_all_rcp_tones_deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(media.exists());
        assertFalse(audio.exists());
        assertTrue(other.exists() && shortName.exists());
    }

    @Test
    public void folderChooserStoresTheChosenFolderWhichSetThenUses() {
        File tones = new File(Environment.getExternalStorageDirectory(), "Tones");
        new File(tones, "Sub").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Music").mkdirs();
        FolderChooserActivity chooser = Robolectric.buildActivity(FolderChooserActivity.class).setup().get();
        ListView folders = (ListView) chooser.findViewById(R.id.listFolders);
        // Three rows: "..", then Music and Tones in sorted order.
        assertEquals(3, folders.getCount());
        assertEquals("Tones", ((FolderItem) folders.getItemAtPosition(2)).getTitle());

        // Opening Tones lists ".." and its one subfolder.
        shadowOf(folders).performItemClick(2);
        assertEquals(2, folders.getCount());
        assertEquals("Sub", ((FolderItem) folders.getItemAtPosition(1)).getTitle());
        chooser.findViewById(R.id.btnChoose).performClick();
        assertEquals(tones.getAbsolutePath(), prefs().getString(Constants.PREFS_CUSTOM_FOLDER_LOC, ""));
        assertTrue(chooser.isFinishing());

        // With the custom folder flag on, setting an alarm from the Alarms tones saves into an
        // "alarms" folder under the chosen folder, which then holds one file.
        prefs().edit().putBoolean(Constants.PREFS_CUSTOM_FOLDER, true).commit();
        TonesActivity screen = Host.start(TonesActivity.class, "Alarms");
        ListView list = (ListView) screen.findViewById(R.id.listTones);
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        screen.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(Constants.MENU_ITEM_ALARM));
        assertEquals(1, new File(tones, "alarms").list().length);
    }
}
