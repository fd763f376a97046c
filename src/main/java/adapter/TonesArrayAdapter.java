/*
 * Maps each TonesItem onto the hooks of TonesBaseArrayAdapter, reading the title, file string,
 * bitmap, category, length, favorite flag and icon straight from the item. The play-press flag is
 * both read and written on the item itself, so the list data and the adapter's row binding share
 * that flag.
 */
package adapter;

import android.content.Context;
import android.graphics.Bitmap;

import data.TonesItem;

/**
 * Populate the list of  ringtones
 */
public class TonesArrayAdapter extends TonesBaseArrayAdapter<TonesItem> {
	
	  public TonesArrayAdapter(Context context, TonesItem[] listItems) {
	        super(context, listItems);
	    }

	    // inherited members
	    public String lineOneText(TonesItem listItem) {
	        return listItem.getTitle();
	    }

	    public String fileName(TonesItem listItem) {
	        return listItem.getFileString();
	    }
	    
	    public Bitmap getBitmap (TonesItem listItem) {
	    	return listItem.getImageBitmap();
	    	}
	    
	    public String fileCategory(TonesItem listItem) {
	    	return listItem.getCategory();
	    	}

		/**
		 * The base class uses this as both the progress bar maximum and the animator duration, so
		 * it is taken in milliseconds.
		 */
		public int intToneLength(TonesItem listItem) {
			return listItem.getToneLength();
		}

		public boolean isFavorite (TonesItem listItem) {
			return listItem.getFavorite();
		}
		
		public boolean isPlayPress (TonesItem listItem) {
			return listItem.getPlayPress();
		}
		
		/**
		 * Writes straight into the item, so the change persists in the backing array.
		 */
		public void setPlayPress (TonesItem listItem, boolean play) {
			listItem.setPlayPress(play);
		}
	    
	    public int getIcon(TonesItem listItem) {
	        return listItem.getIcon();
	    }
}
