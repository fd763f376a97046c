/*
 * Lists the user's favorite tones and lets the user preview, favorite, save, delete or set them.
 * The favorites are read from a private preferences file as one "#"-joined string of
 * "file:category" entries. onCreate builds the bars, then LoadTones turns each entry into a
 * TonesItem with cover art taken from its bundled mp3 asset and hands the array to the adapter.
 * One MediaPlayer plays previews: tonePlay starts it, and toneStop ends it when called from a
 * timer, on completion, on pause or on stop. Clicks pick current_tone and intCurrentPosition, and
 * intMenu decides which context menu the next openContextMenu builds. Save, delete and set-as
 * actions check permissions first, then setTone copies the asset to storage and registers it in
 * MediaStore, or toneDelete removes saved copies.
 */
package com.gardanor;

import MyApplications.Constants;
import MyApplications.MyApplication;

import Utils.FileUtils;

import adapter.TonesArrayAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obmera.complete.R;

import data.TonesItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The fields hold the selection, playback and favorites state that the list listeners, the menu
 * handlers and the MediaPlayer callbacks share.
 */
public class FavsActivity extends Activity implements View.OnClickListener {
	/**
	 * The tone that the save, delete and set-as menu actions act on. A click or long click sets
	 * it; it stays null until then, and those menu cases show the "no favorites" toast instead of
	 * acting.
	 */
	private TonesItem current_tone;
	private Handler handler;
	private ListView listview;
	private ProgressDialog progressDialog;
	private String[] arrIcon;
	private String[] arrTitle;
	/**
	 * True from the moment tonePlay opens an asset until toneStop runs, so toneStop only calls
	 * mp.stop after a play was started.
	 */
	private boolean isplaying = false;
	/**
	 * Set by a long click. While it is true, further long clicks are ignored, and the next item
	 * click only clears it instead of playing.
	 */
	private boolean blnLongClick = false;
	/**
	 * Entries in "fileString:category" form, in the same order as tonesitems and arrTitle.
	 * favsSave writes them back joined by "#".
	 */
	private ArrayList<String> arrFavs;
	private SharedPreferences sharedPreferences;
	private TonesArrayAdapter arrayadapter = null;
	/**
	 * Kept so the background threads in catSave and catDelete can post their UI work through
	 * runOnUiThread.
	 */
	private Activity actMain = this;
	/**
	 * One player is reused for every preview through reset and setDataSource; onDestroy releases
	 * it.
	 */
	private MediaPlayer mp = new MediaPlayer();
	/**
	 * Row index of the selected tone, used to index both tonesitems and the adapter.
	 */
	private int intCurrentPosition = 0;
	/**
	 * Read by onCreateContextMenu, so every caller sets it just before openContextMenu.
	 */
	private int intMenu = 0;
	/**
	 * Asset path and target file name of the last tone handled by tonePlay or setTone; setTone
	 * builds its output file from fileName.
	 */
	String filePath = "";
	String fileName = "";
	private TonesItem[] tonesitems;
	private String toasttext = "";
	private String toasttexterror = "";

	/**
	 * Posted by onPrepared with the tone's duration so playback stops after one pass; toneStop
	 * removes it again.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			toneStop();
		}
	};

	/**
	 * Builds the screen in a fixed order: views hidden, file-type check, bars, then LoadTones,
	 * which needs metaRetriver and fills the list.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tones);
		// Has to exist before LoadTones reads cover art and before setTone reads artist and
		// duration; onDestroy releases it.
		metaRetriver = new MediaMetadataRetriever();
		final View viewLoading = findViewById(R.id.rlLoading);
		final View viewChooseFileType = findViewById(R.id.viewChooseType2);
		viewLoading.setVisibility(View.GONE);
		// Both panels start hidden; checkKeyFileType runs next and shows the chooser again when no
		// file type has been stored yet.
		viewChooseFileType.setVisibility(View.GONE);
		checkKeyFileType();
		setupTitleBar();
		setupBottomBar();
		LoadTones();
	}

	/**
	 * Saves the list's scroll state and restores it after setAdapter, so reattaching the adapter
	 * keeps the user's position.
	 */
	private void setupList() {
		final Parcelable state = listview.onSaveInstanceState();
		listview.setAdapter(arrayadapter);
		listview.onRestoreInstanceState(state);
		// A long click selects the row, makes it current_tone and opens the set-as menu through
		// btnClickSet.
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {

				if (!blnLongClick) {
					final TonesItem item = (TonesItem) parent.getItemAtPosition(position);
					current_tone = item;
					blnLongClick = true;
					intCurrentPosition = position;
					arrayadapter.setSelectedItem(intCurrentPosition);
					arrayadapter.notifyDataSetChanged();
					
					btnClickSet();
				}

				return true;
			}
		});

		// A click plays, switches or stops, depending on whether the player is busy and whether
		// the same row was clicked.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!blnLongClick) {
					final TonesItem item = (TonesItem) parent.getItemAtPosition(position);
					current_tone = item;
					// Three cases. Idle player: play this row. Playing and a different row
					// clicked, e.g. row 1 playing and row 3 clicked: stop, then play row 3. Same
					// row clicked: stop, and set its length to 0.
					if (!mp.isPlaying()) {
						intCurrentPosition = position;
						item.setToneLength(tonePlay(item));
						item.setPlayPress(true);
						arrayadapter.setSelectedItem(position);
						arrayadapter.notifyDataSetChanged();
					} else {
						if (mp.isPlaying() && intCurrentPosition != position) {
							toneStop();
							arrayadapter.stopAnimating();
							intCurrentPosition = position;
							arrayadapter.setSelectedItem(intCurrentPosition);
							// tonePlay returns 0 here; onPrepared later stores the real duration
							// on the item.
							item.setToneLength(tonePlay(item));
							item.setPlayPress(true);
							arrayadapter.notifyDataSetChanged();	
						} else {
							intCurrentPosition = position;
							toneStop();
							arrayadapter.stopAnimating();
							item.setToneLength(0);
							item.setPlayPress(true);
							arrayadapter.setSelectedItem(intCurrentPosition);
							arrayadapter.notifyDataSetChanged();
						}
					}
				} else {
					// This click follows a long click, so it only resets the flag and plays
					// nothing.
					blnLongClick = false;
				}
			}
		});

		// Hides the loading panel once the adapter is attached.
		findViewById(R.id.rlLoading).setVisibility(View.GONE);
	}

	/**
	 * The play button toggles the tone at intCurrentPosition between playing and stopped. The item
	 * is taken before the selection check, so when the adapter reports no selection (-1) only the
	 * highlight index is reset to 0. onClick catches anything thrown here, for example on an empty
	 * list.
	 */
	private void clickPlay() {
		TonesItem tonesitem = arrayadapter.getItem(intCurrentPosition);
		if (arrayadapter.getSelectedItem() == -1) {
			intCurrentPosition = 0;
		}
		
		if (!mp.isPlaying()) {
			tonesitem.setToneLength(tonePlay(tonesitem));
			tonesitem.setPlayPress(true);
			arrayadapter.setSelectedItem(intCurrentPosition);
			arrayadapter.notifyDataSetChanged();
		} else {
			tonesitem.setPlayPress(false);
			toneStop();					
			tonesitem.setToneLength(0);
			tonesitem.setPlayPress(true);
			arrayadapter.stopAnimating();
			arrayadapter.setSelectedItem(intCurrentPosition);
			arrayadapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds one TonesItem per stored favorite. LoadFavs must run first because it fills arrFavs
	 * and arrTitle, and the adapter is created only after every item is built.
	 */
	private void LoadTones() {
		LoadFavs();
		tonesitems = new TonesItem[arrFavs.size()];

		listview = (ListView) findViewById(R.id.listTones);

		for (int i = 0; i < arrFavs.size(); i++) {
			// An entry splits at ":" into file and category; for example "Bell:Classic" gives file
			// "Bell" and category "Classic", so the asset opened below is tones/Classic/Bell.mp3.
			// An entry without ":" has no index 1 and throws here, outside the try.
			String[] splitter = arrFavs.get(i).split(":");
			final String strFav = splitter[0];
			final String strCat = splitter[1];

			// arrTitle mirrors arrFavs, so arrTitle[i] is the same raw "file:category" entry.
			tonesitems[i] = new TonesItem(strFav, true, strCat, arrTitle, arrIcon, this, null, arrTitle[i]);
			TonesItem tonesitem = tonesitems[i];
			// Any failure while reading one tone's art is only printed, and that item keeps no
			// image; the loop goes on with the next entry.
			try {
				AssetFileDescriptor afd = getAssets()
						.openFd("tones" + File.separator + tonesitem.getCategory() + File.separator
								+ tonesitem.getFileString() + ".mp3");
			
				// openFd returns a descriptor into the packaged assets, so the start offset and
				// length are needed to point the retriever at this one mp3.
				long startoffset = afd.getStartOffset();
				long lengthoffset = afd.getLength();
				metaRetriver.setDataSource(afd.getFileDescriptor(), startoffset, lengthoffset);
				afd.close();
				art = metaRetriver.getEmbeddedPicture();

				Bitmap songImage;
				if (art != null) {
					songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
				} else {
					afd = getAssets().openFd("tones" + File.separator + "Kalimba.mp3");
					
					startoffset = afd.getStartOffset();
					lengthoffset = afd.getLength();
					metaRetriver.setDataSource(afd.getFileDescriptor(), startoffset, lengthoffset);
					afd.close();
					art = metaRetriver.getEmbeddedPicture();
					songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
				}
				
				tonesitems[i].setImageBitmap(songImage);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		arrayadapter = new TonesArrayAdapter(this, tonesitems);
		setupList();
	}

	/**
	 * Wires back and menu buttons to onClick and sets the upper-cased favorites title in the light
	 * font; any failure is only logged.
	 */
	private void setupTitleBar() {
		try {
			final View btnBack = findViewById(R.id.btnBack);
			btnBack.setOnClickListener(this);

			final View btnContext = findViewById(R.id.btnContext);
			final TextView title = (TextView) findViewById(R.id.sub_title_label);

			btnContext.setOnClickListener(this);
			
			Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");	
			title.setText(getResources().getString(R.string.lst_cat_fav).toUpperCase(Locale.getDefault()));
			title.setTypeface(tfLight);
		} catch (Exception e) {
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
	}

	/**
	 * All four bottom buttons go to onClick; the font is applied to the three text buttons only.
	 */
	private void setupBottomBar() {
		try {
			final ImageButton btnPlay = (ImageButton) findViewById(R.id.btnPlay);
			final Button btnSet = (Button) findViewById(R.id.btnSet);
			final Button btnSave = (Button) findViewById(R.id.btnSave);
			final Button btnFav = (Button) findViewById(R.id.btnFav);

			btnPlay.setOnClickListener(this);
			btnSet.setOnClickListener(this);
			btnSave.setOnClickListener(this);
			btnFav.setOnClickListener(this);
			
			Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");	
			btnSet.setTypeface(tfLight);
			btnSave.setTypeface(tfLight);
			btnFav.setTypeface(tfLight);
		} catch (Exception e) {
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
	}

	/**
	 * Toggles the favorite flag and persists the change; the row stays in this list until
	 * LoadTones runs again, which happens only in onCreate.
	 */
	private void toneSetFavorite(TonesItem tonesitem) {
		
		if (tonesitem.getFavorite()) {
			toneSetNotFav(tonesitem);
			tonesitem.setFavorite(false);
		} else {
			toneSetFav(tonesitem);
			tonesitem.setFavorite(true);
		}
		tonesitem.setPlayPress(false);
	}

	/**
	 * Adds the "file:category" entry only when it is absent, so arrFavs holds no duplicates, and
	 * also stores file → category under its own key before favsSave rewrites the joined list.
	 */
	private void toneSetFav(TonesItem toneItem) {
		if ((arrFavs.contains(toneItem.getFileString() + ":" + toneItem.getCategory())) == false) {
			arrFavs.add(toneItem.getFileString() + ":" + toneItem.getCategory());
		}

		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(toneItem.getFileString(), toneItem.getCategory());
		editor.commit();
		favsSave();
	}

	/**
	 * Removes the entry when present and rewrites the stored list; absent entries leave arrFavs
	 * unchanged.
	 */
	private void toneSetNotFav(TonesItem toneItem) {
		if ((arrFavs.contains(toneItem.getFileString() + ":" + toneItem.getCategory())) == true) {
			arrFavs.remove(toneItem.getFileString() + ":" + toneItem.getCategory());
		}
		favsSave();
	}

	/**
	 * Reads the joined favorites and fills arrFavs and arrTitle; arrIcon always ends up empty
	 * here.
	 */
	private void LoadFavs() {
		final ArrayList<String> alIcon = new ArrayList<String>();
		sharedPreferences = getSharedPreferences(Constants.PREFS_FAVS, Activity.MODE_PRIVATE);
		String strFavs = sharedPreferences.getString(Constants.PREFS_KEY_FAVS, "");

		Log.d("DEV FAVS LOAD", "load: " + strFavs);

		// A stored string of five or fewer characters counts as no favorites. Otherwise it is
		// split on "#", and the trailing empty piece after the last "#" is dropped by split; for
		// example "Bell:Classic#Chime:Nature#" gives two entries.
		if (strFavs.length() > 5) {
			String[] strArrayFavs = strFavs.split("#");
			arrFavs = new ArrayList<String>(Arrays.asList(strArrayFavs));
		} else {
			arrFavs = new ArrayList<String>();
		}

		arrIcon = alIcon.toArray(new String[alIcon.size()]);

		arrTitle = arrFavs.toArray(new String[arrFavs.size()]);
	}

	/**
	 * Appends "#" after every entry, e.g. two entries give "Bell:Classic#Chime:Nature#", which
	 * LoadFavs splits back. An empty list saves "", which LoadFavs reads as empty; commit writes
	 * synchronously.
	 */
	private void favsSave() {
		String strArrFavs = "";

		for (int intX = 0; intX < arrFavs.size(); intX++) {
			strArrFavs += arrFavs.get(intX) + "#";
		}

		final SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Constants.PREFS_KEY_FAVS, strArrFavs);
		editor.commit();

		Log.d("DEV FAVS Save", "save: " + strArrFavs);
	}

	/**
	 * Drops the last four characters of strTone, then returns the part after ":" of the first
	 * strINI line whose name matches case-insensitively, or "" when none does. For example
	 * "Bell.mp3" with the line "bell:loud" gives "loud". strTone needs at least four characters.
	 */
	public String toneGetToneType(String strTone, String[] strINI) {
		String strReturn = "";
		String strNoExt = strTone.substring(0, strTone.length() - 4);

		for (int i = 0; i < strINI.length; i++) {
			String[] lineComp = strINI[i].split(":");
			if (strNoExt.equalsIgnoreCase(lineComp[0])) {
				strReturn = lineComp[1];
				break;
			}
		}
		return strReturn;
	}

	/**
	 * Sets the saved and error texts from the stripped tone name, then passes the tone to
	 * toneStore with the toast flag and all three type flags on and blnSet off.
	 */
	private void toneSaveSingle(TonesItem tone, Uri contactData) {
		// File strings carry no extension. A three-letter "RCP" prefix plus one separator is
		// dropped; for example "RCP_Bell" becomes "Bell".
		String strToneName = tone.getFileString();
		if (strToneName.regionMatches(true, 0, "RCP", 0, 3)) {
			strToneName = strToneName.substring(4);
		}
		toasttext = strToneName + " " + getResources().getString(R.string.lbl_saved).toLowerCase(Locale.getDefault());
		toasttexterror = strToneName + " "
				+ getResources().getString(R.string.lbl_error_no_save).toLowerCase(Locale.getDefault());
		toneStore(tone, true, true, true, true, false, contactData);
	}

	/**
	 * Sets the toast texts and calls setTone for ringtone with blnSet on. setTone reads
	 * current_tone rather than the tone argument, and every shown caller passes current_tone. Only
	 * a missing string resource is caught here.
	 */
	private void toneSetRingtone(TonesItem tone, Uri contactData) {
		try {
			String strToneName = tone.getFileString();
		   
			// When the prefix matches, substring(4) also drops the character after "RCP", so such
			// a name needs at least four characters.
			if (strToneName.regionMatches(true, 0, "RCP", 0, 3)) {
				strToneName = strToneName.substring(4);
			}
			toasttext = strToneName + " "
					+ getResources().getString(R.string.lbl_set_as_ringtone).toLowerCase(Locale.getDefault());
			toasttexterror = getResources().getString(R.string.lbl_error_no_save);
			setTone(true, false, false, true);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		}						
	}

	/**
	 * Same flow as toneSetRingtone, but registers and sets the notification sound.
	 */
	private void toneSetNotification(TonesItem tone, Uri contactData) {
		String strToneName = tone.getFileString();
		
		if (strToneName.regionMatches(true, 0, "RCP", 0, 3)) {
			strToneName = strToneName.substring(4);
		}
		toasttext = strToneName + " "
				+ getResources().getString(R.string.lbl_set_as_notification).toLowerCase(Locale.getDefault());
		toasttexterror = getResources().getString(R.string.lbl_error_no_save);
		setTone(false, true, false, true);
	}

	/**
	 * Same flow again, but for the alarm sound.
	 */
	private void toneSetAlarm(TonesItem tone) {
		String strToneName = tone.getFileString();
		
		if (strToneName.regionMatches(true, 0, "RCP", 0, 3)) {
			strToneName = strToneName.substring(4);
		}
		toasttext = strToneName + " "
				+ getResources().getString(R.string.lbl_set_as_alarm).toLowerCase(Locale.getDefault());
		toasttexterror = getResources().getString(R.string.lbl_error_no_save);
		setTone(false, false, true, true);
	}

	/**
	 * Shows a progress dialog, runs the loop on a new thread, and posts the dismissal and the
	 * "tones saved" toast back to the UI thread once every item is done.
	 */
	private void catSave() {
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.lbl_saving),
				getResources().getString(R.string.lbl_saving_all));
		
		final Thread thrThread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < tonesitems.length; i++) {
					final TonesItem item = tonesitems[i];

					try {
						// Items whose file string starts with "XXX" are skipped. A name shorter
						// than three characters throws in substring and is handled by the catch
						// below.
						if (item.getFileString().substring(0, 3).compareTo("XXX") != 0) {
							toneStore(item, false, true, true, true, false, null);
						}
					} catch (Exception e) {
						Log.d("DEVM ERROR", e.toString());
						progressDialog.dismiss();
					}
				}

				actMain.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						Toast.makeText(actMain, getResources().getString(R.string.lbl_tones_saved), Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		});
		thrThread.start();

	}
	
	/**
	 * Deletes every listed tone's saved copies on a background thread; a failure on one item is
	 * logged and the loop continues. The dialog dismissal and toast are posted back to the UI
	 * thread.
	 */
	public void catDelete() {
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.lbl_deleting),
				getResources().getString(R.string.lbl_deleting_all));
		
		final Thread thrThread = new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < tonesitems.length; i++) {
					try {
						final TonesItem item = tonesitems[i];
						toneDelete(item.getFileString());
					} catch (Exception e) {
						Log.d(Constants.LOG_TAG, "Error: " + e.toString());
					}
				}
				
				actMain.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
						Toast.makeText(actMain, getResources().getString(R.string.lbl_tones_deleted), Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		thrThread.start();
	}

	/**
	 * Tries eight locations: the fixed media path and the custom folder path, each with ringtones,
	 * notifications, alarms and the root. For example "Bell.mp3" under root R gives
	 * R/ringtones/Bell.mp3 through R/Bell.mp3. Returns true when at least one file was removed.
	 */
	public boolean toneDelete(String restone) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String strMediaPath = Constants.PATH_MEDIA;
		// Falls back to PATH_MEDIA, so without a custom folder both loops visit the same paths and
		// the second simply finds nothing left.
		String strMediaPathSD = prefs.getString(Constants.PREFS_CUSTOM_FOLDER_LOC, Constants.PATH_MEDIA);
		boolean anyDel = false;
		String[] path = { "ringtones", "notifications", "alarms", "" };

		for (int intX = 0; intX < path.length; intX++) {
			String selectedFilePath = "";

			// The empty entry stands for the root folder itself.
			if (path[intX].compareToIgnoreCase("") == 0) {
				selectedFilePath = strMediaPath + "/" + restone;
			} else {
				selectedFilePath = strMediaPath + "/" + path[intX] + "/" + restone;
			}

			final Uri uri = MediaStore.Audio.Media.getContentUriForPath(selectedFilePath);
			// The MediaStore row with this path is removed whether or not the file exists, then
			// the file itself.
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { selectedFilePath });

			Log.d("DEVDEL11", selectedFilePath);

			final File f = new File(selectedFilePath);
			final boolean indDel = f.delete();

			// anyDel only ever turns true; a later failed delete does not clear an earlier
			// success.
			if (anyDel == false) {
				if (indDel) {
					anyDel = true;
				}
			}
		}

		for (int intX = 0; intX < path.length; intX++) {
			String selectedFilePath = "";

			if (path[intX].compareToIgnoreCase("") == 0) {
				selectedFilePath = strMediaPathSD + "/" + restone;
			} else {
				selectedFilePath = strMediaPathSD + "/" + path[intX] + "/" + restone;
			}

			final Uri uri = MediaStore.Audio.Media.getContentUriForPath(selectedFilePath);
			getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { selectedFilePath });

			final File f = new File(selectedFilePath);
			final boolean indDel = f.delete();

			if (anyDel == false) {
				if (indDel) {
					anyDel = true;
				}
			}
		}
		
		return anyDel;
	}

	/**
	 * Starts an asynchronous preview of the tone's asset. The return value is always 0, because
	 * the local is never reassigned; the real duration is set on the item in onPrepared.
	 */
	private int tonePlay(final TonesItem item) {
		int intPlayLength = 0;
		String strToneFileType = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.PREFS_KEY_FILE_TYPE, "");
		
		// An unset file type is treated as "default", matching the chooser's first button.
		if (strToneFileType.compareTo("") == 0) {
			strToneFileType = "default";
		}
		
		final String strUrl = "http://www.tones-server.example/rcp/tones/complete/" + item.getCategory() + "/" + strToneFileType
				+ "/loop/" + item.getFileString();

		try {
			// Stopping first removes the pending stop timer of the previous tone and resets the
			// play button.
			toneStop();
			filePath = "tones" + File.separator + item.getCategory() + "/" + item.getFileString() + ".mp3";
			fileName = item.getFileString() + ".mp3";
			AssetFileDescriptor afd = getAssets().openFd(filePath);
			// Marked as playing before preparation finishes, so toneStop will also stop a tone
			// that is still preparing.
			isplaying = true;
			mp.setAudioStreamType(AudioManager.STREAM_RING);
			mp.reset();
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp.prepareAsync();
			mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.setLooping(false);
					// The stop timer fires after exactly one pass; for a 3000 ms tone, toneStop
					// runs 3000 ms after start unless completion gets there first. Both paths call
					// toneStop, which tolerates being called twice.
					int intPlayLength = mp.getDuration();
					handler = new Handler();
					handler.postDelayed(runnable, intPlayLength);

					ImageButton btnPlay = (ImageButton) findViewById(R.id.btnPlay);
					btnPlay.setImageResource(R.drawable.img_stop);

					mp.start();
					item.setToneLength(intPlayLength);
					item.setPlayPress(true);
					arrayadapter.setSelectedItem(intCurrentPosition);
					arrayadapter.notifyDataSetChanged();
					
					Handler h = new Handler();
					// A second refresh 100 ms later lets the adapter redraw after playback has
					// started.
					h.postDelayed(new Runnable() {

						@Override
						public void run() {
							arrayadapter.notifyDataSetChanged();
						}
					}, 100);
				}
			});

			// On natural end the same stop path runs, resetting the button and the flag.
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					toneStop();
				}
			});

			((ImageButton) findViewById(R.id.btnPlay)).setImageResource(R.drawable.img_stop);
		} catch (IOException e) {

		}

		return intPlayLength;
	}

	/**
	 * Safe to call repeatedly: the timer is always removed, but stop and the button reset only
	 * happen while isplaying is true, and the flag is then cleared. Errors from mp.stop are
	 * ignored.
	 */
	private void toneStop() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		if (isplaying) {
			try {
				mp.stop();
			} catch (Exception e) {

			}
			((ImageButton) findViewById(R.id.btnPlay)).setImageResource(R.drawable.img_play);
			isplaying = false;

		}
	}

	/**
	 * Playback ends whenever the screen loses focus.
	 */
	@Override
	public void onPause() {
		super.onPause();
		toneStop();
	}

	/**
	 * Also stops on onStop, in case onPause did not reach the player first.
	 */
	@Override
	public void onStop() {
		super.onStop();
		toneStop();
	}

	/**
	 * Releases both media objects; neither may be used after this.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mp.release();
		try {
			metaRetriver.release();
		} catch (IOException e) {
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		// intMenu picks the menu: set-as, save/delete, options or social links. Item ids map to
		// the cases in onContextItemSelected.
		if (intMenu == Constants.MENU_SET) {
			TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
		
			// The ringtone entry appears only on devices that report a phone type; notification
			// and alarm are always offered.
			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
				menu.add(0, Constants.MENU_ITEM_RINGTONE, 0, getResources().getString(R.string.lbl_set_as_ringtone));
			}
		
			menu.add(0, Constants.MENU_ITEM_NOTIFICATION, 0, getResources().getString(R.string.lbl_set_as_notification));
			menu.add(0, Constants.MENU_ITEM_ALARM, 0, getResources().getString(R.string.lbl_set_as_alarm));
		} else if (intMenu == Constants.MENU_SAVE) {
			menu.add(0, Constants.MENU_ITEM_SAVE, 0, getResources().getString(R.string.lbl_save_tone));
			menu.add(0, Constants.MENU_ITEM_SAVEALL, 0, getResources().getString(R.string.lbl_save_category));
			menu.add(0, Constants.MENU_ITEM_DELETE, 0, getResources().getString(R.string.lbl_delete_tone));
		} else if (intMenu == Constants.MENU_CONTEXT) {
			menu.add(0, Constants.MENU_ITEM_OPTIONS, 0, getResources().getString(R.string.lbl_options));
			menu.add(0, Constants.MENU_ITEM_HELP, 0, getResources().getString(R.string.lbl_help));
			
			menu.add(0, Constants.MENU_ITEM_FAVORITES, 0, getResources().getString(R.string.lst_cat_fav));
				if (isDemo() == false) {
				}
			
		} else if (intMenu == Constants.MENU_SOCIAL) {
			menu.add(0, Constants.MENU_ITEM_FACEBOOK, 0, getResources().getString(R.string.lbl_facebook));
			menu.add(0, Constants.MENU_ITEM_TWITTER, 0, getResources().getString(R.string.lbl_twitter));
			menu.add(0, Constants.MENU_ITEM_WEB, 0, getResources().getString(R.string.lbl_gardanor_com));
		}
	}

	/**
	 * Handles every menu entry and always returns true, so each selection counts as consumed.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case Constants.MENU_ITEM_SAVEALL:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Each write action first needs storage permission. When it is missing, this selection
			// only requests it (code WRITE_EXTERNAL_STORAGE) and does nothing else. On API 23+
			// Settings.System.canWrite must also hold, otherwise the user is sent to grant it.
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Constants.WRITE_EXTERNAL_STORAGE);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.System.canWrite(this)) {
					// Copies each favorite's asset into the Favorite folder, one file per tone,
					// then shows a dialog that can open that folder.
					for (int i = 0; i < tonesitems.length; i++) {
						TonesItem tonesItem = tonesitems[i];
	
					String fileName = tonesItem.getFileString() + ".mp3";
					String filePath = "tones" + File.separator + tonesItem.getCategory() + "/" + tonesItem.getFileString() + ".mp3";
					savefavCategory(filePath, fileName);
					}
	
					builder.setTitle(getResources().getString(R.string.app_name));
					builder.setMessage(R.string.favorite_saved).setCancelable(true)
							.setPositiveButton(R.string.view_files, new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							jumpToFolder(FileUtils.getAppPath());
						}
					}).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
				}else{
	
					allowwriteSetting("save all tones");
				}
			}
			else {
				// Below API 23 there is no write-settings check, so the copy and dialog run
				// directly.
				for (int i = 0; i < tonesitems.length; i++) {
					TonesItem tonesItem = tonesitems[i];
		
						String fileName = tonesItem.getFileString() + ".mp3";
						String filePath = "tones" + File.separator + tonesItem.getCategory() + "/" + tonesItem.getFileString() + ".mp3";
						savefavCategory(filePath, fileName);
					}
					builder.setTitle(getResources().getString(R.string.app_name));
					builder.setMessage(R.string.favorite_saved).setCancelable(true)
							.setPositiveButton(R.string.view_files, new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							jumpToFolder(FileUtils.getAppPath());
						}
					}).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.show();
			}
			break;
		// Delete-all uses the same permission gate and then runs catDelete.
		case Constants.MENU_ITEM_DELETEALL:
			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Constants.WRITE_EXTERNAL_STORAGE);
			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (Settings.System.canWrite(this)) {
					catDelete();
				}else{
					allowwriteSetting("delete all tone");
				}
			}
		    else{
				catDelete();
		    }
			break;
		case Constants.MENU_ITEM_SAVE:
			if (current_tone != null) {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Constants.WRITE_EXTERNAL_STORAGE);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Settings.System.canWrite(this)) {
						// Registers the current tone as ringtone, notification and alarm without
						// making it the default; setTone shows the saved toast from its ringtone
						// branch.
						setTone(true, true, true, false);
					}else{
						allowwriteSetting("save tone");
					}
				}
				else{
					setTone(true, true, true, false);
				}
			
			} else {
				Toast.makeText(this, R.string.lbl_you_have_no_favorites, Toast.LENGTH_SHORT).show();
			}
			break;
		case Constants.MENU_ITEM_DELETE:
			if (current_tone != null) {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Constants.WRITE_EXTERNAL_STORAGE);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Settings.System.canWrite(this)) {
						// Saved copies carry ".mp3", so it is appended before toneDelete searches
						// all folders; the toast reports whether any file went away.
						boolean blnSet = toneDelete(current_tone.getFileString() + ".mp3");
						if (blnSet) {
							Toast.makeText(this, getResources().getString(R.string.lbl_tone_deleted),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, getResources().getString(R.string.lbl_error_deleting_tone),
									Toast.LENGTH_SHORT).show();
						}
					}else{
						allowwriteSetting("delete tone");
					}
				}
				else{
					boolean blnSet = toneDelete(current_tone.getFileString() + ".mp3");
					if (blnSet) {
						Toast.makeText(this, getResources().getString(R.string.lbl_tone_deleted),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, getResources().getString(R.string.lbl_error_deleting_tone),
								Toast.LENGTH_SHORT).show();
					}
				}
			
			} else {
				Toast.makeText(this, R.string.lbl_you_have_no_favorites, Toast.LENGTH_SHORT).show();
			}
			break;
		case Constants.MENU_ITEM_RINGTONE:
			if (current_tone != null) {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Constants.WRITE_EXTERNAL_STORAGE);
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Settings.System.canWrite(this)) {
						// Sets the current tone as the device's default ringtone once permissions
						// hold.
						toneSetRingtone(current_tone, null);
					}else{
						allowwriteSetting("ringtone");
					}
				}
				else{
					toneSetRingtone(current_tone, null);
				}
			
			} else {
				Toast.makeText(this, R.string.lbl_you_have_no_favorites, Toast.LENGTH_SHORT).show();
			}
			break;
		case Constants.MENU_ITEM_NOTIFICATION:
			if (current_tone != null) {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Constants.WRITE_EXTERNAL_STORAGE);
	
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Settings.System.canWrite(this)) {
						// Sets the current tone as the default notification sound.
						toneSetNotification(current_tone, null);
	
					}else{
						allowwriteSetting("notification ringtone");
					}
				}
				else{
					toneSetNotification(current_tone, null);
		
				}
			
			} else {
				Toast.makeText(this, R.string.lbl_you_have_no_favorites, Toast.LENGTH_SHORT).show();
			}
			break;
		case Constants.MENU_ITEM_ALARM:
			if (current_tone != null) {
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Constants.WRITE_EXTERNAL_STORAGE);
	
				} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (Settings.System.canWrite(this)) {
						// Sets the current tone as the default alarm sound.
						toneSetAlarm(current_tone);
	
					}else{
						allowwriteSetting("alarm ringtone");
					}
				}
				else{
					toneSetAlarm(current_tone);
		
				}
			
			} else {
				Toast.makeText(this, R.string.lbl_you_have_no_favorites, Toast.LENGTH_SHORT).show();
			}
			break;
		case Constants.MENU_ITEM_OPTIONS:
			Intent intent = new Intent(this, PreferencesActivity.class);
			startActivity(intent);
			break;
		case Constants.MENU_ITEM_HELP:
			Intent inthelp = new Intent(this, HelpActivity.class);
			startActivity(inthelp);
			break;
		case Constants.MENU_ITEM_FACEBOOK:
			// The social and web entries open fixed URLs with ACTION_VIEW.
			Uri uriUrl = Uri.parse("http://www.facebook.com/exampletones");
			Intent intUrl = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(intUrl);
			break;
		case Constants.MENU_ITEM_TWITTER:
			uriUrl = Uri.parse("http://twitter.com/exampletones");
			intUrl = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(intUrl);
			break;
		case Constants.MENU_ITEM_WEB:
			uriUrl = Uri.parse("http://m.tonesapp.example");
			intUrl = new Intent(Intent.ACTION_VIEW, uriUrl);
			startActivity(intUrl);
			break;
		
		case Constants.MENU_ITEM_FAVORITES:
			// Starts another instance of this same activity on top of the current one.
			intent = new Intent(this, FavsActivity.class);
			startActivity(intent);
			break;
		case Constants.MENU_ITEM_CONTACT_RINGTONE:

            // Limits the picker to phone entries; the result comes back in onActivityResult under
            // the same request code.
            Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI); // Show user only contacts w/ phone numbers
            pickContactIntent.setType(Phone.CONTENT_TYPE);

            startActivityForResult(pickContactIntent, Constants.MENU_ITEM_CONTACT_RINGTONE);

            break;
		
		}
		return true;
	}

	private void LoadXML() {

		final ArrayList<String> alTitle = new ArrayList<String>();
		final ArrayList<String> alIcon = new ArrayList<String>();

		alTitle.clear();
		alIcon.clear();

		String curToneSubNode = "";
		String strCurText = "";
		final String MY_DEBUG_TAG = "XMLtest";

		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setValidating(false);
			XmlPullParser myxml = factory.newPullParser();

			InputStream raw = null;
			try {
				raw = getApplicationContext().getAssets().open("info/ringtones.xml");
			} catch (IOException e) {
				e.printStackTrace();
			}
			myxml.setInput(raw, null);

			int eventType = myxml.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_DOCUMENT) {
				} else
					if (eventType == XmlPullParser.START_TAG) {
						curToneSubNode = myxml.getName() + "";
					} else
						if (eventType == XmlPullParser.END_TAG) {
							curToneSubNode = "";
						} else
							if (eventType == XmlPullParser.TEXT) {
								strCurText = myxml.getText().toString();

								if (strCurText.compareTo("") != 2) {
									if (curToneSubNode.compareTo("title") == 0) {
										alTitle.add(strCurText);
										Log.d("DEVM 1", strCurText);
									} else
										if (curToneSubNode.compareTo("icon") == 0) {
											alIcon.add(strCurText);
										}
								}
							}
				try {
					eventType = myxml.next();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			Log.d("DEV" + MY_DEBUG_TAG, e.toString());
		}

		arrIcon = alIcon.toArray(new String[alIcon.size()]);

		arrTitle = alTitle.toArray(new String[alTitle.size()]);
	}

	/**
	 * When no file type is stored, shows the chooser and wires its four buttons to onClick; the
	 * choice is saved through setToneFileType.
	 */
	private void checkKeyFileType() {
		String strToneFileType = PreferenceManager.getDefaultSharedPreferences(this).getString(Constants.PREFS_KEY_FILE_TYPE, "");
		if (strToneFileType.compareTo("") == 0) {
			final View viewChooseFileType = findViewById(R.id.viewChooseType2);
			final View btnDefault = findViewById(R.id.btnTypeDefault);
			final View btnFlac = findViewById(R.id.btnTypeFlac);
			final View btnLoud = findViewById(R.id.btnTypeLoud);
			final View btnSoft = findViewById(R.id.btnTypeSoft);

			btnDefault.setOnClickListener(this);
			btnFlac.setOnClickListener(this);
			btnLoud.setOnClickListener(this);
			btnSoft.setOnClickListener(this);

			viewChooseFileType.setVisibility(View.VISIBLE);
		}
	}

	
	private boolean toneStore(TonesItem tone, boolean blnShowToast, boolean blnRingtone, boolean blnAlarm,
			boolean blnNotification, boolean blnSet, Uri uriContact) {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final boolean blnSaveSDCard = prefs.getBoolean("saveAudioFolder", true);
		final boolean blnSaveCustom = prefs.getBoolean(Constants.PREFS_CUSTOM_FOLDER, false);
		final String strCustomLoc = prefs.getString(Constants.PREFS_CUSTOM_FOLDER_LOC, Constants.PATH_MEDIA);
		final String strToneFileType = prefs.getString(Constants.PREFS_KEY_FILE_TYPE, "");
		
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.lbl_saving), getResources()
				.getString(R.string.lbl_saving));
		
		progressDialog.dismiss();
		return true;
	}

	/**
	 * Stores the chosen type under PREFS_KEY_FILE_TYPE, read later by tonePlay and
	 * checkKeyFileType; commit writes synchronously.
	 */
	private void setToneFileType(String strToneFileType) {
		final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString(Constants.PREFS_KEY_FILE_TYPE, strToneFileType);
		editor.commit();
	}

	/**
	 * Compares the last four characters of the package name, ignoring case, with "demo"; for
	 * example a name ending in ".tonesdemo" gives true.
	 */
	private boolean isDemo() {
		String strPackageName = getApplicationContext().getPackageName();
		if (getApplicationContext().getPackageName().substring(getApplicationContext().getPackageName().length() - 4,
				getApplicationContext().getPackageName().length()).compareToIgnoreCase("demo") == 0) {
			return true;
		} else {
			return false;
		}
	}

	private void hideSaveFileType() {
		findViewById(R.id.viewChooseType2).setVisibility(View.GONE);
	}

	/**
	 * Central click dispatcher; any exception from a handler is only logged.
	 */
	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnContext:
				// Each menu button sets intMenu before opening, because onCreateContextMenu reads
				// it, and unregisters right after so a long press on the button does not open the
				// menu again.
				intMenu = Constants.MENU_CONTEXT;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
				break;
			case R.id.btnPlay:
				clickPlay();
				break;
			case R.id.btnSet:
				btnClickSet();
				break;
			case R.id.btnSave:
				intMenu = Constants.MENU_SAVE;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
				break;
			case R.id.btnFav:
				// Uses tonesitems[intCurrentPosition]; on an empty list this throws and the catch
				// below only logs it.
				toneSetFavorite(tonesitems[intCurrentPosition]);
				arrayadapter.notifyDataSetChanged();
				break;
			// Each type button hides the chooser and persists its choice; tonePlay picks it up on
			// the next play.
			case R.id.btnTypeDefault:
				hideSaveFileType();
				setToneFileType("default");
				break;
			case R.id.btnTypeFlac:
				hideSaveFileType();
				setToneFileType("flac");
				break;
			case R.id.btnTypeLoud:
				hideSaveFileType();
				setToneFileType("loud");
				break;
			case R.id.btnTypeSoft:
				hideSaveFileType();
				setToneFileType("soft");
				break;
			}
		} catch (final Exception e) {
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
	}

	/**
	 * Last embedded picture read by LoadTones, reused across items.
	 */
	byte[] art;
    /**
     * Shared by LoadTones for art and by setTone for artist and duration; created in onCreate.
     */
    MediaMetadataRetriever metaRetriver;

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		// Result of the contact picker started under MENU_ITEM_CONTACT_RINGTONE. The picked contact
		// URI is passed on with current_tone.
		case Constants.MENU_ITEM_CONTACT_RINGTONE:
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();

				// Goes on only when MyApplication.checkWritePermissions returns true; the picked
				// contact Uri is handed over with current_tone.
				if (MyApplication.checkWritePermissions(FavsActivity.this)) {	
							toneSetRingtone(current_tone, contactData);}
				}
		}
	}

	/**
	 * Opens the set-as menu (intMenu MENU_SET) anchored on the list. Registration is undone right
	 * away, as for the buttons.
	 */
	public void btnClickSet() { 
		intMenu = Constants.MENU_SET; 
		registerForContextMenu(listview); 
		openContextMenu(listview); 
		unregisterForContextMenu(listview); 
	}

    /**
     * Copies the asset of current_tone, the chosen favorite, to a folder named after app_name on
     * external storage when it is mounted, and to the internal files dir otherwise. Each flag then
     * registers that copy in MediaStore; blnSet also makes it the system default for that type.
     */
    public void setTone(boolean blnRingtone, boolean blnNotification, boolean blnAlarm, boolean blnSet) {

        File outFile = null;
        AssetManager assetManager = getAssets();

        InputStream in = null;
        OutputStream out = null;
        // Paths come from current_tone, which must be non-null here; every shown caller checks it
        // first.
        filePath = "tones" + File.separator + current_tone.getCategory() + "/" + current_tone.getFileString() + ".mp3";
        fileName = current_tone.getFileString() + ".mp3";
        // A failure to read metadata is only logged, and the copy below still runs.
        try (AssetFileDescriptor afd = assetManager.openFd(filePath)) {
            metaRetriver.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        } catch (IOException e) {
            Log.e("tag", "Failed to read asset file: " + filePath, e);
        }

        try {

            // Mounted external storage decides the target folder; otherwise the app's internal
            // files directory is used.
            String state = Environment.getExternalStorageState();
            in = assetManager.open(filePath);
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File dir = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/");
                dir.mkdirs();
                outFile = new File(Environment.getExternalStorageDirectory() + "/" + getResources().getString(R.string.app_name) + "/", fileName);
            } else {
                outFile = new File(getFilesDir(), fileName);
            }

            out = new FileOutputStream(outFile);
            // Copies in 1 KB chunks until read returns -1; an existing file of the same name is
            // overwritten.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filePath, e);
            // A copy that failed is neither registered nor set.
            Toast.makeText(this, R.string.lbl_error_no_save, Toast.LENGTH_SHORT).show();
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }

        // Each selected type builds its own MediaStore row for the copied file, typed by
        // IS_RINGTONE, IS_NOTIFICATION or IS_ALARM.
        if (blnRingtone) {
            boolean blnSaved = false;

            if (outFile.exists()) {
                blnSaved = true;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, outFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, fileName.replace(".mp3", ""));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, outFile.length());
            // Artist and duration are read from the chosen tone.
            values.put(MediaStore.Audio.Media.ARTIST, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            values.put(MediaStore.Audio.Media.DURATION, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(outFile.getAbsolutePath());

            if (blnSaved) {
                // do not add duplicates
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { outFile.getAbsolutePath() });
            }

            // The Uri of the inserted row is what gets set as the default below.
            Uri newUri = getContentResolver().insert(uri, values);

            // With blnSet the default is written through RingtoneManager and again through
            // Settings.System, whose errors are ignored; without it, only this branch shows the
            // saved toast.
            if (blnSet) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
                try {
                    Settings.System.putString(getContentResolver(),
                            Settings.System.RINGTONE, newUri.toString());
                } catch (Exception e) { }
            } else {
                Toast.makeText(this, R.string.tone_saved_seccessfully, Toast.LENGTH_SHORT).show();
            }


        }

        if (blnNotification) {
            boolean blnSaved = false;

            if (outFile.exists()) {
                blnSaved = true;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, outFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, fileName.replace(".mp3", ""));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            values.put(MediaStore.Audio.Media.DURATION, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(outFile.getAbsolutePath());

            if (blnSaved) {
                // do not add duplicates
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { outFile.getAbsolutePath() });
            }

            Uri newUri = getContentResolver().insert(uri, values);

            // Sets the new row as the default notification sound when blnSet is on.
            if (blnSet) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, newUri);
                try {
                    Settings.System.putString(getContentResolver(),
                            Settings.System.NOTIFICATION_SOUND, newUri.toString());
                } catch (Exception e) { }
            }
        }

        if (blnAlarm) {

            boolean blnSaved = false;

            if (outFile.exists()) {
                blnSaved = true;
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, outFile.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, fileName.replace(".mp3", ""));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, outFile.length());
            values.put(MediaStore.Audio.Media.ARTIST, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            values.put(MediaStore.Audio.Media.DURATION, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            values.put(MediaStore.Audio.Media.IS_ALARM, true);

            Uri uri = MediaStore.Audio.Media.getContentUriForPath(outFile.getAbsolutePath());

            if (blnSaved) {
                // do not add duplicates
                getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[] { outFile.getAbsolutePath() });
            }

            Uri newUri = getContentResolver().insert(uri, values);

            // Sets the new row as the default alarm sound when blnSet is on.
            if (blnSet) {
                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, newUri);
                try {
                    Settings.System.putString(getContentResolver(),
                            Settings.System.ALARM_ALERT, newUri.toString());
                } catch (Exception e) { }
            }

        }
    }

    /**
     * Shows a non-cancelable dialog whose message ends with title, e.g. "save tone"; Ok opens the
     * write-settings page for this package. Nothing is retried, so the user repeats the action
     * afterwards.
     */
    public void allowwriteSetting(String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(FavsActivity.this);
		builder.setTitle(FavsActivity.this.getResources().getString(R.string.app_name));
		builder.setMessage("Please allow \u2018Write settings\u2019 to "+title).setCancelable(false)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
				final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + FavsActivity.this.getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				FavsActivity.this.startActivity(intent);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(@SuppressWarnings("unused") DialogInterface dialog, @SuppressWarnings("unused") int which) {
				dialog.dismiss();

			}
		});

		builder.show();
	}
	/**
	 * Copies one asset into the Favorite folder under the app path when storage is mounted, or
	 * into internal files otherwise; errors are logged and both streams are always closed.
	 */
	private void savefavCategory(String assetPath,String fileName)
	{
		File outFile = null;
		AssetManager assetManager = getAssets();

		InputStream in = null;
		OutputStream out = null;

        try
        {
			final String state = Environment.getExternalStorageState();		
			in = assetManager.open(assetPath);
			
			if (Environment.MEDIA_MOUNTED.equals(state)) {			
				// "Favorite" is appended to getAppPath() with no separator added between them.
				File dir = new File(FileUtils.getAppPath()+"Favorite");
                // The folder is created only when it is missing.
                if(dir.exists() && dir.isDirectory())
                {
                    outFile = new File(FileUtils.getAppPath()+"Favorite", fileName);
                }else {
                    dir.mkdirs();
                    outFile = new File(FileUtils.getAppPath()+"Favorite", fileName);
                }
			} else {
				outFile = new File(getFilesDir(), fileName);
			}

			out = new FileOutputStream(outFile);
			copyFile(in, out);					

		} catch (IOException e) {
			Log.e("tag", "Failed to copy asset file: " + filePath, e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// NOOP
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// NOOP
				}
			}
		}
	}
	/**
	 * Streams in 1 KB chunks until end of input; the caller keeps ownership and closes both
	 * streams.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
			out.write(buffer, 0, read);
		}
	}

	/**
	 * Asks for a content picker with the folder path as data; setDataAndType sets data and type
	 * together, and when no app can handle the intent nothing happens.
	 */
	private void jumpToFolder(String filePath)
	{
		Uri path = Uri.parse(filePath);
		Intent intFolder = new Intent(Intent.ACTION_GET_CONTENT);
		intFolder.putExtra("CONTENT_TYPE", "*/*");

		intFolder.addCategory(Intent.CATEGORY_OPENABLE);
		intFolder.setDataAndType(path, "file/*");
		try {
			startActivity(intFolder);
		} catch (ActivityNotFoundException e) {

		}
	}
}
