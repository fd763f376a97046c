/*
 * Downloads a tone in two variants, looping and non-looping, saves them into ringtone,
 * notification and alarm folders, registers each saved file in the MediaStore audio table and can
 * make it the system default. The work runs off the UI thread: doInBackground calls downloadXML,
 * and onPostExecute passes its result to the listener on the UI thread. The looping bytes feed the
 * ringtone and alarm copies, and the non-looping bytes feed the notification copy. The constructor
 * fixes every choice, and downloadXML fills in url and urlNoloop when it runs.
 */
package com.obmera.adapters;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.provider.Settings;

import com.obmera.MyApplication.MyApplication;
import com.obmera.complete.Constants;
import com.obmera.complete.NetworkCallListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Runs once per execute; it takes no parameters and publishes no progress, and its result type is
 * a list of byte arrays.
 */
public class ToneDownloader extends AsyncTask<Void, Integer, ArrayList<byte[]>> {

	 private Context context;
	 private NetworkCallListener listener = null;
	 /**
	  * Built by downloadXML from category, file type and file name; they are null before the task
	  * runs.
	  */
	 private String url,urlNoloop,category;
	 private String strFileString;
	 /**
	  * Which of the three folders to fill, and whether to make each new entry the system default.
	  */
	 private boolean blnRingtone,blnNotification,blnAlarm,blnSet;
	 private boolean prefSaveAudioFolder,prefCustomFolder;
	 private String  prefSaveLoc,strToneFileType;
	 private Uri uriContact;


	 /**
	  * Stores every option and does no work; prefSaveAudioLocation becomes prefSaveAudioFolder,
	  * which decides whether an extra "audio" level is added to the paths.
	  */
	 public ToneDownloader(Context context,NetworkCallListener listener,String strCategory,String strFileString,
			 boolean blnRingtone,boolean blnNotification,boolean blnAlarm,boolean blnSet,Uri uriContact,
			 boolean prefSaveAudioLocation,String prefSaveLoc,boolean prefCustomFolder,String strToneFileType) 
	 {
		  this.context = context;
		  this.listener = listener; 
		  this.strFileString=strFileString;
		  this.blnAlarm=blnAlarm;
		  this.blnNotification=blnNotification;
		  this.blnRingtone=blnRingtone;
		  this.blnSet=blnSet;
		  this.uriContact=uriContact;
		  this.prefSaveAudioFolder=prefSaveAudioLocation;
		  this.prefCustomFolder=prefCustomFolder;
		  this.prefSaveLoc=prefSaveLoc;
		  this.category=strCategory;
		  this.strToneFileType=strToneFileType;
	 }
	  
	  @Override
	  protected void onPreExecute() { }
	 
	  @Override
	  protected ArrayList<byte[]> doInBackground(Void... arg0) {
		  return downloadXML();
	  }
	  
	  @Override
	  protected void onProgressUpdate(Integer... values) { }
	  
	  @Override
	  protected void onPostExecute(ArrayList<byte[]> result) {
		  // downloadXML returns null on every path, so the listener gets null whether or not files
		  // were saved.
		  listener.onNetworkCallComplete(result);
	  }

		/**
		 * Checks both URLs, downloads whatever exists, creates the three folders and then writes
		 * and registers one copy per requested type, in the fixed order ringtone, notification,
		 * alarm.
		 */
		private ArrayList<byte[]> downloadXML() 
		{
			byte[] buffer = null, bufferNOLOOP = null;
			String strFilePath,strFilePathN,strFilePathA,filename,strMediaPath;
			
			// An empty file type becomes the "default" path segment; a null type would throw here.
			if (strToneFileType.compareTo("") == 0)
				strToneFileType="default";
			
			// Only spaces are encoded. For example, category "Cat Sounds" and file "My Tone.ogg"
			// with the default type end in "/Cat%20Sounds/default/loop/My%20Tone.ogg".
			url = "http://www.tones.example/rcp//tones/complete/"+category.replaceAll(" ", "%20") +"/"+ strToneFileType +"/loop/" + strFileString.replaceAll(" ", "%20"); // loop
			urlNoloop = "http://www.tones.example/rcp//tones/complete/"+category.replaceAll(" ", "%20") +"/"+ strToneFileType +"/noloop/" + strFileString.replaceAll(" ", "%20"); // noloop

			Boolean fileexistloop,fileexistnoloop;
			fileexistloop = MyApplication.getInstance().checkfileexist(url);
			fileexistnoloop = MyApplication.getInstance().checkfileexist(urlNoloop);

			// When neither variant is reported as existing, nothing is downloaded and no folder is
			// created.
			if ((fileexistloop == false) && (fileexistnoloop == false))
				return (null);

			ByteArrayOutputStream stream; // null when a download fails, so its buffer stays null
			// A download is tried only for a URL that passed its check. If a download fails, its
			// buffer stays null, so the copies that need it are skipped.
			if (fileexistloop == true && (stream = downloadFile(url)) != null)
				buffer = stream.toByteArray(); // get the file as a byte array for looping
			if (fileexistnoloop == true && (stream = downloadFile(urlNoloop)) != null)
				bufferNOLOOP = stream.toByteArray(); // get the file as a byte array without looping
			
        	/* Create the Media Folder if it doesn't exist */
        	strMediaPath = Constants.PATH_MEDIA; // this is the default path
        	if (prefCustomFolder == true) 
        		strMediaPath = prefSaveLoc; // use the custom location

        	// With base path M, this gives "M/ringtones"; with the audio preference set, it gives
        	// "M/audio/ringtones" and the matching notification and alarm folders.
        	if (prefSaveAudioFolder == false) { // no extra audio folder
        		strFilePath = strMediaPath + "/ringtones";
        		strFilePathN = strMediaPath  + "/notifications";
            	strFilePathA = strMediaPath  + "/alarms";
        	}
        	else { // Do we want to create an extra folder for audio files
        		strFilePath = strMediaPath + "/audio/ringtones";
        		strFilePathN = strMediaPath  + "/audio/notifications";
            	strFilePathA = strMediaPath  + "/audio/alarms";
        	}
        	
    		filename = strFileString;		
    		// All three folders are created even when only one type is requested. The result of
    		// mkdirs is ignored, so a missing folder shows up later as a failed write that returns
    		// null.
    		File theDirectory = new File(strFilePath);
    		theDirectory.mkdirs();
			
    		File theDirectory2 = new File(strFilePathN);
    		theDirectory2.mkdirs();

    		File theDirectory3 = new File(strFilePathA);
    		theDirectory3.mkdirs();

    		// Rejects a file name that resolves outside any of the three folders, such as
    		// "../x.ogg". All three checks run before anything is written.
    		if (!isInsideDirectory(theDirectory, new File(theDirectory, filename))
    				|| !isInsideDirectory(theDirectory2, new File(theDirectory2, filename))
    				|| !isInsideDirectory(theDirectory3, new File(theDirectory3, filename)))
    			return (null);

    		if (blnRingtone == true) {
	    		File file = new File(theDirectory,filename);	    		
	    		Uri newUri;
	    		boolean exists = file.exists();
	    		// Drops the last four characters, so "Meow.ogg" gets the title "Meow"; the name is
	    		// expected to end in a four-character extension.
	    		String filenoext = strFileString.substring(0,strFileString.length()-4); // remove the file .ogg for the title
	    		
	        	// Acts when there is new data and no file yet, or when the file exists and setting
	        	// is requested. An existing file with blnSet false is left alone. An existing file
	        	// with no new data but blnSet true is registered again without being rewritten.
	        	if ((buffer != null && !exists) || (exists == true && blnSet ==true)) { // filepath has the file
	        		    		
			    	// A write error returns before the MediaStore is touched, so no entry points
			    	// at a partial file.
			    	if (buffer != null) try (FileOutputStream save = new FileOutputStream(file)) { // else the existing file is set
			    		save.write(buffer);		    		
			    		save.flush();
			    		save.close();  			    		
			    	} catch (FileNotFoundException e) { return (null); } // nothing is registered for a failed write
			    	catch (IOException e) { return (null); } 	
	        		
			    	// The flags mark this row as a ringtone only; the notification and alarm
			    	// branches flip the matching flag.
			    	ContentValues values = new ContentValues();
		    		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		    		values.put(MediaStore.MediaColumns.TITLE, filenoext);
		    		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		    		values.put(MediaStore.Audio.Media.ARTIST, "rcpringtones");
		    		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		    		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		    		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		    		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		    		// Chooses the audio content table that matches the storage the path lives on.
		    		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
	
		    		// Deleting the row whose DATA equals this path before the insert keeps one
		    		// MediaStore row per file.
		    		if (exists == true) {
			    		// remove it from the database
			    		context.getContentResolver().delete(uri,MediaStore.MediaColumns.DATA + "=?",new String[]{file.getAbsolutePath()});
		    		}

		    		// The insert returns the URI of the new row, which is what the default
		    		// settings point at.
		    		newUri = context.getContentResolver().insert(uri, values);
		    		
        			// The default is set through RingtoneManager and also written to
        			// Settings.System; any exception from the second write is swallowed.
        			if (blnSet) { // set in system settings
        				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
        		        try {
        		        	Settings.System.putString(context.getContentResolver(), Settings.System.RINGTONE, newUri.toString());
                		} catch (Exception e) {}   
        			}
	        	}
    		}  // Ringtone	

    		if (blnNotification == true) {    				
	    		File fileN = new File(theDirectory2,filename);
	    		Uri newUri;
	    		String filenoext = strFileString.substring(0,strFileString.length()-4); // remove the file .ogg for the title
	    		boolean exists = fileN.exists();
        		// Same rule as the ringtone branch, but it uses the non-looping bytes and the
        		// notification folder.
        		if ((bufferNOLOOP != null && !exists) || (exists == true && blnSet ==true)) {
        			
			    	if (bufferNOLOOP != null) try (FileOutputStream save = new FileOutputStream(fileN)) {
			    		save.write(bufferNOLOOP);		    		
			    		save.flush();
			    		save.close();   			    		
			    	} catch (FileNotFoundException e) { return (null); } 
			    	catch (IOException e) { return (null); } 
			    	
			    	ContentValues values = new ContentValues();
		    		values.put(MediaStore.MediaColumns.DATA, fileN.getAbsolutePath());
		    		values.put(MediaStore.MediaColumns.TITLE, filenoext);
		    		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		    		values.put(MediaStore.Audio.Media.ARTIST, "rcpringtones");
		    		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		    		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		    		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		    		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		    		Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileN.getAbsolutePath());

		    		if (exists == true) {
			    		context.getContentResolver().delete(uri,MediaStore.MediaColumns.DATA + "=?",new String[]{fileN.getAbsolutePath()});
		    		}

		    		newUri = context.getContentResolver().insert(uri, values);

        			if (blnSet) {
        				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
        		        try {
        		        	Settings.System.putString(context.getContentResolver(), Settings.System.NOTIFICATION_SOUND, newUri.toString());
                		} catch (Exception e) {}          		     		           		        					
        			}  					
        		} // filepath
    		} // Notification
    		
    		// Unlike the other two branches, the alarm copy is written only when looping bytes
    		// exist, and it overwrites any existing file whatever blnSet says. Without those
    		// bytes, an existing alarm file is not registered again.
    		if (blnAlarm == true) {    				    			
	    		File fileA = new File(theDirectory3,filename);
	    		Uri newUri;
	    		String filenoext = strFileString.substring(0,strFileString.length()-4); // remove the file .ogg for the title
	    		boolean exists = fileA.exists();
        		if (buffer != null) {

			    	try (FileOutputStream save = new FileOutputStream(fileA)) {
			    		save.write(buffer);		    		
			    		save.flush();
			    		save.close();  
			    	} catch (FileNotFoundException e) { return (null); } 
			    	catch (IOException e) { return (null); } 
			    	
	    			ContentValues values = new ContentValues();
		    		values.put(MediaStore.MediaColumns.DATA, fileA.getAbsolutePath());
		    		values.put(MediaStore.MediaColumns.TITLE, filenoext);
		    		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg");
		    		values.put(MediaStore.Audio.Media.ARTIST, "rcpringtones");
		    		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		    		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		    		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		    		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		    		Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileA.getAbsolutePath());

		    		if (exists == true) {
			    		context.getContentResolver().delete(uri,MediaStore.MediaColumns.DATA + "=?",new String[]{fileA.getAbsolutePath()});
		    		}

		    		newUri = context.getContentResolver().insert(uri, values);

        			// For alarms, only RingtoneManager is updated; nothing is written to
        			// Settings.System.
        			if (blnSet) {
        				RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
        			}
        		}
    		}  // Alarm
    		// Reached after all requested branches; files and MediaStore rows are the real output.
    		return (null);
		}
	   	
	    // Extracts the file from the URL and puts it into a byte array stream 
	    private ByteArrayOutputStream downloadFile(String url) {
	   		
	       	// Reads the whole response into memory. Any exception, including a bad URL or a
	       	// network error, yields null, which the caller treats as "no data".
	       	try {
	       		
		        URL soundUrl = new URL(url);
		        InputStream is = soundUrl.openStream();
		        ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		        
		        byte[] data = new byte[16384];
		        
		        while (true) {
		            // A read may return fewer bytes than the 16 KB buffer holds, so only nRead
		            // bytes are copied; -1 marks the end of the stream.
		            int nRead = is.read(data, 0, data.length);
		            if (nRead == -1)            
		                break;
		            bytestream.write(data, 0, nRead);
		        } 
		        is.close();
		        bytestream.flush();
		
		        return bytestream;
	       	} catch (Exception e) {
	           return null;
	       	}
	    }

	    // Checks that the file resolves to a location within the given directory
	    private static boolean isInsideDirectory(File directory, File file) {
	    	try {
	    		// Canonical paths resolve ".." and links before the comparison.
	    		String base = directory.getCanonicalPath();
	    		String target = file.getCanonicalPath();
	    		// The trailing separator stops sibling folders from matching: base "/m/ringtones"
	    		// does not accept "/m/ringtones2/a.ogg". An IOException counts as outside.
	    		return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
	    	} catch (IOException e) {
	    		return false;
	    	}
	    }

		/**
		 * Null until downloadXML has run on the background thread.
		 */
		public String getUrlNoloop() {
			return urlNoloop;
		}

		/**
		 * downloadXML overwrites this value unconditionally, so setting it before execute does not
		 * change which URL is downloaded.
		 */
		public void setUrlNoloop(String urlNoloop) {
			this.urlNoloop = urlNoloop;
		}
}
