package com.gardanor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Process;
import android.preference.PreferenceManager;

import MyApplications.Constants;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What a device gives the app, set up as a test needs it: mounted storage, the storage permission,
 * the write-settings grant, tones that play for a second, and a file type already chosen.
 */
final class Host {

    /** The device's storage, one for the whole run as Constants.PATH_MEDIA is read once. */
    static final File STORAGE = new File(System.getProperty("java.io.tmpdir"), "robo-storage-" + System.nanoTime());

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void device(boolean storagePermission, boolean writeSettings) {
        wipe(STORAGE);
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (storagePermission) {
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            shadowOf(app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        shadowOf(app().getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                Process.myUid(), app().getPackageName(), writeSettings ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Animations off, as a device's developer option sets them, so a progress bar's animation
        // does not carry the looper's clock past a tone's end.
        ValueAnimator.setDurationScale(0);
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString(Constants.PREFS_KEY_FILE_TYPE, "default").commit();
    }

    private static void wipe(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                wipe(f);
            }
        }
        file.delete();
    }

    static <T extends Activity> T start(Class<T> screen, String directory) {
        T activity = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra("directory", directory)).setup().get();
        idle(0);
        return activity;
    }

    static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction();
    }
}
