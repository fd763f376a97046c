/*
 * Drives the tones screen through Host on a wiped fake storage with both grants, mostly for Alarms
 * and in one test for Minimal Tones. It checks listing, playback, setting, saving, deleting, the
 * file type chooser and favorites. Tones are chosen by a tap or by calling the long-click
 * listener, and actions come from the save button's dialog items or from onContextItemSelected
 * with fake menu items. Results are read from files under Constants.PATH_MEDIA and the app folder,
 * the content resolver's insert statements, Settings.System, the latest toast or dialog, and the
 * row views.
 */
package com.gardanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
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

    /**
     * Opens the Alarms category, whose list holds two tones.
     */
    private void open() {
        activity = Host.start(TonesActivity.class, "Alarms");
        list = (ListView) activity.findViewById(R.id.listTones);
    }

    private TonesItem item(int position) {
        return (TonesItem) list.getItemAtPosition(position);
    }

    /**
     * The resource the play button's drawable came from: img_stop while a tone plays, img_play
     * otherwise.
     */
    private int playImage() {
        return shadowOf(((ImageButton) activity.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Calls the long-click listener directly, with a null view and the position as id; the menu
     * dialog it shows, or the next onContextItemSelected, then acts on that tone.
     */
    private void longPress(int position) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    /**
     * Clicks a button, then the given item of the dialog it opened.
     */
    private void menu(int buttonId, int index) {
        activity.findViewById(buttonId).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    private String text(int stringId) {
        return activity.getString(stringId);
    }

    /**
     * Where a saved copy lands: the named folder under the media path, with the file string plus
     * ".mp3".
     */
    private File saved(String folder, TonesItem tone) {
        return new File(Constants.PATH_MEDIA + "/" + folder, tone.getFileString() + ".mp3");
    }

    @Test
    public void listsTheCategoryTonesFromTheAssets() {
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.rlLoading).getVisibility());
        // The title label shows the category name in capitals.
        assertEquals("ALARMS", ((TextView) activity.findViewById(R.id.sub_title_label)).getText().toString());
        assertEquals(2, list.getCount());
        assertTrue(item(0).getTitle().startsWith("RCP "));
        assertEquals("Alarms", item(0).getCategory());
        // Each row also carries a bitmap for its image.
        assertNotNull(item(0).getImageBitmap());
    }

    @Test
    public void tapPlaysStopsAndSwitchesTones() {
        open();
        // A tap plays row 0: after 10 ms the button shows stop and row 0's progress bar is
        // visible, and a second tap stops it.
        shadowOf(list).performItemClick(0);
        Host.idle(10);
        assertEquals(R.drawable.img_stop, playImage());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());

        shadowOf(list).performItemClick(0);
        assertEquals(R.drawable.img_play, playImage());

        shadowOf(list).performItemClick(0);
        Host.idle(10);
        // Tapping another row while one plays switches tones: row 0's bar hides and row 1's shows.
        shadowOf(list).performItemClick(1);
        Host.idle(10);
        assertEquals(R.drawable.img_stop, playImage());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.progress_bar).getVisibility());

        // Host gives every tone a length of 1000 ms, so 1100 ms more ends it and the button
        // returns to play.
        Host.idle(1100);
        assertEquals(R.drawable.img_play, playImage());
    }

    @Test
    public void longPressSetsTheChosenToneAsRingtone() {
        // A GSM phone type puts the ringtone entry first in the long-press menu.
        shadowOf(Host.app().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        open();
        longPress(1);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.lbl_set_as_ringtone), shadowOf(menu).getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);

        File file = saved("ringtones", item(1));
        assertTrue(file.length() > 0);
        // The first insert registers the copied file by its absolute path in the DATA column.
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(file.getAbsolutePath(), values.getAsString(MediaStore.Audio.Media.DATA));
        assertNotNull(Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));
        assertEquals(activity.getString(R.string.ringtone_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aShortTitledToneIsSetAsEverySound() {
        // A category whose first tone has the file string "Ping"; all three actions on that tone
        // set all three sounds.
        activity = Host.start(TonesActivity.class, "Minimal Tones");
        list = (ListView) activity.findViewById(R.id.listTones);
        assertEquals("Ping", item(0).getFileString());
        longPress(0);
        for (int id : new int[] {Constants.MENU_ITEM_RINGTONE, Constants.MENU_ITEM_NOTIFICATION, Constants.MENU_ITEM_ALARM}) {
            activity.onContextItemSelected(new RoboMenuItem(id));
        }
        assertTrue(saved("alarms", item(0)).exists());
        for (String setting : new String[] {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT}) {
            assertNotNull(Settings.System.getString(activity.getContentResolver(), setting));
        }
    }

    @Test
    public void aCopyThatFailsIsNeitherRegisteredNorSet() throws Exception {
        // A plain file named "alarms" where the folder should go makes the copy fail: no insert,
        // no alarm setting, and the no-save toast.
        new File(Constants.PATH_MEDIA).mkdirs();
        new File(Constants.PATH_MEDIA, "alarms").createNewFile();
        open();
        longPress(0);
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_ALARM));
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(activity.getContentResolver(), Settings.System.ALARM_ALERT));
        assertEquals(text(R.string.lbl_error_no_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ringtoneEntryShowsOnlyWithTelephony() {
        // With no telephony the menu has two entries, as the ringtone entry is dropped.
        shadowOf(Host.app().getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        open();
        longPress(0);
        assertEquals(2, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getAdapter().getCount());
    }

    @Test
    public void fileTypeChooserShowsUntilATypeIsChosen() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Host.app());
        // Host.device stores "default" as the file type, so it is removed here to make the chooser
        // show.
        prefs.edit().remove(Constants.PREFS_KEY_FILE_TYPE).commit();
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewChooseType2).getVisibility());
        // Choosing loud stores "loud", finishes the screen and starts the tones screen again; when
        // it is reopened with a type stored, the chooser stays hidden.
        activity.findViewById(R.id.btnTypeLoud).performClick();
        assertEquals("loud", prefs.getString(Constants.PREFS_KEY_FILE_TYPE, ""));
        assertTrue(activity.isFinishing());
        assertEquals(TonesActivity.class.getName(), Host.nextStarted(activity));

        open();
        assertEquals(View.GONE, activity.findViewById(R.id.viewChooseType2).getVisibility());
    }

    @Test
    public void saveToneCopiesToTheThreeFoldersAndSetsNoDefault() {
        open();
        // The tap chooses tone 0. Save dialog item 0 copies it into three folders with three
        // inserts and sets no system sound.
        shadowOf(list).performItemClick(0);
        menu(R.id.btnSave, 0);
        for (String folder : new String[] {"ringtones", "notifications", "alarms"}) {
            assertTrue(saved(folder, item(0)).length() > 0);
        }
        assertEquals(3, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        for (String setting : new String[] {Settings.System.RINGTONE, Settings.System.NOTIFICATION_SOUND, Settings.System.ALARM_ALERT}) {
            assertNull(Settings.System.getString(activity.getContentResolver(), setting));
        }
        assertEquals(text(R.string.tone_saved_seccessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveCategoryCopiesEveryToneAndViewFilesOpensTheFolder() {
        open();
        // Item 1 saves the whole category, so two tones give two files in the app folder's
        // "Alarms" folder. The dialog's positive button then opens an ACTION_VIEW intent on the
        // app folder path.
        menu(R.id.btnSave, 1);
        assertEquals(2, new File(FileUtils.getAppPath() + "Alarms").list().length);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(FileUtils.getAppPath(), view.getData().toString());
    }

    @Test
    public void deleteToneRemovesTheSavedCopiesOrSaysThereAreNone() {
        open();
        shadowOf(list).performItemClick(0);
        menu(R.id.btnSave, 0);
        // Item 2 deletes the saved copies of the chosen tone; a second delete, with none left,
        // gives the deleting error toast.
        menu(R.id.btnSave, 2);
        assertFalse(saved("ringtones", item(0)).exists());
        assertFalse(saved("alarms", item(0)).exists());
        assertEquals(text(R.string.lbl_tone_deleted), ShadowToast.getTextOfLatestToast());

        menu(R.id.btnSave, 2);
        assertEquals(text(R.string.lbl_error_deleting_tone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionSetOnlyAsksForIt() {
        // Storage permission denied: the set action asks with Constants.WRITE_EXTERNAL_STORAGE as
        // request code and creates nothing under the media path.
        Host.device(false, true);
        open();
        longPress(0);
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_ALARM));
        assertEquals(Constants.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(new File(Constants.PATH_MEDIA).exists());
    }

    @Test
    public void withoutWriteSettingsSetAsksForTheGrant() {
        // No write-settings grant: setting a ringtone shows a dialog whose positive button starts
        // the manage-write-settings screen, and nothing is written.
        Host.device(true, false);
        open();
        longPress(0);
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_RINGTONE));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please allow \u2018Write settings\u2019 to ringtone", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, Host.nextStarted(activity));
        assertFalse(new File(Constants.PATH_MEDIA).exists());
    }

    @Test
    public void withNoToneChosenSetAndSaveSayNoAudioFound() {
        // No tone chosen: set and save both toast the no-audio message, and the reset makes the
        // second check read its own toast.
        open();
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_RINGTONE));
        assertEquals(text(R.string.lbl_no_audio_found), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_SAVE));
        assertEquals(text(R.string.lbl_no_audio_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favoriteButtonStarsAndUnstarsTheSelectedTone() {
        open();
        shadowOf(list).performItemClick(1);
        // Starring the second tone stores its title, a colon, "Alarms" and '#', and shows the star
        // image in its row; 10 ms of looper time lets the row update.
        activity.findViewById(R.id.btnFav).performClick();
        Host.idle(10);
        SharedPreferences favs = activity.getSharedPreferences(Constants.PREFS_FAVS, 0);
        assertEquals(item(1).getTitle() + ":Alarms#", favs.getString(Constants.PREFS_KEY_FAVS, ""));
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.imageFav).getVisibility());

        // A second click removes the entry, which leaves an empty string, and makes the star
        // INVISIBLE.
        activity.findViewById(R.id.btnFav).performClick();
        Host.idle(10);
        assertEquals("", favs.getString(Constants.PREFS_KEY_FAVS, ""));
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.imageFav).getVisibility());
    }
}
