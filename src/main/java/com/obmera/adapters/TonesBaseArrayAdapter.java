/*
 * Shows a list of tones and drives a progress bar on the selected row while that tone plays.
 * Subclasses supply each row's text, icon, length in milliseconds, favourite state and a one-shot
 * "play pressed" flag. When getView renders the selected row with that flag set, it clears the
 * flag, sizes the bar to the tone length and sends a message to mHandler. On Honeycomb and later,
 * the handler runs one ObjectAnimator; on older versions it steps the bar every 200 ms. getView,
 * the handler and stopAnimating share the current bar and its position and maximum, all on the UI
 * thread.
 */
package com.obmera.adapters;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obmera.complete.R;

public abstract   class TonesBaseArrayAdapter<T> extends  ArrayAdapter<T> {

	/**
	 * -1 means no row is selected, so every row is drawn plain.
	 */
	private int selectedItem = -1;
	private final int SHOW_PROGRESS = 0;
	/**
	 * Both the step added to the position and the delay in milliseconds between steps on older
	 * versions.
	 */
	private final int PROGRESS_SPEED = 200;
	private int intProgressPosition = 0, intProgressMax=0;
	private ProgressBar currentprogressbar = null;
	private ObjectAnimator animation = null;
	private Typeface tfLight; 

	// Creating a handler object that extends the one that comes with android
	protected Handler mHandler = new Handler() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void handleMessage(Message msg) { // message has been received
			switch (msg.what) {
	
			case SHOW_PROGRESS:
				
			   intProgressPosition += PROGRESS_SPEED;
			   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			        // One animator moves the bar to its maximum over intProgressMax milliseconds,
			        // so one message is enough. For example, a 3000 ms tone fills the bar in 3
			        // seconds.
			        animation = ObjectAnimator.ofInt(currentprogressbar, "progress", intProgressMax);
			        animation.setDuration(intProgressMax);
			        animation.setInterpolator(new LinearInterpolator());
			        // And then to start it, do...
			        animation.start();
			    }
			    else {
			    	// Each message advances the bar by 200 and reschedules itself while below the
			    	// maximum. With a maximum of 1000, the bar shows 200, 400, 600, 800 and 1000,
			    	// then stops after the fifth message.
			    	currentprogressbar.setProgress(intProgressPosition); // update the progress bar
					Message message = obtainMessage(SHOW_PROGRESS);
			
					if (intProgressPosition < intProgressMax) { 
						sendMessageDelayed(message, PROGRESS_SPEED);
					}
			    }
			    
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * This constructor leaves tfLight null, so rows keep the default typeface; only the
	 * two-argument form loads the light font.
	 */
	public TonesBaseArrayAdapter(Context context,int listItemLayoutResId,T[] tones) {
		super(context, listItemLayoutResId, tones);
		inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListItemLayoutResId = listItemLayoutResId;
	}
	
	public TonesBaseArrayAdapter(Context context,T[] tones) {
		// Uses the default row layout and loads the font from assets once for each adapter.
		this(context, R.layout.row_tone, tones);
		this.tfLight = Typeface.createFromAsset(context.getAssets(), "fonts/robotolight.ttf");		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Reuses a recycled row when the list offers one, and inflates a new row only when none is
		// available.
		View rowView = convertView;
		T toneData = getItem(position);
		
		if(rowView==null)	{
			
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(mListItemLayoutResId, null);  
		}
		
		TextView  text1 = (TextView) rowView.findViewById(R.id.text1);
		 ImageView imagetone = (ImageView) rowView.findViewById(R.id.imagetone);
		 ImageView imagefav = (ImageView) rowView.findViewById(R.id.imageFav);
		 
		 text1.setTypeface(tfLight);
		 text1.setText(lineOneText(toneData));
		 imagetone.setImageResource(getIcon(toneData));

		 if (isFavorite(toneData))
			 imagefav.setVisibility(View.VISIBLE);
		 else 
			 imagefav.setVisibility(View.INVISIBLE);

		 //check to see if the progress bar item is the selected one and reset it
		 RelativeLayout ActiveItem = (RelativeLayout) rowView;
		 
		 if (position == selectedItem) {
			 // set the hightlight color
			 ActiveItem.setBackgroundResource(R.color.listitem_selected_bg); 
			 
			 // now start the progress bar updater

			 // show the progress bar
			 currentprogressbar = (ProgressBar) ActiveItem.findViewById(R.id.progress_bar);
			 currentprogressbar.setVisibility(View.VISIBLE);

			 // The flag is cleared at once, so later redraws of the same row, for example on
			 // scrolling, do not restart the bar.
			 if (isPlayPress(toneData)) {
				// OK its the selected item so set up the progress bar
				setPlayPress(toneData, false);

				intProgressMax = intToneLength(toneData);
				
				// Here we keep the row at its current position on screen
			    int top = (ActiveItem==null) ? 0 : ActiveItem.getTop();
			    ((ListView) parent).setSelectionFromTop(position, top);

				// setup the progress bar
				intProgressPosition = 0;		        
				currentprogressbar.setProgress(0);			
				currentprogressbar.setMax(intProgressMax);
				
				// Pending steps are removed first, so only one update chain runs.
				mHandler.removeMessages(SHOW_PROGRESS);
				mHandler.sendEmptyMessage(SHOW_PROGRESS);	
			 }
			
		 } else {
			 // Recycled rows may still hold an old selection's bar, so non-selected rows are reset
			 // and hidden.
			 ActiveItem.setBackgroundResource(R.drawable.select_list_item);
			 ProgressBar hiddenprogressbar = (ProgressBar) ActiveItem.findViewById(R.id.progress_bar);
			 hiddenprogressbar.setProgress(0);
			 hiddenprogressbar.setVisibility(View.GONE);
		 }
	
		return rowView;
	}
	 	
	   /**
	    * Only stores the index; the highlight changes the next time getView draws the rows.
	    */
	   public void setSelectedItem(int index) {
		   selectedItem = index;
	   }
	   
	   public int getSelectedItem( ) {
		   return (selectedItem);
	   }
	   
	   static class ListContent {
		   TextView lineOneView;
		   ImageView imageTone;
		   ProgressBar progressBar;
	   }

		LayoutInflater inflater;

		private int mListItemLayoutResId;
		
		public abstract String lineOneText (T toneData);
		public abstract int getIcon(T toneData);
		/**
		 * The value becomes both the bar's maximum and the animation length.
		 */
		public abstract int intToneLength(T mToneData); // return Tone length in milliseconds
		public abstract boolean isPlayPress(T toneData);
		public abstract void setPlayPress(T toneData,boolean play);
        public abstract boolean isFavorite(T toneData);
		
		/**
		 * Stops both animation paths and moves the bar back to zero; the play-pressed flags and
		 * the selection are left unchanged.
		 */
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public void stopAnimating() {

			if (animation != null) {
		        animation.cancel(); 
			}
	        
	        // force the progress bar to the left
	        intProgressPosition = 0;
	        mHandler.removeMessages(SHOW_PROGRESS);
	        if (currentprogressbar != null)
	        	currentprogressbar.setProgress(0);
		}

}
