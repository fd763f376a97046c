/*
 * Shared constants declared in an interface that extends BaseColumns, so any implementing class
 * can use them and the BaseColumns column names without qualifying them. It holds the server
 * endpoint prefixes, store links, the media folder path, a feature flag, menu item and context
 * group ids, request codes, preference keys and the log tag.
 */
package MyApplications;

import android.os.Environment;
import android.provider.BaseColumns;

/**
 * Constants
 *
 * Strings, values and paths
 * 
 */
public interface Constants extends BaseColumns {
		
	/**
	 * The base ends with a slash so each endpoint only appends a script name, and each endpoint
	 * ends with "?" so callers append query parameters straight onto it.
	 */
	public final static String LINK_BASE = "http://www.tone-service.example/rcp/";
	public final static String LINK_CATS = LINK_BASE + "cats.php?";
	public final static String LINK_TONES = LINK_BASE + "tones.php?";
	public final static String LINK_FAV = LINK_BASE + "fav_submit.php?";
	public final static String LINK_UNFAV = LINK_BASE + "unfav_submit.php?";
	
	// store links for the full version and rating
	public final static String LINK_SAMSUNG_FULL = "https://play.google.com/store/apps/details?id=com.obmera.complete";
	/**
	 * All four store links hold the same URL, so opening any of them leads to the same store
	 * listing.
	 */
	public final static String LINK_GOOGLE_FULL = "https://play.google.com/store/apps/details?id=com.obmera.complete";
	public final static String LINK_SAMSUNG_DEMO_RATE = "https://play.google.com/store/apps/details?id=com.obmera.complete";
	public final static String LINK_SAMSUNG_FULL_RATE = "https://play.google.com/store/apps/details?id=com.obmera.complete";
	
	// media folder on external storage
	public final static String PATH_MEDIA = Environment.getExternalStorageDirectory().getAbsolutePath() + "/media"; 
	
	// show more tones setting
	public final static boolean SHOW_MORE_TONES = false;
	
	// settings menu items
	public final static int MENU_ITEM_SAVEALL = 0;
	/**
	 * Menu item ids run without gaps from 0 to 15, so each is distinct and a new item would take
	 * 16.
	 */
	public final static int MENU_ITEM_DELETEALL = 1;
	public final static int MENU_ITEM_SAVE = 2;
	public final static int MENU_ITEM_DELETE = 3;
	public final static int MENU_ITEM_RINGTONE = 4;
	public final static int MENU_ITEM_NOTIFICATION = 5;
	public final static int MENU_ITEM_ALARM = 6;
	public final static int MENU_ITEM_OPTIONS = 7;
	public final static int MENU_ITEM_HELP = 8;
	public final static int MENU_ITEM_FACEBOOK = 9;
	public final static int MENU_ITEM_TWITTER = 10;
	public final static int MENU_ITEM_WEB = 11;
	public final static int MENU_ITEM_FAVORITES = 12;
	public final static int MENU_ITEM_GETMORE = 13;
	public final static int MENU_ITEM_CONTACT_RINGTONE = 14;
	public final static int MENU_ITEM_CONTACT_NOTIFICATION = 15;
	
	 // context menu groups
	public final static int MENU_CONTEXT = 3;
	/**
	 * The three groups take 0 to 2 and MENU_CONTEXT takes 3, so the four group values differ from
	 * each other.
	 */
	public final static int MENU_SAVE = 0;
	public final static int MENU_SET = 1;
	public final static int MENU_SOCIAL = 2;
	
	// access write setting
	public final static int WRITE_EXTERNAL_STORAGE = 100;
	public final static int WRITE_SETTING = 100;
	
	// Preferences
	public final static String PREFS_KEY_FILE_TYPE = "pref_filetype";
	/**
	 * These strings are the keys stored in shared preferences, so changing one leaves values
	 * already saved under the old key unread.
	 */
	public final static String PREFS_KEY_FAVS = "key_favs";
	public final static String PREFS_FAVS = "pref_favs";
	public final static String PREFS_CUSTOM_FOLDER = "customFolder";
	public final static String PREFS_CUSTOM_FOLDER_LOC = "customFolderLoc";
	public final static String PREFS_DELETE_ALL = "deleteAllTones";
	public final static String PREFS_SET_VOLUME = "setVolume";
	public final static String PREFS_VISIT_SITE = "visitSite";
	public final static String PREFS_VISIT_SETTINGS = "visitSettings";
	
	// log tag
	public final static String LOG_TAG = "RCPCOMPLETE";
	
	
}
