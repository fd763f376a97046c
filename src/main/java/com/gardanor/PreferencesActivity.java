/*
 * Runs the settings screen built from R.xml.preferences and routes clicks on five preferences to
 * other screens, a website, the system sound settings or a bulk delete of tones. Deletion moves
 * from prompt to background thread to UI thread: deleteAllTonesPrompt asks for confirmation,
 * deleteAllTonesThread shows progressDialog and runs deleteAllTones off the main thread, and the
 * dialog is dismissed and a toast shown back on the UI thread. progressDialog is shared by those
 * steps and by onDestroy. deleteAllTones removes matching files from device folders and from the
 * media store through deleteFile.
 */
package com.gardanor;

import MyApplications.Constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.obmera.complete.R;

import java.io.File;

/**
 * Settings screen. Every clickable preference goes through preferenceClickListener, which
 * dispatches on the preference key.
 */
public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Set in onCreate and replaced by each click that opens another screen of this app.
     */
    private Intent intent;
    /**
     * Lets the anonymous listeners and runnables below refer to the activity, where this would
     * mean the inner object.
     */
    private Activity activity = this;

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        intent = new Intent(this, VolumeActivity.class);

        // Each key must exist in R.xml.preferences: findPreference returns null for a missing key,
        // and the listener call below would then throw.
        Preference prefVolume = findPreference(Constants.PREFS_SET_VOLUME);
        Preference prefFolderChooser = findPreference(Constants.PREFS_CUSTOM_FOLDER);
        Preference prefSite = findPreference(Constants.PREFS_VISIT_SITE);
        Preference prefSettings = findPreference(Constants.PREFS_VISIT_SETTINGS);
        Preference delAllTones = findPreference(Constants.PREFS_DELETE_ALL);

        prefVolume.setOnPreferenceClickListener(preferenceClickListener);
        prefFolderChooser.setOnPreferenceClickListener(preferenceClickListener);
        prefSite.setOnPreferenceClickListener(preferenceClickListener);
        prefSettings.setOnPreferenceClickListener(preferenceClickListener);
        delAllTones.setOnPreferenceClickListener(preferenceClickListener);

    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    // A deletion still running when the screen goes (on rotation, say) finds its dialog already
    // dismissed, so its own dismiss does nothing.
    protected void onDestroy() {
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    public Preference.OnPreferenceClickListener preferenceClickListener = new Preference.OnPreferenceClickListener() {

        public boolean onPreferenceClick(Preference pref) {

            // Keys are compared exactly and case-sensitively; a key that matches none of the five
            // falls through to return false.
            if(pref.getKey().compareTo(Constants.PREFS_SET_VOLUME) == 0) {
                intent = new Intent(PreferencesActivity.this, VolumeActivity.class);
                startActivity(intent);
            }

            else if(pref.getKey().compareTo(Constants.PREFS_VISIT_SITE) == 0) {
                Uri uriUrlWeb = Uri.parse( "http://m.ringer.example/" );
                Intent launchBrowser = new Intent( Intent.ACTION_VIEW, uriUrlWeb );
                startActivity(launchBrowser);
            }
            else if(pref.getKey().compareTo(Constants.PREFS_DELETE_ALL) == 0) {
                deleteAllTonesPrompt();
            }

            else if(pref.getKey().compareTo(Constants.PREFS_VISIT_SETTINGS) == 0) {
                Intent settingsIntent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
                startActivity(settingsIntent);
            }
            else if(pref.getKey().compareTo(Constants.PREFS_CUSTOM_FOLDER) == 0) {
                // Reads the value saved under the clicked preference's own key, so the folder
                // chooser opens only while that setting is on.
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                boolean blnCustomFolder = sharedPreferences.getBoolean(Constants.PREFS_CUSTOM_FOLDER, false);
                if(blnCustomFolder){
                    intent = new Intent(activity, FolderChooserActivity.class);
                    startActivity(intent);
                }
            }
            // Returning false leaves the click unhandled, so the preference's default click
            // handling also runs.
            return false;
        }
    };

    /**
     * Removes the file, then the media store row whose _data column holds its path, then asks the
     * media scanner to rescan that uri. The result only says whether the file itself was deleted;
     * the media store steps run either way.
     */
    public boolean deleteFile(File f) {
        boolean deleted_file = f.delete();
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(f.getAbsolutePath());
        getContentResolver().delete(uri, "_data=?", new String[]{f.getAbsolutePath()});
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        return (deleted_file);
    }

    /**
     * Created in deleteAllTonesThread and deleteDupTonesThread, dismissed by the worker's
     * UI-thread runnable and by onDestroy, and null until a deletion starts.
     */
    private ProgressDialog progressDialog;

    public void deleteAllTonesPrompt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.lbl_are_you_sure_you_want_to_delete));
        // The prompt is cancelable, so back or a tap outside closes it without deleting.
        builder.setCancelable(true);
        builder.setPositiveButton(
                getResources().getString(R.string.lbl_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        // Deletion starts only from the Yes button.
                        deleteAllTonesThread();
                    }
                });
        builder.setNegativeButton(
                getResources().getString(R.string.lbl_no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void deleteAllTonesThread() {
        // ProgressDialog.show must run on the UI thread, so the dialog is shown here before the
        // worker thread starts.
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.lbl_deleting), getResources().getString(R.string.lbl_deleting_all));
        Thread thrThread = new Thread(new Runnable() {
            public void run() {
                deleteAllTones();
                // Dialog and toast calls have to be made on the UI thread, so the worker posts
                // them back with runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(activity, getResources().getString(R.string.lbl_all_rcp_tones_deleted), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thrThread.start();
    }

    public void deleteAllTones(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Without a saved custom folder location this falls back to Constants.PATH_MEDIA, so the
        // last four folders are then its ringtones, notifications and alarms subfolders and one
        // more.
        String strMediaPathSD = prefs.getString(Constants.PREFS_CUSTOM_FOLDER_LOC, Constants.PATH_MEDIA);
        File[] files; // each folder's listing, null where it can't be read
        File myDirRingtones = new File(Constants.PATH_MEDIA+"/audio/ringtones");
        Log.d("DEVDEL1",Constants.PATH_MEDIA+"/audio/ringtones");
        // Checks eight folders in turn, one level deep each: three under the audio subfolder of
        // PATH_MEDIA, PATH_MEDIA itself, and four under strMediaPathSD. listFiles returns null for
        // a missing or unreadable folder, and that folder is skipped.
        if ((files = myDirRingtones.listFiles()) != null) {
            for (File f : files) {
                Log.d("DEVDEL1",f.getName());
                // Matches names that start with rcp in any case: RCP_beep.mp3 and rcpAlarm.ogg
                // match, beep.mp3 does not, and a name shorter than three characters never does.
                if(f.getName().regionMatches(true, 0, "rcp", 0, 3)){
                    deleteFile(f);
                }
            }
        }
        File myDirNotifications = new File(Constants.PATH_MEDIA+"/audio/notifications");
        if ((files = myDirNotifications.listFiles()) != null) {
            for (File f : files) {
                Log.d("DEVDEL2",f.getName());
                if(f.getName().regionMatches(true, 0, "rcp", 0, 3)){
                    deleteFile(f);
                }
            }
        }
        File myDirAlarms = new File(Constants.PATH_MEDIA+"/audio/alarms");
        if ((files = myDirAlarms.listFiles()) != null) {
            for (File f : files) {
                Log.d("DEVDEL3",f.getName());
                if(f.getName().regionMatches(true, 0, "rcp", 0, 3)){
                    deleteFile(f);
                }
            }
        }
        File myDirMedia = new File(Constants.PATH_MEDIA);
        if ((files = myDirMedia.listFiles()) != null) {
            for (File f : files) {
                Log.d("DEVDEL3",f.getName());
                if(f.getName().regionMatches(true, 0, "rcp", 0, 3)){
                    deleteFile(f);
                }
            }
        }
        File myDirCRingtones = new File(strMediaPathSD+"/ringtones");
        if ((files = myDirCRingtones.listFiles()) != null) {
            for (File f : files) {
                Log.d("DEVDEL4",f.getName());
                if(f.getName().regionMatches(true, 0, "rcp", 0, 3)){
                    deleteFile(f);
                }
            }
        }
        File myDirCNotifications = new File(strMediaPathSD+"/notifications");
        if ((files = myDirCNotifications.listFiles()) != null) {
            for (File f : files) {
                Log.d("DEVDEL5",f.getName());
                if(f.getName().regionMatches(true, 0, "rcp", 0, 3)){
                    deleteFile(f);
                }
            }
        }
        File myDirCAlarms = new File(strMediaPathSD+"/alarms");
        if ((files = myDirCAlarms.listFiles()) != null) {
            for (File f : files) {
                Log.d("DEVDEL6",f.getName());
                if(f.getName().regionMatches(true, 0, "rcp", 0, 3)){
                    deleteFile(f);
                }
            }
        }
        File myDirCRCPTones = new File(strMediaPathSD+"/GARDANOR");
        if ((files = myDirCRCPTones.listFiles()) != null) {
            for (File f : files) {
                Log.d("DEVDEL6",f.getName());
                if(f.getName().regionMatches(true, 0, "rcp", 0, 3)){
                    deleteFile(f);
                }
            }
        }
    }

    /**
     * Runs the same deleteAllTones as deleteAllTonesThread, with the same dialog texts and toast.
     */
    public void deleteDupTonesThread() {
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.lbl_deleting), getResources().getString(R.string.lbl_deleting_all));
        Thread thrThread = new Thread(new Runnable() {
            public void run() {
                deleteAllTones();
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(activity, getResources().getString(R.string.lbl_all_rcp_tones_deleted), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        thrThread.start();
    }

}
