/*
 * Shows six volume sliders, one each for the system, ringer, notification, media, alarm and
 * voice-call streams, and keeps each slider in step with AudioManager. onCreate inflates the
 * layout and styles the title bar and labels with a light font. It then binds every slider to its
 * stream, and hides the ringer row when the device reports no phone radio. The context button
 * opens a menu whose items depend on intMenu, which onClick sets just before opening it and
 * onCreateContextMenu reads. Other clicks start the preferences, categories, favorites or help
 * screens, or close this one.
 */
package com.obmera.complete;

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
import android.view.MenuItem;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gardanor.CatsActivity;
import com.gardanor.FavsActivity;
import com.gardanor.HelpActivity;
import com.gardanor.PreferencesActivity;

public class VolumeActivity extends Activity implements View.OnClickListener {

	/**
	 * Selects which items onCreateContextMenu adds; onClick sets it to MENU_CONTEXT or MENU_SOCIAL
	 * right before the menu opens.
	 */
	private int intMenu = 0;
	/**
	 * Assigned in setupControls and read by every slider listener at the moment it fires, so it
	 * must be set before any slider can move.
	 */
	private AudioManager audioManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volume);
		
		// Both setup calls look up views inflated by setContentView, so they must come after it.
		setupTitleBar();
		setupControls();
		
		// Runs after setupControls, so the ringer slider is already bound; on a device with no
		// phone radio its label and slider are only hidden, and GONE also removes the space they
		// took in the layout.
		TelephonyManager tm = (TelephonyManager)this.getApplicationContext().getSystemService(TELEPHONY_SERVICE);
		if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE){
			TextView textRinger = (TextView) this.findViewById(R.id.textView3);
			SeekBar seekRinger = (SeekBar) this.findViewById(R.id.seekRinger);
			textRinger.setVisibility(View.GONE);
			seekRinger.setVisibility(View.GONE);
		}

	}
	
	/**
	 * Wires only the back and context buttons to onClick, and gives the title the same light font
	 * asset as the slider labels.
	 */
	private void setupTitleBar(){
		TextView title = (TextView) this.findViewById(R.id.sub_title_label);
		View btnContext = this.findViewById(R.id.btnContext);
		View btnBack = this.findViewById(R.id.btnBack);
		btnContext.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");
		title.setTypeface(tfLight);
	}
	
	/**
	 * Styles the six labels, then binds six sliders to six streams in one repeated pattern: range
	 * from 0 to the stream's maximum, start at its current level, and write every later change
	 * straight back to that stream.
	 */
	private void setupControls(){
		TextView text2 = (TextView) this.findViewById(R.id.textView2);
		TextView text3 = (TextView) this.findViewById(R.id.textView3);
		TextView text4 = (TextView) this.findViewById(R.id.textView4);
		TextView text5 = (TextView) this.findViewById(R.id.textView5);
		TextView text6 = (TextView) this.findViewById(R.id.textView6);
		TextView text7 = (TextView) this.findViewById(R.id.textView7);
		
		Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");
		text2.setTypeface(tfLight);
		text3.setTypeface(tfLight);
		text4.setTypeface(tfLight);
		text5.setTypeface(tfLight);
		text6.setTypeface(tfLight);
		text7.setTypeface(tfLight);
		
		// Each stream has its own try block, so a failure for one slider is logged and the
		// remaining sliders are still set up.
		try{
			// setVolumeControlStream keeps only its latest value, so after all six blocks the
			// hardware volume keys on this screen act on STREAM_VOICE_CALL.
			this.setVolumeControlStream(AudioManager.STREAM_SYSTEM);
			SeekBar seekSystem = (SeekBar) this.findViewById(R.id.seekSystem);
	        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

	        // Slider steps equal volume indexes: a stream with maximum 7 and current level 5 gives
	        // a range of 0 to 7 starting at 5.
	        seekSystem.setMax( audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM));
	        seekSystem.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM));
	        
	        // The listener is attached after setProgress, so setting the initial position does not
	        // write the same level back to the stream.
	        seekSystem.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	        	
	        	public void onProgressChanged(SeekBar seekBar, int progress,
	        			boolean fromUser){
	        		// Runs for user drags and programmatic changes alike, since fromUser is not
	        		// checked; flags 0 asks for no volume panel and no feedback sound.
	        		audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, progress, 0);
	        	}
				
				public void onStartTrackingTouch(SeekBar seekBar) {}

				public void onStopTrackingTouch(SeekBar seekBar) {}
	        });
		}
		catch (Exception e){
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		try{
			// The ringer slider is bound here even on devices where onCreate later hides it.
			this.setVolumeControlStream(AudioManager.STREAM_RING);
			SeekBar seekRinger = (SeekBar) this.findViewById(R.id.seekRinger);
			// Initialize the Audio Manager to get information about the ringer
	        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

	        seekRinger.setMax( audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
	        seekRinger.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_RING));
	        
	        seekRinger.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	        	
	        	public void onProgressChanged(SeekBar seekBar, int progress,
	        			boolean fromUser){
	        		audioManager.setStreamVolume(AudioManager.STREAM_RING, progress, 0);
	        	}
				
				public void onStartTrackingTouch(SeekBar seekBar) {}

				public void onStopTrackingTouch(SeekBar seekBar) {}
	        });
		}
		catch (Exception e){
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		try{
			this.setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);
			SeekBar seekNotification = (SeekBar) this.findViewById(R.id.seekNotification);
	        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

	        seekNotification.setMax( audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
	        seekNotification.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
	        
	        seekNotification.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	        	
	        	public void onProgressChanged(SeekBar seekBar, int progress,
	        			boolean fromUser){
	        		audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, progress, 0);
	        	}
				
				public void onStartTrackingTouch(SeekBar seekBar) {}

				public void onStopTrackingTouch(SeekBar seekBar) {}
	        });
		}
		catch (Exception e){
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		
		try{
			this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
			SeekBar seekMedia = (SeekBar) this.findViewById(R.id.seekMusic);
	        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

	        seekMedia.setMax( audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
	        seekMedia.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	        
	        seekMedia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	        	
	        	public void onProgressChanged(SeekBar seekBar, int progress,
	        			boolean fromUser){
	        		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
	        	}
				
				public void onStartTrackingTouch(SeekBar seekBar) {}

				public void onStopTrackingTouch(SeekBar seekBar) {}
	        });
		}
		catch (Exception e){
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		try{
			this.setVolumeControlStream(AudioManager.STREAM_ALARM);
			SeekBar seekAlarm = (SeekBar) this.findViewById(R.id.seekAlarms);
	        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

	        seekAlarm.setMax( audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));
	        seekAlarm.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_ALARM));
	        
	        seekAlarm.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	        	
	        	public void onProgressChanged(SeekBar seekBar, int progress,
	        			boolean fromUser){
	        		audioManager.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
	        	}
				
				public void onStartTrackingTouch(SeekBar seekBar) {}

				public void onStopTrackingTouch(SeekBar seekBar) {}
	        });
		}
		catch (Exception e){
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
		try{
			this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			SeekBar seekCall = (SeekBar) this.findViewById(R.id.seekCall);
	        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

	        seekCall.setMax( audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL));
	        seekCall.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
	        
	        seekCall.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
	        	
	        	public void onProgressChanged(SeekBar seekBar, int progress,
	        			boolean fromUser){
	        		audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, progress, 0);
	        	}
				
				public void onStartTrackingTouch(SeekBar seekBar) {}

				public void onStopTrackingTouch(SeekBar seekBar) {}
	        });
		}
		catch (Exception e){
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}

	}
	
	/**
	 * Items are added only when intMenu is MENU_CONTEXT (set by btnContext), giving a single Help
	 * entry. For MENU_SOCIAL no items are added.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		if (intMenu == Constants.MENU_CONTEXT){
			menu.add(0, Constants.MENU_ITEM_HELP, 0, this.getResources().getString(R.string.lbl_help));
		}
	}
	
	/**
	 * Starts the preferences or help screen for a matching item id without closing this activity;
	 * every id, known or not, is reported as handled.
	 */
	public boolean onContextItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		case Constants.MENU_ITEM_OPTIONS:
			intent = new Intent(this, PreferencesActivity.class);
			this.startActivity(intent);
			return true;
		case Constants.MENU_ITEM_HELP:
			intent = new Intent(this, HelpActivity.class);
			this.startActivity(intent);
			return true;
		}
		return true;
	}

	/**
	 * Any exception while handling a click, such as a failed startActivity, is logged and
	 * swallowed so the screen stays open.
	 */
	public void onClick(View v) {
		try{
			Intent intent;
			switch (v.getId()) {
			// Settings opens on top of this screen, so back returns here; the categories,
			// favorites and help targets finish this activity instead.
			case R.id.btnPaneSettings:
				intent = new Intent(this, PreferencesActivity.class);
				this.startActivity(intent);
				break;
			case R.id.btnPaneCats:
				intent = new Intent(this, CatsActivity.class);
				this.startActivity(intent);
				this.finish();
				break;
			case R.id.btnPaneFavs:
				intent = new Intent(this, FavsActivity.class);
				this.startActivity(intent);
				this.finish();
				break;
			case R.id.btnPaneSocial:
				// intMenu must be set before openContextMenu, because onCreateContextMenu reads it
				// while building the menu.
				intMenu = Constants.MENU_SOCIAL;
				// Registering, opening and unregistering in one step shows the menu on a plain
				// click, and afterwards a long press on the button no longer opens it.
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
				break;
			case R.id.btnBack:
				this.finish();
				break;
			case R.id.btnContext:
				intMenu = Constants.MENU_CONTEXT;
				registerForContextMenu(v);
				openContextMenu(v);
				unregisterForContextMenu(v);
				break;
			case R.id.btnPaneHelp:
				intent = new Intent(this, HelpActivity.class);
				this.startActivity(intent);
				this.finish();
				break;
			}
		}
		catch (Exception e){
			Log.d(Constants.LOG_TAG, "Error: " + e.toString());
		}
		
	}
}
