/*
 * Builds a screen of volume sliders, one for each of six audio streams (system, ringer,
 * notification, media, alarm and voice call). Each slider starts at the stream's current level
 * from AudioManager and writes every change straight back to that stream. onCreate inflates the
 * layout, applies a light font to the title bar and labels, wires the sliders, then hides the
 * ringer row on devices that report no phone radio. The back button closes the activity. The
 * context button sets intMenu and opens a context menu on demand, whose help entry starts a
 * separate screen.
 */
package com.gardanor;

import MyApplications.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obmera.complete.R;

public class VolumeActivity extends Activity implements View.OnClickListener {
	/**
	 * Selects which context menu gets built. The menu button sets it to MENU_CONTEXT, and only
	 * MENU_CONTEXT adds an entry.
	 */
	private int intMenu = 0;
	/**
	 * Shared by all six slider listeners. Each block in setupControls reassigns it from the same
	 * system service, so every listener calls setStreamVolume on the instance fetched last.
	 */
	private AudioManager audioManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run first, because every findViewById in setupTitleBar, setupControls and the
		// telephony check below depends on the inflated layout.
		setContentView(R.layout.activity_volume);
		
		setupTitleBar();
		
		setupControls();
		
		// devices without telephony get no ringer control
		boolean blnTablet = false;
	    // PHONE_TYPE_NONE is reported when the device has no telephony radio, such as a Wi-Fi-only
	    // tablet; that is the only case that hides the ringer row.
	    TelephonyManager manager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
	    if (manager.getPhoneType()==TelephonyManager.PHONE_TYPE_NONE) {
	        blnTablet = true;
	    }
	    
	    if (blnTablet) {
			// textView3 is hidden together with seekRinger, so it acts as that slider's label.
			TextView textRinger = (TextView)findViewById(R.id.textView3);
	        SeekBar seekRinger = (SeekBar)findViewById(R.id.seekRinger);
	        
	        textRinger.setVisibility(View.GONE);
	        seekRinger.setVisibility(View.GONE);
	    }
	}
	
	private void setupTitleBar() {
		
		TextView title = (TextView)findViewById(R.id.sub_title_label);		
		View btnContext = findViewById(R.id.btnContext);
		View btnBack = findViewById(R.id.btnBack);
		btnContext.setOnClickListener(this);		
		btnBack.setOnClickListener(this);
		
		// createFromAsset throws if the font file is missing from assets, and onCreate does not
		// catch it.
		Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");		
		title.setTypeface(tfLight);
	}
	
	private void setupControls() {
		TextView text2 = (TextView)findViewById(R.id.textView2);
		TextView text3 = (TextView)findViewById(R.id.textView3);
		TextView text4 = (TextView)findViewById(R.id.textView4);
		TextView text5 = (TextView)findViewById(R.id.textView5);
		TextView text6 = (TextView)findViewById(R.id.textView6);
		TextView text7 = (TextView)findViewById(R.id.textView7);
		// The light font is applied to the slider labels textView2 through textView7.
		Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");		
		text2.setTypeface(tfLight);
		text3.setTypeface(tfLight);
		text4.setTypeface(tfLight);
		text5.setTypeface(tfLight);
		text6.setTypeface(tfLight);
		text7.setTypeface(tfLight);
		
		// Each stream has its own try block, so a failure in one (a missing view or an
		// AudioManager exception) is logged and the remaining sliders are still set up.
		try {
			// Each block calls setVolumeControlStream, and each call replaces the previous one, so
			// after setupControls the hardware volume keys adjust STREAM_VOICE_CALL, the last
			// stream set.
			setVolumeControlStream(AudioManager.STREAM_SYSTEM);
			final SeekBar seekSystem = (SeekBar)findViewById(R.id.seekSystem);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The slider range is the stream's own step count: if getStreamMaxVolume returns 7,
			// progress runs 0 to 7 and maps one-to-one to the volume index without scaling.
			// Setting max before progress keeps the current level from being clamped by the old
			// range.
			seekSystem.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
			// The progress is set before the listener is attached, so loading the current level
			// does not trigger a setStreamVolume call.
			seekSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));			
			seekSystem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// fromUser is ignored, so programmatic changes are written too. Flags 0 means
					// no system volume panel is shown and no feedback sound is played.
					audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
				}
			});
		} catch (Exception e) {
			// Logged at debug level only; the slider stays with its layout defaults and no
			// listener.
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		try {
			setVolumeControlStream(AudioManager.STREAM_RING);
			final SeekBar seekRinger = (SeekBar)findViewById(R.id.seekRinger);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			seekRinger.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
			seekRinger.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));			
			seekRinger.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// The ringer slider stays wired even when onCreate hides it on devices without
					// telephony.
					audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
				}
			});
		} catch (Exception e) {
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		try {
			setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
			final SeekBar seekNotification = (SeekBar)findViewById(R.id.seekNotification);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			seekNotification.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			seekNotification.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));			
			seekNotification.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
				}
			});
		} catch (Exception e) {
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		try {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			final SeekBar seekMedia = (SeekBar)findViewById(R.id.seekMusic);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			seekMedia.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			seekMedia.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));			
			seekMedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			});
		} catch (Exception e) {
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		try {
			setVolumeControlStream(AudioManager.STREAM_ALARM);
			final SeekBar seekAlarm = (SeekBar)findViewById(R.id.seekAlarms);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			seekAlarm.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
			seekAlarm.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));			
			seekAlarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
				}
			});
		} catch (Exception e) {
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		try {
			// The last setVolumeControlStream call, so this stream is the one the volume keys
			// control while this screen is shown.
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			final SeekBar seekCall = (SeekBar)findViewById(R.id.seekCall);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			seekCall.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
			seekCall.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));			
			seekCall.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}
		 
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
				}
			});
		} catch (Exception e) {
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
	}

  	// using CONTEXT MENU
  	@Override
  	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
  		// intMenu is set only by the context button and is never reset, so once that button has
  		// been pressed, every later context menu built here gets the help entry.
  		if(intMenu==Constants.MENU_CONTEXT) {
  			// The item id must match the HELP case in onContextItemSelected.
  			menu.add(Menu.NONE, Constants.MENU_ITEM_HELP, Menu.NONE, this.getResources().getString(R.string.lbl_help));
  		}
  	}
  	
  	// SET ACTIONS FOR FIRST LEVEL MENU BUTTONS WITH ID's
  	@Override
  	public boolean onContextItemSelected(MenuItem item) {
  		Intent intent = null;
  	 
  		// Any other item id does nothing, yet still returns true, which marks the selection as
  		// handled.
  		switch(item.getItemId()) {
        case Constants.MENU_ITEM_OPTIONS:
        	// PREFERENCES
        	intent = new Intent(this, PreferencesActivity.class);
        	startActivity(intent);
        	break;
        case Constants.MENU_ITEM_HELP:
        	// HELP
        	intent = new Intent(this, HelpActivity.class);
        	startActivity(intent);
        	break;
  		}
  	 
  		return true;
  	}
 	
	@Override 
    public void onClick(View v) {
        try {
        	switch (v.getId()) {
		    	case R.id.btnBack:
		    		finish();
		    		break;
		        case R.id.btnContext:
		        	// Must be set before openContextMenu, because that call builds the menu
		        	// through onCreateContextMenu, which reads intMenu.
		        	intMenu = Constants.MENU_CONTEXT;
		        	// The button is registered only while openContextMenu runs and is unregistered
		        	// right after, so a long press on it does not open the menu on its own.
		        	registerForContextMenu(v);
		        	openContextMenu(v);
		        	unregisterForContextMenu(v);
		            break;
        	} 
        } catch (Exception e) {
			// An exception from finishing or from opening the menu is logged rather than
			// propagated, so the click is silently dropped.
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
        }
	}
}
