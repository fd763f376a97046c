/*
 * Drives the favorites screen from a stored favorites string and checks listing, playing, setting,
 * saving, deleting and unstarring. Each test first wipes the fake storage and grants both
 * permissions. open commits the string before the screen starts, and choose marks an item as a
 * long press would; onContextItemSelected then acts on that item. Results are read back from files
 * under the app's folder, the content resolver's insert statements, Settings.System, and the
 * latest toast or dialog.
 */
package com.gardanor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageButton;
import android.widget.ListView;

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
public class FavsActivityTest {

    /**
     * Two favorites in two categories; each entry is a title, a colon, a category, then '#', so an
     * empty string holds none.
     */
    private static final String FAVS = "RCP Rise Shine:Alarms#RCP Bell Ding:Chimes & Bells#";

    private FavsActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        Host.device(true, true);
    }

    private SharedPreferences favs() {
        return Host.app().getSharedPreferences(Constants.PREFS_FAVS, 0);
    }

    /**
     * The string must be committed before the start, since the screen reads it while it is being
     * created.
     */
    private void open(String stored) {
        favs().edit().putString(Constants.PREFS_KEY_FAVS, stored).commit();
        activity = Host.start(FavsActivity.class, "Favorites");
        list = (ListView) activity.findViewById(R.id.listTones);
    }

    private TonesItem item(int position) {
        return (TonesItem) list.getItemAtPosition(position);
    }

    private void choose(int position) {
        // Calls the long-click listener directly, with a null view and the position as id, to
        // choose an item without a real press; the tests then send the menu item themselves.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
    }

    private String setting(String name) {
        // Null means the setting was never written in this test.
        return Settings.System.getString(activity.getContentResolver(), name);
    }

    @Test
    public void listsTheFavoritesOfEveryCategoryAndPlaysThem() {
        open(FAVS);
        assertEquals(2, list.getCount());
        assertEquals("RCP Rise Shine", item(0).getFileString());
        assertEquals("Alarms", item(0).getCategory());
        assertEquals("Chimes & Bells", item(1).getCategory());

        // A tap plays the second favorite; 10 ms of looper time lets playback start, and a second
        // tap on the same row stops it.
        shadowOf(list).performItemClick(1);
        Host.idle(10);
        ImageButton play = (ImageButton) activity.findViewById(R.id.btnPlay);
        assertEquals(R.drawable.img_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(list).performItemClick(1);
        assertEquals(R.drawable.img_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void setsTheChosenFavoriteAsAlarm() {
        open(FAVS);
        choose(1);
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_ALARM));
        File copy = new File(FileUtils.getAppPath(), "RCP Bell Ding.mp3");
        // The copy is named after the file string plus ".mp3" in the app folder; only the alarm is
        // set, not the notification sound.
        assertTrue(copy.length() > 0);
        assertNotNull(setting(Settings.System.ALARM_ALERT));
        assertNull(setting(Settings.System.NOTIFICATION_SOUND));
    }

    @Test
    public void setsAShortTitledFavoriteAsNotification() {
        open("Ping:Minimal Tones#");
        choose(0);
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_NOTIFICATION));
        assertTrue(new File(FileUtils.getAppPath(), "Ping.mp3").exists());
        assertNotNull(setting(Settings.System.NOTIFICATION_SOUND));
    }

    @Test
    public void aCopyThatFailsIsNeitherRegisteredNorSet() throws Exception {
        // A plain file where the app folder should be makes the copy fail, so the test expects no
        // insert, no alarm setting and the no-save toast.
        File folder = new File(FileUtils.getAppPath());
        folder.getParentFile().mkdirs();
        folder.createNewFile();
        open(FAVS);
        choose(1);
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_ALARM));
        assertTrue(shadowOf(activity.getContentResolver()).getInsertStatements().isEmpty());
        assertNull(setting(Settings.System.ALARM_ALERT));
        assertEquals(activity.getString(R.string.lbl_error_no_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveToneChangesNoSystemSound() {
        open(FAVS);
        choose(0);
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_SAVE));
        assertTrue(new File(FileUtils.getAppPath(), "RCP Rise Shine.mp3").exists());
        // Saving yields three inserts and a toast, yet no system sound is set.
        assertEquals(3, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertNull(setting(Settings.System.NOTIFICATION_SOUND));
        assertNull(setting(Settings.System.RINGTONE));
        assertEquals(activity.getString(R.string.tone_saved_seccessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAllCopiesEveryFavoriteToTheFavoriteFolder() {
        open(FAVS);
        activity.findViewById(R.id.btnSave).performClick();
        // Item 1 of the save dialog saves all favorites: two favorites give two files in the
        // "Favorite" folder, then a dialog with the saved message.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(2, new File(FileUtils.getAppPath() + "Favorite").list().length);
        assertEquals(activity.getString(R.string.favorite_saved),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void deleteToneRemovesTheSavedCopies() throws Exception {
        // A saved copy made beforehand in the media alarms folder, which deleting the chosen
        // favorite must remove.
        File copy = new File(Constants.PATH_MEDIA + "/alarms/RCP Rise Shine.mp3");
        copy.getParentFile().mkdirs();
        copy.createNewFile();
        open(FAVS);
        choose(0);
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_DELETE));
        assertFalse(copy.exists());
        assertEquals(activity.getString(R.string.lbl_tone_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoFavoritesSetSaveAndDeleteSaySo() {
        open("");
        assertEquals(0, list.getCount());
        String none = activity.getString(R.string.lbl_you_have_no_favorites);
        for (int id : new int[] {Constants.MENU_ITEM_RINGTONE, Constants.MENU_ITEM_SAVE, Constants.MENU_ITEM_DELETE}) {
            // Reset before each action, so the toast read is that action's own.
            ShadowToast.reset();
            activity.onContextItemSelected(new RoboMenuItem(id));
            assertEquals(none, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void favoriteButtonRemovesTheSelectedFavorite() {
        open(FAVS);
        shadowOf(list).performItemClick(0);
        activity.findViewById(R.id.btnFav).performClick();
        // The tap selects the first favorite and the button drops its entry, leaving the second
        // entry's text exactly.
        assertEquals("RCP Bell Ding:Chimes & Bells#", favs().getString(Constants.PREFS_KEY_FAVS, ""));
    }

    @Test
    public void withoutStoragePermissionSetOnlyAsksForIt() {
        // Storage permission denied: the set action asks with Constants.WRITE_EXTERNAL_STORAGE as
        // request code and creates no app folder.
        Host.device(false, true);
        open(FAVS);
        choose(0);
        activity.onContextItemSelected(new RoboMenuItem(Constants.MENU_ITEM_ALARM));
        assertEquals(Constants.WRITE_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(new File(FileUtils.getAppPath()).exists());
    }

    @Test
    public void contactRingtoneGoesThroughWritePermissionCheck() {
        Intent contact = new Intent().setData(Uri.parse("content://contacts/people/1"));
        Host.device(true, false);
        open(FAVS);
        choose(0);
        // Request code 14 with a contact URI. Without the write-settings grant, the screen starts
        // the manage-write-settings screen and leaves the ringtone unset.
        activity.onActivityResult(14, Activity.RESULT_OK, contact);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, Host.nextStarted(activity));
        assertNull(setting(Settings.System.RINGTONE));

        // With the grant, the same result sets the ringtone. device wipes storage, so the screen
        // is opened again.
        Host.device(true, true);
        open(FAVS);
        choose(0);
        activity.onActivityResult(14, Activity.RESULT_OK, contact);
        assertNotNull(setting(Settings.System.RINGTONE));
    }
}
