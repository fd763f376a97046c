/*
 * Shows the tones of one category folder from the app's assets, plays them, and lets the user save
 * them, set them as ringtone, notification or alarm, delete saved copies and mark favorites.
 * onCreate reads the category from the "directory" extra and starts LoadToneFromAsset, which lists
 * the asset folder and reads each file's embedded art; its onPostExecute builds the TonesItem
 * array, the adapter and the list listeners. List taps and long presses set current_tone and
 * intCurrentPosition, which the buttons and context-menu handlers later read. intMenu must be set
 * just before a context menu is opened, because onCreateContextMenu picks its items from it. One
 * MediaPlayer serves all playback, and toneStop is the single place that ends it, whether from the
 * timer, completion or the lifecycle callbacks.
 */
package com.gardanor;

import MyApplications.Constants;

import Utils.FileUtils;

import adapter.TonesArrayAdapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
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

/**
 * Acts as the click listener for the title bar, the bottom bar and the file-type chooser buttons;
 * onClick dispatches on the view id.
 */
public class TonesActivity extends Activity implements OnClickListener{
	
	/**
	 * Set true in tonePlay just before the player is prepared and cleared in toneStop; it guards
	 * mp.stop, so toneStop on an idle player only removes the pending timer.
	 */
	private boolean isplaying=false;
	/**
	 * Set by a long press; while it is true, further long presses are ignored and the next item
	 * tap only clears it instead of playing.
	 */
	private boolean blnLongClick=false;
		
	private ListView listview;
	/**
	 * Titles taken from the asset file names with their last four characters cut off; filled on
	 * the background thread and handed to every TonesItem.
	 */
	private String[] arrTitle;
	private String[] arrIcon;
	/**
	 * Name of the category folder under "tones" in the assets; it also forms part of favorite
	 * keys, asset paths and the title bar text.
	 */
	private String current_cat = "";
	/**
	 * The array behind the adapter, in list order, so intCurrentPosition indexes it directly (the
	 * favorite button relies on this).
	 */
	private TonesItem[] tonesitems;
	private TonesArrayAdapter arrayadapter=null;
	/**
	 * Kept so the deletion thread in catDelete can call runOnUiThread and use the activity as a
	 * Context.
	 */
	private Activity actMain=this;
	/**
	 * The only player; it is reset before each new data source, stopped by toneStop, and released
	 * in onDestroy, after which it cannot be used again.
	 */
	private MediaPlayer mp =new MediaPlayer();
	/**
	 * List position of the selected tone; it starts at 0, so the play button with nothing selected
	 * plays the first row.
	 */
	private int intCurrentPosition=0;
	/**
	 * Last item tapped or long-pressed; it stays null until then, and the menu handlers show a "no
	 * audio" toast instead of acting on null.
	 */
	private TonesItem current_tone;
	/**
	 * Chooses which items onCreateContextMenu adds; each caller sets it right before
	 * openContextMenu.
	 */
	private int intMenu=0;
	/**
	 * A new Handler is created on each prepare; toneStop removes the stop timer from the latest
	 * one only.
	 */
	private Handler handler;
	private ProgressDialog progressDialog;
	
	private SharedPreferences sharedPreferences;
	/**
	 * Favorite keys in the form "title:category"; LoadFavs fills the list and favsSave writes it
	 * back joined with '#'.
	 */
	private ArrayList<String> arrFavs;
	
	private String toasttext="";
	private String toasttexterror="";
	
	String strURL="";
	
	/**
	 * Asset path and output file name of the tone last played or set; tonePlay and setTone write
	 * them and copyAssets reads them.
	 */
	String filePath="";
	String fileName="";
	
	byte[] art;
	
	/**
	 * Shared by the loader (for embedded art) and by setTone (for artist and duration), and
	 * released in onDestroy.
	 */
	MediaMetadataRetriever metaRetriver;
	
	/**
	 * Posted for the tone's duration so playback stops and the play icon resets once the tone
	 * should have ended.
	 */
	private Runnable runnable =new Runnable() {
		
		@Override
		public void run() {
			toneStop();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tones);
        
        // The loading overlay stays visible until setupList hides it after the list has been
        // filled.
        View viewLoading = findViewById(R.id.rlLoading);
        View viewChooseFileType = findViewById(R.id.viewChooseType2);
               
        viewLoading.setVisibility(View.VISIBLE);
        viewChooseFileType.setVisibility(View.GONE);
        // Shows the file-type chooser when no type is stored yet; picking one there restarts this
        // activity.
        checkKeyFileType();
        
        // The starting intent must carry extras with a "directory" string; without extras
        // getExtras returns null and this line throws. It must run before setupTitleBar and the
        // loader, which both read current_cat.
        current_cat = this.getIntent().getExtras().getString("directory");

        setupTitleBar();
        setupBottomBar();
        
        // Created before the task starts because doInBackground uses this retriever for every
        // file.
        metaRetriver = new MediaMetadataRetriever();
        
        // Returns at once; the list is built later in onPostExecute on the main thread.
        new LoadToneFromAsset().execute();
	}

	/**
	 * Lists the category's asset files off the main thread and builds one TonesItem per file, with
	 * a title and either the embedded picture or a default icon.
	 */
	public class LoadToneFromAsset extends AsyncTask<Void, Void, Void>{

		/**
		 * Field initializers run when the task is constructed in onCreate, which is on the main
		 * thread.
		 */
		final AssetManager assetManager = getAssets();
		ArrayList<TonesItem> tonesItemArrayList = new ArrayList<>();

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The root listing only serves the null check below; the files used come from the
				// category subfolder.
				String[] filelist = assetManager.list("");
				String[] filelistInSubfolder = assetManager.list("tones" + File.separator + current_cat);

				if (filelist!=null){

					ArrayList<String> alTitle = new ArrayList<String>();

					// Example: "Bell.mp3" in "tones/Classic" yields the title "Bell" and an item
					// that keeps the file's cover art if it has one.
					for (int i = 0; i < filelistInSubfolder.length; i++){
						TonesItem tonesItem = new TonesItem();
						String filename = filelistInSubfolder[i];
						// Drops the last four characters, assuming a dot and a three-letter
						// extension: "Bell.mp3" becomes "Bell".
						tonesItem.setTitle(filename.substring(0, filename.length() - 4));
						alTitle.add(filename.substring(0, filename.length() - 4));

						try {
							// openFd works only for assets stored uncompressed; a failure here is
							// caught below, and the item is still added, with no image.
							AssetFileDescriptor fd = getAssets().openFd("tones" + File.separator + current_cat+File.separator+filename);
							long start = fd.getStartOffset();
							long end = fd.getLength();
							// metaRetriver is a field; setTone points it at the chosen tone again
							// before it reads artist and duration.
							metaRetriver.setDataSource(fd.getFileDescriptor(), start, end);
							fd.close();
							art = metaRetriver.getEmbeddedPicture();
							if (art != null) {
								Bitmap songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
								tonesItem.setImageBitmap(songImage);
							}else {
								// Files without embedded art get the bundled default icon.
								Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.defoult_tones);
								tonesItem.setImageBitmap(icon);
							}
						}  catch (Exception e) {
							e.printStackTrace();
						}
						tonesItemArrayList.add(tonesItem);
					}
					// Written on the background thread; LoadTones reads it only after
					// onPostExecute, so it is filled by then.
					arrTitle = alTitle.toArray(new String[alTitle.size()]);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			// With an empty folder setupList never runs, so the loading overlay stays on screen
			// and no listeners are attached.
			if (tonesItemArrayList != null && tonesItemArrayList.size() != 0){
				LoadTones(tonesItemArrayList);
			}
		}
	}

    private void setupList() {
        // The scroll state is saved before setAdapter and restored after, so replacing the adapter
        // keeps the list position.
        Parcelable state = listview.onSaveInstanceState();
        listview.setAdapter(arrayadapter);        
        listview.onRestoreInstanceState(state);
        // A long press selects the row, marks it in the adapter and opens the set-as menu through
        // btnClickSet.
        listview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v,
					int position, long id) {
				 if(!blnLongClick){
					   TonesItem item = (TonesItem)parent.getItemAtPosition(position);
					   current_tone=item;
					   blnLongClick=true;
					   intCurrentPosition=position;
					   arrayadapter.setSelectedItem(intCurrentPosition);
					   arrayadapter.notifyDataSetChanged();
					   btnClickSet();
				 }
				// Returning true consumes the long press.
				return true;
			}
		});
        // A tap toggles playback: it starts the tapped tone when nothing plays, switches to it
        // when another row plays, or stops it when the same row plays.
        listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!blnLongClick){
					final TonesItem item = (TonesItem)parent.getItemAtPosition(position);
					current_tone=item;
					
					//If No tone is playing then play the selected tone and start animation
					if(!mp.isPlaying()){
						intCurrentPosition=position;
						// tonePlay returns before preparation finishes; the real duration is
						// written to the item later in onPrepared.
						item.setToneLength(tonePlay(item));
						item.setPlayPress(true);
						arrayadapter.setSelectedItem(position);
						arrayadapter.notifyDataSetChanged();
					//If there is already a tone playing stop that tone, start new tone, and start new animation.
					}else if(mp.isPlaying() && intCurrentPosition!=position){
						// The previous tone and its animation are stopped before the position
						// moves, so the adapter never animates two rows.
						toneStop();
						arrayadapter.stopAnimating();				
						intCurrentPosition=position;
						arrayadapter.setSelectedItem(intCurrentPosition);
						item.setToneLength(tonePlay(item));
						item.setPlayPress(true);
						arrayadapter.notifyDataSetChanged();
					//If the selected tone is playing then stop tone, and stop animation
					}else{
						intCurrentPosition=position;
						toneStop();
						item.setToneLength(0);
						item.setPlayPress(true);
						arrayadapter.stopAnimating();			
						arrayadapter.setSelectedItem(intCurrentPosition);
						arrayadapter.notifyDataSetChanged();
						
					}
				}else{
					// The tap that follows a long press only clears the flag and plays nothing.
					blnLongClick=false;
				}
			}
		});
        
        // The list now has data, so the loading overlay is hidden here rather than in onCreate.
        View viewLoading = findViewById(R.id.rlLoading);
        viewLoading.setVisibility(View.GONE);
	}
	/**
	 * Toggles playback of the selected row from the bottom-bar play button, with the same start
	 * and stop steps as a list tap.
	 */
	private void clickPlay(){
		// The item is read before the selection check, which resets the position to the first row
		// when the adapter reports no selection (-1). Before loading finishes the adapter is null,
		// and the exception is absorbed by onClick's catch.
		TonesItem tonesitem=arrayadapter.getItem(intCurrentPosition) ;
		if(arrayadapter.getSelectedItem()==-1){
			intCurrentPosition=0;
		}
		//If No tone is playing then play the selected tone and start animation
		if(!mp.isPlaying()){
			tonesitem.setToneLength(tonePlay(tonesitem));
			tonesitem.setPlayPress(true);
			arrayadapter.setSelectedItem(intCurrentPosition);
			arrayadapter.notifyDataSetChanged();
		}else{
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
	 * Turns the loaded items into the adapter's TonesItem array, marking favorites, then attaches
	 * the list.
	 */
	private void LoadTones(ArrayList<TonesItem> tones) {
    	String[] arrTones = new String[tones.size()];

		for (int xx = 0; xx <= tones.size() - 1; xx++) {
			arrTones[xx] = tones.get(xx).getTitle();
		}
    	
		// Favorites must be loaded before the loop below, which looks each key up in arrFavs.
		LoadFavs();
		
		tonesitems = new TonesItem[arrTones.length];
		
		listview=(ListView)findViewById(R.id.listTones);
		
		for (int i = 0; i <= arrTones.length - 1; i++) {
			// Key example: title "Bell" in category "Classic" is looked up as "Bell:Classic".
			boolean blnFav=arrFavs.contains(arrTones[i] + ":" + current_cat);
			tonesitems[i] = new TonesItem(arrTones[i], blnFav, current_cat, arrTitle, arrIcon, this, tones.get(i).getImageBitmap(),tones.get(i).getTitle());			
		}
		// The adapter is built over tonesitems, so later index lookups through intCurrentPosition
		// match list rows.
		arrayadapter = new TonesArrayAdapter(this, tonesitems);	
		setupList();
	}
	
	/**
	 * Wires the back and overflow buttons and shows the category name in upper case in a light
	 * font.
	 */
	private void setupTitleBar(){
		try{
	        View btnBack=findViewById(R.id.btnBack);
	        btnBack.setOnClickListener(this);
	        View btnContext=findViewById(R.id.btnContext);
	        TextView title = (TextView)findViewById(R.id.sub_title_label);
			
			btnContext.setOnClickListener(this);
			
			Typeface tfLight = Typeface.createFromAsset(this.getAssets(), "fonts/robotolight.ttf");
						
			title.setText(current_cat.toUpperCase(Locale.getDefault()));
			title.setTypeface(tfLight);

		}catch(Exception e){
			Log.d(Constants.LOG_TAG,"Error: "+e.toString());
			return;
		}
	}
	
	/**
	 * Makes this activity the click handler of the four bottom buttons and applies the light font
	 * to the text buttons.
	 */
	private void setupBottomBar(){
		try{
			ImageButton btnPlay=(ImageButton)findViewById(R.id.btnPlay);
			Button btnSet=(Button)findViewById(R.id.btnSet);
			Button btnSave=(Button)findViewById(R.id.btnSave);
			Button btnFav = (Button)findViewById(R.id.btnFav);

			btnPlay.setOnClickListener(this);
			btnSet.setOnClickListener(this);
			btnSave.setOnClickListener(this);	
			btnFav.setOnClickListener(this);
			
			Typeface tfLight = Typeface.createFromAsset(this.getAssets(), "fonts/robotolight.ttf");

			btnSet.setTypeface(tfLight);
			btnSave.setTypeface(tfLight);
			
			btnFav.setTypeface(tfLight);
			
		}catch(Exception e){
			Log.d(Constants.LOG_TAG,"Error: "+e.toString());
			return;
		}
	}
	//Favorites
	private void toneSetFav(TonesItem toneItem){
		if(!arrFavs.contains(toneItem.getFileString() + ":" + current_cat)){
			arrFavs.add(toneItem.getFileString() + ":" + current_cat);
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(toneItem.getFileString() , toneItem.getCategory());
		// commit writes synchronously, before favsSave writes the list key.
		editor.commit();
		favsSave();
	}	
	/**
	 * Removes one "file:category" entry for this category and saves the list; the per-file entry
	 * written by toneSetFav is left as it is.
	 */
	private void toneSetNotFav(String strTone){
	
		if(arrFavs.contains(strTone + ":" + current_cat)){
			arrFavs.remove(strTone + ":" + current_cat);
		}

		favsSave();
	}	
	/**
	 * Reads the '#'-joined favorites string; split drops the trailing empty piece, so
	 * "Bell:Classic#Horn:Classic#" gives two entries. Stored strings of five characters or fewer
	 * count as no favorites.
	 */
	private void LoadFavs(){
        sharedPreferences = getSharedPreferences(Constants.PREFS_FAVS,Activity.MODE_PRIVATE);
        String strFavs = sharedPreferences.getString(Constants.PREFS_KEY_FAVS, "");
        if(strFavs.length()>5){
        	String[] strArrayFavs = strFavs.split("#");
        	// Wrapped in a new ArrayList because Arrays.asList is fixed-size and add/remove would
        	// throw.
        	arrFavs = new ArrayList<String>(Arrays.asList(strArrayFavs));
        }else{
        	arrFavs=new ArrayList<String>();
        }
		
	}

	/**
	 * Every entry is followed by '#', e.g. ["Bell:Classic"] becomes "Bell:Classic#", which
	 * LoadFavs splits back into the same list.
	 */
	private void favsSave() {
		String strArrFavs="";
		for(int intX=0;intX<arrFavs.size();intX++){
			strArrFavs+=arrFavs.get(intX)+"#";
		}
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Constants.PREFS_KEY_FAVS , strArrFavs);
		editor.commit();
	}
	//Save tones
	private void toneSetRingtone(TonesItem tone, Uri contactData) {
		
		// File strings carry no extension. If the name starts with "RCP" in any case, the first 4
		// characters are dropped. Example: "RCP_Bell" becomes "Bell".
		String strToneName = tone.getFileString();

		// The prefix test ignores case, so "rcp_bell" is shortened as well.
		if (strToneName.regionMatches(true, 0, "RCP", 0, 3)) {
			strToneName = strToneName.substring(4);
		}
		// These texts are stored in fields; setTone shows its own string resources.
		toasttext = strToneName + " "
				+ getResources().getString(R.string.lbl_set_as_ringtone).toLowerCase(Locale.getDefault());
		
		toasttexterror = getResources().getString(R.string.lbl_error_no_save);

		// Copies to the ringtones folder only, registers the copy and makes it the default
		// ringtone.
		setTone(true, false, false, true);
	}
	private void toneSetNotification(TonesItem tone, Uri contactData) {
		
		String strToneName = tone.getFileString();

		if (strToneName.regionMatches(true, 0, "RCP", 0, 3)) {
			strToneName = strToneName.substring(4);
		}
		toasttext = strToneName
				+ " "
				+ getResources().getString(
						R.string.lbl_set_as_notification).toLowerCase(Locale.getDefault());
		toasttexterror = getResources().getString(
				R.string.lbl_error_no_save);

		// Copies to the notifications folder only and makes the copy the default notification
		// sound.
		setTone(false, true, false, true);
	}
	private void toneSetAlarm(TonesItem tone) {
		
		String strToneName = tone.getFileString();

		if (strToneName.regionMatches(true, 0, "RCP", 0, 3)) {
			strToneName = strToneName.substring(4);
		}
		toasttext = strToneName + " "
				+ getResources().getString(R.string.lbl_set_as_alarm).toLowerCase(Locale.getDefault());
		
		toasttexterror = getResources().getString(R.string.lbl_error_no_save);

		// Copies to the alarms folder only and makes the copy the default alarm sound.
		setTone(false, false, true, true);
	}
	
	//bulk stuff, delete tones
	public void catDelete() {
		progressDialog = ProgressDialog.show(TonesActivity.this,
				getResources().getString(R.string.lbl_deleting), getResources()
						.getString(R.string.lbl_deleting_all));

		Thread thrThread = new Thread(new Runnable() {

			@Override
			public void run() {
				// A failure on one tone is logged and the loop moves on to the next.
				for (int xx = 0; xx < tonesitems.length; xx++) {
					try {
						TonesItem tone = tonesitems[xx];
						toneDelete(tone.getFileString());
					} catch (Exception e) {
						Log.d(Constants.LOG_TAG, "Error: "+e.toString());
					}
				}
				
				// The dialog and the toast must be handled on the main thread, so the worker posts
				// them back.
				actMain.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						progressDialog.dismiss();
						Toast.makeText(actMain,
								getResources().getString(R.string.lbl_tones_deleted),
								Toast.LENGTH_SHORT).show();
									
					}
				});
			}
		});
		
		thrThread.start();
		
	}
	/**
	 * Tries four locations under two roots: the fixed media path and the custom folder preference,
	 * which defaults to the same path. With root R and "Bell.mp3" it tries R/ringtones/Bell.mp3,
	 * R/notifications/Bell.mp3, R/alarms/Bell.mp3 and R/Bell.mp3. Each time it removes the
	 * MediaStore rows with that DATA path, then the file. It returns true if any file deletion
	 * succeeded.
	 */
	public boolean toneDelete(String restone) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
		boolean deleted=false;
		
		String strMediaPath=Constants.PATH_MEDIA;
		String strMediaPathSD=prefs.getString(Constants.PREFS_CUSTOM_FOLDER_LOC, Constants.PATH_MEDIA);
		
		String[] path = new String[]{"ringtones","notifications","alarms",""};
		String selectedFilePath="";
		
		for(int intX=0;intX<path.length;intX++){
			// The empty entry stands for the root folder itself.
			if(path[intX].compareToIgnoreCase("")==0){
				selectedFilePath=strMediaPath+"/"+restone;
			}else{
				selectedFilePath=strMediaPath+"/"+path[intX]+"/"+restone;
			}
			
			Uri selectedUri = MediaStore.Audio.Media
					.getContentUriForPath(selectedFilePath);
			getContentResolver().delete(selectedUri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[]{selectedFilePath});
			
			Log.d("TOMDEL11",selectedFilePath);
			
			File f = new File(selectedFilePath);
			boolean indDel = f.delete();
			// Once true the flag stays true; later failures, such as the second pass over the same
			// root, do not reset it.
			if(deleted==false && indDel==true){
				deleted=true;
			}
		}
		
		for(int intX=0;intX<path.length;intX++){
			if(path[intX].compareToIgnoreCase("")==0){
				selectedFilePath=strMediaPathSD+"/"+restone;
			}else{
				selectedFilePath=strMediaPathSD+"/"+path[intX]+"/"+restone;
			}
			
			Uri selectedUri = MediaStore.Audio.Media
					.getContentUriForPath(selectedFilePath);
			getContentResolver().delete(selectedUri,
					MediaStore.MediaColumns.DATA + "=?",
					new String[]{selectedFilePath});
			
			
			File f = new File(selectedFilePath);
			boolean indDel = f.delete();
			if(deleted==false && indDel==true){
				deleted=true;
			}
		}
		
		return deleted;
	}
	
	//Play Stop tones
	private int tonePlay(TonesItem item) {
		int intPlayLength = 0;
		String strToneFileType = PreferenceManager
				.getDefaultSharedPreferences(this)
				.getString(Constants.PREFS_KEY_FILE_TYPE, "");

		if (strToneFileType.compareTo("") == 0) {
			strToneFileType = "default";
		}
		
		String strURL = "http://media.example/tones/complete/" + current_cat + "/"
				+ strToneFileType + "/loop/" + item.getFileString();

		try {
			
			// Stopping first clears the pending timer and the playing flag of the previous tone.
			toneStop();

			// Example: for category "Classic" and file string "Bell", filePath is
			// "tones/Classic/Bell.mp3" and fileName is "Bell.mp3". setTone sets both again from
			// current_tone, so it acts on the chosen tone, played or only long-pressed.
			filePath = "tones" + File.separator +current_cat+ "/"+item.getFileString()+ ".mp3";
			fileName = item.getFileString()+".mp3";
			AssetFileDescriptor descriptor = getAssets().openFd(filePath);
			// Set before preparation, so a toneStop during preparation still calls mp.stop, whose
			// exception toneStop swallows.
			isplaying = true;
			// Playback uses the ring stream, so the ringer volume applies.
			mp.setAudioStreamType(AudioManager.STREAM_RING);
			// reset returns the player to the idle state, which setDataSource requires after a
			// previous play or stop.
			mp.reset();
			mp.setDataSource(descriptor.getFileDescriptor(),
					descriptor.getStartOffset(), descriptor.getLength());
			descriptor.close();
			// prepareAsync returns at once; playback starts in onPrepared below.
			mp.prepareAsync();
			mp.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(final MediaPlayer mp) {
					mp.setLooping(false);
					final int intPlayLength = mp.getDuration();
					handler = new Handler();
					// Example: a 3200 ms tone schedules toneStop 3.2 seconds after start.
					handler.postDelayed(runnable, intPlayLength);
					((ImageButton) findViewById(R.id.btnPlay)).setImageResource(R.drawable.img_stop);
					mp.start();
					item.setToneLength(intPlayLength);
					item.setPlayPress(true);
					arrayadapter.setSelectedItem(intCurrentPosition);
					arrayadapter.notifyDataSetChanged();
					// The list is refreshed once more 100 ms after start.
					Handler h = new Handler();
					h.postDelayed(new Runnable() {
						public void run() {
							arrayadapter.notifyDataSetChanged();
						}
					}, 100);

				}
			});
			// Natural completion goes through toneStop too, so the icon and the flag reset the
			// same way.
			mp.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					toneStop();
				}
			});
			((ImageButton) findViewById(R.id.btnPlay)).setImageResource(R.drawable.img_stop);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// This is the local set to zero at the top; the duration is only known in onPrepared.
		return intPlayLength;
	}

	/**
	 * Cancels the stop timer, then stops the player only when a tone was started; any exception
	 * from stop is ignored. Idle calls are harmless, which lets the lifecycle methods call it
	 * freely.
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

	//App lifecycle methods
	@Override
    public void onPause() {
        super.onPause();
		// Playback does not continue once the activity leaves the foreground.
		toneStop();
    }
    @Override
    public void onStop() {
        super.onStop();
		toneStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
		// Release must come last; the player cannot be used after this.
		mp.release();
		try {
			metaRetriver.release();
		} catch (IOException e) {
		}
    }
    /**
     * Builds the menu chosen by intMenu: set-as choices, save and delete choices, general options,
     * or links.
     */
    @Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		if(intMenu==Constants.MENU_SET){
			TelephonyManager telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			// The ringtone choice is offered only on devices that report a phone type.
			if(telephonyManager.getPhoneType()!=TelephonyManager.PHONE_TYPE_NONE){
				menu.add(0, Constants.MENU_ITEM_RINGTONE, 0, getResources().getString(R.string.lbl_set_as_ringtone));
			}
			menu.add(0, Constants.MENU_ITEM_NOTIFICATION, 0, getResources().getString(R.string.lbl_set_as_notification));
			menu.add(0, Constants.MENU_ITEM_ALARM, 0, getResources().getString(R.string.lbl_set_as_alarm));
		}else if(intMenu==Constants.MENU_SAVE){
			menu.add(0, Constants.MENU_ITEM_SAVE, 0, getResources().getString(R.string.lbl_save_tone));
			menu.add(0, Constants.MENU_ITEM_SAVEALL, 0, getResources().getString(R.string.lbl_save_category));
			menu.add(0, Constants.MENU_ITEM_DELETE, 0, getResources().getString(R.string.lbl_delete_tone));
		}else if(intMenu==Constants.MENU_CONTEXT){	
			menu.add(0, Constants.MENU_ITEM_OPTIONS, 0, getResources().getString(R.string.lbl_options));
			menu.add(0, Constants.MENU_ITEM_HELP, 0, getResources().getString(R.string.lbl_help));
			menu.add(0, Constants.MENU_ITEM_FAVORITES, 0, getResources().getString(R.string.lst_cat_fav));
			if(!isDemo()){
			}
		}else if(intMenu==Constants.MENU_SOCIAL){
			menu.add(0, Constants.MENU_ITEM_FACEBOOK, 0, getResources().getString(R.string.lbl_facebook));
			menu.add(0, Constants.MENU_ITEM_TWITTER, 0, getResources().getString(R.string.lbl_twitter));
			menu.add(0, Constants.MENU_ITEM_WEB, 0, getResources().getString(R.string.lbl_gardanor_com));
		}
	}
    @Override
	public boolean onContextItemSelected(MenuItem item) {		
    	// The storage cases share one pattern: without WRITE_EXTERNAL_STORAGE they only request
    	// it, and onRequestPermissionsResult does nothing more, so the user must choose the item
    	// again. On API 23 and up they also need write-settings permission first.
    	switch(item.getItemId()){
    		case Constants.MENU_ITEM_SAVEALL:
    			// enable storage permission
    			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							Constants.WRITE_EXTERNAL_STORAGE);

				}
				else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
						if (Settings.System.canWrite(this)) {
							// Copies every asset of the category to external storage and shows a
							// dialog when done.
							copyAllAssets();
						}
						else {
							allowwriteSetting("save all tones");
						}
					} else {
						copyAllAssets();
					}
				}

    			break;
    		case Constants.MENU_ITEM_DELETEALL:
    			// enable storage permission
    			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {

					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							Constants.WRITE_EXTERNAL_STORAGE);

				}
				else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
						if (Settings.System.canWrite(this)) {
							// Deletes the saved copies of every tone in this category on a worker
							// thread.
							catDelete();
						}
						else {
							allowwriteSetting("delete all tone");
						}
					} else {
						catDelete();
					}
				}

    			break;
    		case Constants.MENU_ITEM_SAVE:
    			if(current_tone!=null){
	    			// enable storage permission
	    			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						ActivityCompat.requestPermissions(this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								Constants.WRITE_EXTERNAL_STORAGE);

					}
					else {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							if (Settings.System.canWrite(this)) {
								// All three flags with blnSet false: copies to every folder and
								// registers the copies, changes no system default, and shows one
								// "saved" toast.
								setTone(true, true, true, false);
							} else {
								allowwriteSetting("save tone");
							}
						} else {
							setTone(true, true, true, false);
						}
					}
    			}else{
    				Toast.makeText(this,R.string.lbl_no_audio_found, Toast.LENGTH_SHORT).show();						

    			}
    			break;
    		case Constants.MENU_ITEM_DELETE:
    			// enable storage permission
    			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {

					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							Constants.WRITE_EXTERNAL_STORAGE);

				}
				else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (Settings.System.canWrite(this)) {
							// Can modify system settings.
							if (current_tone != null) {

								// File strings carry no extension, so ".mp3" is appended to match
								// the saved files.
								boolean blnSet = toneDelete(current_tone.getFileString() + ".mp3");
								if (blnSet) {
									Toast.makeText(
											this,
											getResources().getString(
													R.string.lbl_tone_deleted),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(
											this,
											getResources().getString(
													R.string.lbl_error_deleting_tone),
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(this,
										R.string.lbl_no_audio_found,
										Toast.LENGTH_SHORT).show();
							}
						} else {
							// Here the system write-settings screen opens directly, without the
							// explaining dialog.
							Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
							intent.setData(Uri.parse("package:" + getPackageName()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
					    }
					}
					else {
						if (current_tone != null) {

							boolean blnSet = toneDelete(current_tone.getFileString() + ".mp3");
							if (blnSet) {
								Toast.makeText(
										this,
										getResources().getString(
												R.string.lbl_tone_deleted),
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(
										this,
										getResources().getString(
												R.string.lbl_error_deleting_tone),
										Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(this,
									R.string.lbl_no_audio_found,
									Toast.LENGTH_SHORT).show();
						}
					}
				}
    			break;
    		case Constants.MENU_ITEM_RINGTONE: 
    			if(current_tone!=null){
    				// enable storage permission
    	    			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {

							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									Constants.WRITE_EXTERNAL_STORAGE);

						}
						else {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								if (Settings.System.canWrite(this)) {
									// No contact is given; the tone becomes the device's default
									// ringtone.
									toneSetRingtone(current_tone, null);
								} else {
									allowwriteSetting("ringtone");
								}
							} else {
								toneSetRingtone(current_tone, null);
							}
						}
    			}else{
    				Toast.makeText(this,R.string.lbl_no_audio_found, Toast.LENGTH_SHORT).show();						
    			}
    			break;
    		case Constants.MENU_ITEM_NOTIFICATION:
    			if(current_tone!=null){
    				// enable storage permission
    	    			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {

							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									Constants.WRITE_EXTERNAL_STORAGE);

						}
						else {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								if (Settings.System.canWrite(this)) {
									toneSetNotification(current_tone, null);
								} else {
									allowwriteSetting("notification ringtone");
								}
							}
							else {
								toneSetNotification(current_tone, null);
							}
						}
    			}else{
    				Toast.makeText(this,R.string.lbl_no_audio_found, Toast.LENGTH_SHORT).show();						
    			}
    			break;
    		case Constants.MENU_ITEM_ALARM:
    			if(current_tone!=null){
    				// enable storage permission
    	    			if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
								!= PackageManager.PERMISSION_GRANTED) {

							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									Constants.WRITE_EXTERNAL_STORAGE);

						}
						else {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
								if (Settings.System.canWrite(this)) {
									toneSetAlarm(current_tone);
								} else {
									allowwriteSetting("alarm ringtone");
								}
							}else {
									toneSetAlarm(current_tone);
							}
						}
    			}else{
    				Toast.makeText(this,R.string.lbl_no_audio_found, Toast.LENGTH_SHORT).show();						
    			}
    			break;
    		case Constants.MENU_ITEM_OPTIONS:
    			Intent intent = new Intent(this,PreferencesActivity.class);
				startActivity(intent);
    			break;
    		case Constants.MENU_ITEM_HELP:
    			Intent intHelp = new Intent(this,HelpActivity.class);
				startActivity(intHelp);
    			break;
    		case Constants.MENU_ITEM_FACEBOOK:
    			 Uri uriUrl = Uri.parse("http://www.facebook.com/exampleapp");
				 Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
				 startActivity(launchBrowser);
    			break;
    		case Constants.MENU_ITEM_TWITTER:
    			 Uri uriUrlTwit = Uri.parse("http://twitter.com/exampleapp");
				 Intent launchBrowserTwit = new Intent(Intent.ACTION_VIEW, uriUrlTwit);
				 startActivity(launchBrowserTwit);
    			break;
    		case Constants.MENU_ITEM_WEB:
				Uri uriUrlWeb = Uri.parse("http://m.app.example");
				Intent launchBrowserWeb = new Intent(Intent.ACTION_VIEW, uriUrlWeb);
				startActivity(launchBrowserWeb);

    			break;
    		case Constants.MENU_ITEM_FAVORITES:
    			Intent intFavs = new Intent(this,FavsActivity.class);
				startActivity(intFavs);
				
    			break;
    		case Constants.MENU_ITEM_CONTACT_RINGTONE:
    			// Picks a contact; the result arrives in onActivityResult under this same request
    			// code.
    			Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		        pickContactIntent.setType(Phone.CONTENT_TYPE);
		        // The same request code is matched in onActivityResult.
		        startActivityForResult(pickContactIntent, Constants.MENU_ITEM_CONTACT_RINGTONE);	
    			break;
    	}
    	// Returns true for every id, including ids not handled above.
    	return true;
	}
    /**
     * When no file type is stored, it shows the chooser and wires its four buttons to onClick; it
     * returns the stored type or "".
     */
    private String checkKeyFileType() {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		String strToneFileType=sharedPreferences.getString(Constants.PREFS_KEY_FILE_TYPE, "");
        
		if(strToneFileType.compareTo("")==0){
			View viewChooseFileType = findViewById(R.id.viewChooseType2);
			View btnDefault = findViewById(R.id.btnTypeDefault);
			View btnFlac = findViewById(R.id.btnTypeFlac);
			View btnLoud = findViewById(R.id.btnTypeLoud);
			View btnSoft = findViewById(R.id.btnTypeSoft);
					
			btnDefault.setOnClickListener(this);
			btnFlac.setOnClickListener(this);
			btnLoud.setOnClickListener(this);
			btnSoft.setOnClickListener(this);
			viewChooseFileType.setVisibility(View.VISIBLE);
		}
		
		return strToneFileType;
	}

	private void setToneFileType(String strToneFileType) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);	
		Editor editor = sharedPreferences.edit();
		// commit writes synchronously, so the restarted activity reads the new value.
		editor.putString(Constants.PREFS_KEY_FILE_TYPE, strToneFileType);
		editor.commit();		
	}

	/**
	 * True when the package name ends in "demo", ignoring case; for example "com.x.appdemo" gives
	 * true.
	 */
	private boolean isDemo() {
		return getApplicationContext().getPackageName().substring(getApplicationContext().getPackageName().length()-4, getApplicationContext().getPackageName().length()).compareToIgnoreCase("demo")==0;
	}

	private void hideSaveFileType() {
        View viewChooseFileType = findViewById(R.id.viewChooseType2);
        viewChooseFileType.setVisibility(View.GONE);
		
	}
	/**
	 * Any exception in the handlers below is logged and the click is dropped.
	 */
	public void onClick(View v) {
		try{
		switch(v.getId()){
			case R.id.btnBack:
				finish();
				break;		
			case R.id.btnContext:
				intMenu=Constants.MENU_CONTEXT;
				// Registering, opening and unregistering in sequence shows the context menu once,
				// anchored to this button.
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
				intMenu=Constants.MENU_SAVE;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
				break;
			case R.id.btnFav:
				// Toggles the favorite state of the row at intCurrentPosition, the first row if
				// nothing was chosen.
				toneSetFavorite(tonesitems[intCurrentPosition]);
				arrayadapter.notifyDataSetChanged();
				break;
			case R.id.btnTypeDefault: 
				hideSaveFileType();
				setToneFileType("default");
				// Relaunches with the same intent, so the "directory" extra is kept, and finishes
				// this instance so the new type is used.
				startActivity(this.getIntent());
				finish();
				break;
			case R.id.btnTypeFlac: 
				hideSaveFileType();
				setToneFileType("flac");
				startActivity(this.getIntent());
				finish();
				break;		
			case R.id.btnTypeLoud: 
				hideSaveFileType();
				setToneFileType("loud");
				startActivity(this.getIntent());
				finish();
				break;			
			case R.id.btnTypeSoft: 
				hideSaveFileType();
				setToneFileType("soft");
				startActivity(this.getIntent());
				finish();
				break;
		}
		}catch(Exception e){
			Log.d(Constants.LOG_TAG,"Error: "+e.toString());
			return;
		}
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, final Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case Constants.MENU_ITEM_CONTACT_RINGTONE:
			// data is only read on RESULT_OK; a cancelled pick does nothing.
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();

				// enable storage permission
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
						!= PackageManager.PERMISSION_GRANTED) {

					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
							Constants.WRITE_EXTERNAL_STORAGE);

				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (Settings.System.canWrite(this)) {
							toneSetRingtone(current_tone, contactData);
						} else {
							Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
							intent.setData(Uri.parse("package:" + getPackageName()));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(intent);
						}
					}
					else {
						toneSetRingtone(current_tone, contactData);
					}
				}
			}
			break;

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	public void btnClickSet(){
			intMenu=Constants.MENU_SET;
			// The menu is anchored to the list with intMenu MENU_SET, so it shows the set-as items.
			registerForContextMenu(listview);
			openContextMenu(listview);
			unregisterForContextMenu(listview);
	}
    /**
     * Flips the favorite state from the item's own flag, updates the stored list to match, and
     * clears the item's play mark.
     */
    private void toneSetFavorite(TonesItem tonesitem) {
		if(tonesitem.getFavorite()){
			toneSetNotFav(tonesitem.getFileString());
			tonesitem .setFavorite(false);
		}else{
			toneSetFav(tonesitem);
			tonesitem.setFavorite(true);
		}
		tonesitem.setPlayPress(false);
	}
    /**
     * Copies the asset at filePath to a folder named after the app on external storage when it is
     * mounted, or else to internal app storage, under fileName. filePath and fileName must have
     * been set by tonePlay or setTone first; while they are empty the open fails and is only
     * logged.
     */
    private void copyAssets() {
    AssetManager assetManager = getAssets();
    InputStream in = null;
    OutputStream out = null;

    try {
    	
    	String state = Environment.getExternalStorageState();

        in = assetManager.open(filePath);

        File outFile;
        
		// Storage that is not mounted falls back to the internal files directory.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			
			File appDir = new File(Environment.getExternalStorageDirectory() + "/"+getResources().getString(R.string.app_name)+"/");
			// mkdirs returns false when the folder already exists, which is fine here.
			appDir.mkdirs();
			
			outFile = new File(Environment.getExternalStorageDirectory() + "/"+getResources().getString(R.string.app_name)+"/", fileName);
		}else{
			outFile = new File(getFilesDir(), fileName);
		}
    	
        out = new FileOutputStream(outFile);
        copyFile(in, out);
        
    } catch(IOException e) {
        Log.e("tag", "Failed to copy asset file: " + filePath, e);
    }       
    finally {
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
     * Copies in 1024-byte chunks until read returns -1; a 2500-byte file takes chunks of 1024,
     * 1024 and 452.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
    }
    /**
     * Copies every file of the category's asset folder into a folder named after the category,
     * then offers to open the app folder.
     */
    private void copyAllAssets() {
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {

			files = assetManager.list("tones"+File.separator+current_cat);

		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}


		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Boolean prefSaveAudioFolder = prefs.getBoolean("saveAudioFolder", true);
		String path = "";
		if (!prefSaveAudioFolder) {
			path = FileUtils.getAppPath()+current_cat;
		} else {
				path = FileUtils.getAppPath()+current_cat;
		}

		// When the listing failed, files is null and the loop is skipped, but the completion
		// dialog is still shown.
		if (files != null) for (String filename : files) {
			InputStream in = null;
			OutputStream out = null;
			try {
				String assetPath = "tones"+File.separator +current_cat+"/"+filename;
				in = assetManager.open(assetPath);

				File outFile;

				final String state = Environment.getExternalStorageState();
				// With storage not mounted, the files go flat into internal storage instead of a
				// category folder.
				if (Environment.MEDIA_MOUNTED.equals(state)) {
					File dir = new File(path);
					dir.mkdirs();
					outFile = new File(dir, filename);
				} else {
					outFile = new File(getFilesDir(), filename);
				}

				out = new FileOutputStream(outFile);
				copyFileAll(in, out);

			} catch (IOException e) {
				// A failed file is logged and the loop goes on to the next file.
				Log.e("tag", "Failed to copy asset file: " + filename, e);
			}
			finally {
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


		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage(current_cat+" "+getResources().getString(R.string.album_saved))
				.setCancelable(true)
				.setPositiveButton(R.string.view_files,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Opens the app folder rather than the category subfolder.
								jumpToFolder(FileUtils.getAppPath());
							}

						}
				)
				.setNegativeButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		builder.show();
	}

	/**
	 * Tries a view intent for the folder path; if starting it throws, it retries with a
	 * get-content intent. An exception from the second attempt is not caught.
	 */
	private void jumpToFolder(String filePath) {
		try {
			Uri selectedUri = Uri.parse(filePath);
			Intent intFolder = new Intent(Intent.ACTION_VIEW);
			intFolder.putExtra("CONTENT_TYPE", "*/*");
			intFolder.putExtra("android.intent.extra.LOCAL_ONLY", true);
			intFolder.addCategory(Intent.CATEGORY_OPENABLE);
			intFolder.setDataAndType(selectedUri,"file/*");
			startActivity(intFolder);
		} catch (Exception e) {
			Uri selectedUri = Uri.parse(filePath);
			Intent intFolder = new Intent(Intent.ACTION_GET_CONTENT);
			intFolder.putExtra("CONTENT_TYPE", "*/*");
			intFolder.putExtra("android.intent.extra.LOCAL_ONLY", true);
			intFolder.addCategory(Intent.CATEGORY_OPENABLE);
			intFolder.setDataAndType(selectedUri, "file/*");
			startActivity(intFolder);
		}
	}

	/**
	 * Same 1024-byte chunk copy as copyFile.
	 */
	private void copyFileAll(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
	}

	/**
	 * Each true flag copies the chosen tone's asset into its own folder under the media root:
	 * ringtones, notifications or alarms. It then registers the copy with MediaStore. With blnSet
	 * false the copies are only registered and one "saved" toast is shown; with blnSet true the
	 * matching system default is also changed. On API 23 and up, callers must already hold
	 * write-settings permission.
	 */
	public void setTone(boolean blnRingtone, boolean blnNotification, boolean blnAlarm, boolean blnSet) {

		AssetManager assetManager = getAssets();
		InputStream in = null;
		OutputStream out = null;
		// Built from current_tone, so callers must make sure it is not null; the menu handlers
		// check this.
		filePath = "tones" + File.separator + current_cat + "/" + current_tone.getFileString() + ".mp3";
		fileName = current_tone.getFileString() + ".mp3";
		// try-with-resources closes the descriptor; when the open fails, the retriever keeps its
		// previous source.
		try (AssetFileDescriptor fd = assetManager.openFd(filePath)) {
			metaRetriver.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		} catch (IOException e) {
			Log.e("tag", "Failed to read asset file: " + filePath, e);
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Boolean prefSaveAudioFolder = prefs.getBoolean("saveAudioFolder", true);
		Boolean prefCustomFolder = prefs.getBoolean(Constants.PREFS_CUSTOM_FOLDER, false);
		String prefSaveLocation = prefs.getString(Constants.PREFS_CUSTOM_FOLDER_LOC, Constants.PATH_MEDIA);

		String strMediaPath = Constants.PATH_MEDIA;

		// The custom location is used only when the custom-folder flag is on; otherwise the fixed
		// media path applies.
		if(prefCustomFolder) {
			strMediaPath = prefSaveLocation;
		}
		String pathRingtones = "";
		String pathNotifications = "";
		String pathAlarms = "";
		if (!prefSaveAudioFolder) {
			// With media root M and the tone "Bell", the ringtone copy goes to
			// M/ringtones/Bell.mp3.
			pathRingtones = strMediaPath + "/ringtones";
			pathNotifications = strMediaPath + "/notifications";
			pathAlarms = strMediaPath + "/alarms";
		} else {
			pathRingtones = strMediaPath + "/ringtones";
			pathNotifications = strMediaPath + "/notifications";
			pathAlarms = strMediaPath + "/alarms";
		}

		File outFile = null;
		if (blnRingtone) {
			try {
				in = assetManager.open(filePath);
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filePath, e);
			}

			try {

				File dir = new File(pathRingtones);
				// Folders are created on demand; an existing folder is fine.
				dir.mkdirs();
				outFile = new File(dir, fileName);

				out = new FileOutputStream(outFile);

				byte[] buffer = new byte[1024];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);

				}

			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filePath, e);
				// A copy that failed is neither registered nor set.
				Toast.makeText(this, R.string.lbl_error_no_save, Toast.LENGTH_SHORT).show();
				// Returning here also skips the notification and alarm steps of the same call.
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
			// Checked after the copy, so it is true whenever the file is now present.
			boolean blnSaved = outFile.exists();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.DATA, outFile.getAbsolutePath());
			// The title is the file name without ".mp3": "Bell.mp3" becomes "Bell".
			values.put(MediaStore.Audio.Media.TITLE, fileName.replace(".mp3", ""));
			values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.SIZE, outFile.length());
			// These values come from metaRetriver, which setTone pointed at the chosen tone.
			values.put(MediaStore.Audio.Media.ARTIST, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
			values.put(MediaStore.Audio.Media.DURATION, metaRetriver .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			// Marks the row as a ringtone so ringtone pickers list it.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(outFile.getAbsolutePath());

			// Remove any existing media entry for this file before inserting it again
			if(blnSaved){
				String selectedFilePath = outFile.getAbsolutePath();
				Uri selectedUri = MediaStore.Audio.Media
						.getContentUriForPath(selectedFilePath);
				getContentResolver()
						.delete(selectedUri,
								MediaStore.MediaColumns.DATA + "=?",
								new String[]{selectedFilePath});
			}

			Uri newUri = getContentResolver()
					.insert(uri, values);

			if (blnSet) {

				// Sets the default through RingtoneManager and also writes the setting directly;
				// the success toast sits after the write inside the try, so it shows only when the
				// write did not throw.
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_RINGTONE, newUri);
				try {
					Settings.System.putString(
							getContentResolver(),
							Settings.System.RINGTONE,
							newUri.toString());

					Toast.makeText(this,
							R.string.ringtone_set_successfully,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
		}

		// Same steps as the ringtone block, into the notifications folder, with the row marked as
		// a notification sound.
		if (blnNotification) {

			try {
				in = assetManager.open(filePath);
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filePath, e);
			}

			try {

				File dir = new File(pathNotifications);
				dir.mkdirs();
				// outFile is reassigned, so the checks below refer to this block's copy.
				outFile = new File(dir, fileName);

				out = new FileOutputStream(outFile);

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

			boolean blnSaved = outFile.exists();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.DATA,
					outFile.getAbsolutePath());
			values.put(MediaStore.Audio.Media.TITLE,
					fileName.replace(".mp3", ""));
			values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.ARTIST, metaRetriver .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
			values.put(MediaStore.Audio.Media.DURATION, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(outFile.getAbsolutePath());
			
			if(blnSaved){
				String selectedFilePath = outFile.getAbsolutePath();
				Uri selectedUri = MediaStore.Audio.Media.getContentUriForPath(selectedFilePath);
				getContentResolver().delete(selectedUri,MediaStore.MediaColumns.DATA+ "=?",new String[]{selectedFilePath});
			}
			
			Uri newUri = getContentResolver()
					.insert(uri, values);
			
			if (blnSet) {

				// Sets the default notification sound to the new row.
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_NOTIFICATION, newUri);
				try {
					Settings.System
							.putString(getContentResolver(),
									Settings.System.NOTIFICATION_SOUND,
									newUri.toString());

					Toast.makeText(
							this,
							R.string.notification_tone_set_successfully,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
		}

		// Same steps into the alarms folder, with the row marked as an alarm sound.
		if (blnAlarm) {
			try {
				in = assetManager.open(filePath);
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filePath, e);
			}

			try {

				File dir = new File(pathAlarms);
				dir.mkdirs();
				outFile = new File(dir, fileName);

				out = new FileOutputStream(outFile);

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

			boolean blnSaved = outFile.exists();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Audio.Media.DATA, outFile.getAbsolutePath());
			values.put(MediaStore.Audio.Media.TITLE, fileName.replace(".mp3", ""));
			values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.Audio.Media.SIZE, outFile.length());
			values.put(MediaStore.Audio.Media.ARTIST, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
			values.put(MediaStore.Audio.Media.DURATION, metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			values.put(MediaStore.Audio.Media.IS_ALARM, true);

			Uri uri = MediaStore.Audio.Media
					.getContentUriForPath(outFile.getAbsolutePath());
			
			if(blnSaved){
				String selectedFilePath = outFile.getAbsolutePath();
				Uri selectedUri = MediaStore.Audio.Media
						.getContentUriForPath(selectedFilePath);
				getContentResolver()
						.delete(selectedUri,
								MediaStore.MediaColumns.DATA + "=?",
								new String[]{selectedFilePath});
			}
			
			Uri newUri = getContentResolver()
					.insert(uri, values);
			
			if (blnSet) {

				// Sets the default alarm sound to the new row.
				RingtoneManager.setActualDefaultRingtoneUri(this,
						RingtoneManager.TYPE_ALARM, newUri);
				try {
					Settings.System.putString(getContentResolver(),
							Settings.System.ALARM_ALERT, newUri.toString());

					Toast.makeText(this,
							R.string.alarm_tone_set_successfully,
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}
		}

		// Without blnSet no "set" toast has been shown, so a single "saved" toast confirms the
		// copies.
		if(!blnSet){
			Toast.makeText(this, R.string.tone_saved_seccessfully, Toast.LENGTH_SHORT).show();						
		}
	}
	/**
	 * Shows a dialog that cannot be cancelled by tapping outside; Ok opens the system
	 * write-settings screen for this package, and Cancel only closes it. title completes the
	 * message, e.g. "ringtone".
	 */
	public void allowwriteSetting(String title){

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.app_name));
		builder.setMessage("Please allow \u2018Write settings\u2019 to "+title)
				.setCancelable(false)
				.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
								intent.setData(Uri.parse("package:" + getPackageName()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
		builder.show();
	}
	
	/**
	 * Returns the DATA column of the first row for a content URI, or the URI's own path when the
	 * query gives no cursor; it expects at least one row when a cursor is returned.
	 */
	private String getRealPathFromURI(Uri contentURI) {
	    Cursor cursor = getContentResolver().query(contentURI, null, null, null, null); 

	    if (cursor == null) 
	         return contentURI.getPath();

	    cursor.moveToFirst(); 

	    int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA); 
	    String result = cursor.getString(idx);

	    // The cursor is closed only after the value has been read from it.
	    cursor.close();

	    return result;
	}
}
