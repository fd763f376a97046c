/*
 * Binds tone items to rows showing a label, a bitmap icon and a favorite marker, and highlights
 * the row at selectedItem with a progress bar that tracks playback. When getView renders the
 * selected row while its item's play-press flag is set, it clears the flag, sizes the bar to the
 * tone length, keeps the row in place and posts SHOW_PROGRESS to mHandler. On API 11 and later the
 * handler starts an ObjectAnimator that fills the bar over the tone length. Below API 11 it steps
 * the bar every PROGRESS_SPEED ms until the maximum. Progress starts only after setSelectedItem
 * names the row and the item's flag is true when the list next calls getView. stopAnimating halts
 * either path.
 */
package adapter;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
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

/**
 * Base Tones Array Adapter
 */
public abstract class TonesBaseArrayAdapter<T> extends ArrayAdapter<T> {
	
	static class ListContent{
		TextView lineOneView;
		ProgressBar progressBar;
		ImageView imageTone;
		
	}
		
    private int mListItemLayoutResId;
    private Typeface tfLight; // font
    /**
     * -1 matches no row because positions start at 0.
     */
    private int selectedItem = -1;
    private final int SHOW_PROGRESS = 0;
    /**
     * Serves as both the step added to the position and the delay in ms between steps. With a
     * maximum of 1000, the pre-Honeycomb path sets 200, 400, 600, 800 and 1000, then stops
     * reposting.
     */
    private final int PROGRESS_SPEED = 200;
    /**
     * The position and maximum are shared by getView, the handler and stopAnimating, and getView
     * resets the position to 0 for each new tone.
     */
    private int intProgressPosition= 0;
    private int intProgressMax = 0;
    /**
     * This is the bar of the last selected row rendered; the handler and stopAnimating act on it.
     */
    private ProgressBar currentprogressbar = null;
    private ObjectAnimator animation = null;
    /**
     * A Handler built with no arguments uses the looper of the constructing thread, so progress
     * updates run on that thread.
     */
    protected  Handler mHandler = new Handler() {
    	
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case SHOW_PROGRESS:
                // increment the progress width
                intProgressPosition += PROGRESS_SPEED;
                
                // On API 11 and later one message is enough: the animator drives "progress"
                // linearly to the maximum over intProgressMax ms, so a 3000 ms tone fills at a
                // constant rate over 3 s.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {                
               // The animator is kept in a field so stopAnimating can cancel it.
               animation = ObjectAnimator.ofInt(currentprogressbar, "progress", intProgressMax);
                  animation.setDuration(intProgressMax);
                  animation.setInterpolator(new LinearInterpolator());
                  animation.start();              
                } else {                	
                	currentprogressbar.setProgress(intProgressPosition);
            		Message message = obtainMessage(SHOW_PROGRESS);
            		// The handler reposts only while below the maximum, which ends the chain once
            		// the position reaches it.
            		if (intProgressPosition < intProgressMax) {
					sendMessageDelayed(message, PROGRESS_SPEED);
            		}                    	
                }
                break;
            }
        }
    };
    LayoutInflater inflater;
	Context context;
	
	public TonesBaseArrayAdapter(Context context, T[] listItems) {
        this(context, R.layout.row_tone, listItems);
        // The font is set after this(...), which must come first in a constructor.
        tfLight = Typeface.createFromAsset(context.getAssets(), "fonts/robotolight.ttf");  // font style
        this.context = context;
        
    }

    
    public TonesBaseArrayAdapter(Context context, int listItemLayoutResourceId, T[] listItems) {
        super(context, listItemLayoutResourceId, listItems);
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListItemLayoutResId = listItemLayoutResourceId;
        this.context = context;
    }
  
    
   @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	   	T listItem = getItem(position);
	   	
	   	View row = convertView;
	   	 
	   	if (row == null) {
	           LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	           // Inflating with a null root means the row root's layout_ attributes are not
	           // applied.
	           row = inflater.inflate(mListItemLayoutResId, null);
	   	}
	   	
	   	TextView label = (TextView) row.findViewById(R.id.text1);
	   	ImageView icon = (ImageView) row.findViewById(R.id.imagetone);
	   	ImageView favicon = (ImageView) row.findViewById(R.id.imageFav);
	   	
	   	label.setTypeface(tfLight);  // style in external font
	   	
	   	label.setText(lineOneText(listItem));
	   	
		icon.setImageBitmap(getBitmap(listItem));
				
		// INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
		// between favorite and plain items.
		if (isFavorite(listItem))
			favicon.setVisibility(View.VISIBLE);
		else
			favicon.setVisibility(View.INVISIBLE);
		
		// The cast requires the row layout's root to be a RelativeLayout, or it throws
		// ClassCastException.
		RelativeLayout ActiveItem = (RelativeLayout) row;
		
        // Because rows are recycled, the else branch must reset the background and hide the bar,
        // or a reused row would keep the highlight.
        if (position == selectedItem) {
        	ActiveItem.setBackgroundResource(R.color.listitem_selected_bg);
            currentprogressbar = (ProgressBar) ActiveItem.findViewById(R.id.progress_bar);
            currentprogressbar.setVisibility(View.VISIBLE);
            // The flag works as a one-shot trigger. Clearing it below stops later redraws of the
            // same row, such as when scrolling, from restarting the progress.
            Boolean blnisPlaying = isPlayPress(listItem);
            if (blnisPlaying){

            setPlayPress(listItem, false);

            intProgressMax = intToneLength(listItem);
            
         
            int top = (ActiveItem == null) ? 0 : ActiveItem.getTop();
             ListView parentLV = (ListView) parent;
            // Re-selecting the row at its current top offset keeps it where it is on screen, and
            // the cast requires the parent to be a ListView.
            parentLV.setSelectionFromTop(position, top);
            
            intProgressPosition = 0;
            
           //each time we need to reset the progress, so it doesn't persist next time around
                currentprogressbar.setProgress(0);
                // The maximum equals the tone length, so progress counts milliseconds of playback.
                currentprogressbar.setMax(intProgressMax);
                // Starts the progress update, dropping any step still pending from a tone before
				mHandler.removeMessages(SHOW_PROGRESS);
				mHandler.sendEmptyMessage(SHOW_PROGRESS);
            }
        } else {
  
            // The highlight is replaced with the normal selector drawable for every row other than
            // the selected one.
            ActiveItem.setBackgroundResource(R.drawable.select_list_item);
            // not selected sets the progress to zero and sets visibilty to 'gone'
            ProgressBar hiddenprogressbar = (ProgressBar) ActiveItem.findViewById(R.id.progress_bar);
            hiddenprogressbar.setProgress(0); //set the progress to zero, always              
            hiddenprogressbar.setVisibility(View.GONE);
        }        
		return row;
    } 
   
    
    /**
     * Only stores the position. The highlight changes when the list next calls getView, for
     * example after notifyDataSetChanged.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    public int getSelectedItem() {
        return selectedItem;
    } 

    public abstract int getIcon (T listItem);
    
    public abstract String lineOneText(T listItem);

	public abstract String fileName(T listItem);
	
	public abstract Bitmap getBitmap(T listItem);
	
	public abstract String fileCategory(T listItem);
	
	/**
	 * The result is used both as the bar maximum and as the animator duration in ms.
	 */
	public abstract int intToneLength(T listItem);
	
	public abstract boolean isFavorite (T listItem);
	
	/**
	 * getView reads this flag and then clears it through setPlayPress, so setting it true again
	 * restarts the progress on the next redraw.
	 */
	public abstract boolean isPlayPress (T listItem);
	
	public abstract void setPlayPress (T listItem, boolean play);

	/**
	 * Cancels the animator if one exists, drops a pending progress step, and zeroes the counter
	 * and the last selected bar; both null checks cover the case where nothing has played yet.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void stopAnimating() {
    	if (animation != null)
    		animation.cancel();  
    	
    	intProgressPosition = 0;
    	mHandler.removeMessages(SHOW_PROGRESS);
    	
    	if (currentprogressbar != null)
    		currentprogressbar.setProgress(0); //set the animation to zero, always           	
	}
}
