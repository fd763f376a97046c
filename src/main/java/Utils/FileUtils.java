package Utils;

import android.os.Environment;

import java.io.File;

/**
 * Paths of the files the app saves
 */
public class FileUtils {

    /**
     * The app's own folder on external storage, ending in a separator, so callers append a
     * category or "Favorite". It has the app_name folder that FavsActivity.setTone saves into.
     */
    public static String getAppPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Ringtones" + File.separator;
    }
}
