/*
 * Represents one tone file in a category, with a display title derived from the file name, a
 * favorite flag, playback state and an icon drawable id. The full constructor strips the extension
 * and a four-character prefix from the name. It then looks up the icon in two parallel arrays of
 * titles and icon file names, resolving the icon name to a drawable at run time through the given
 * Context.
 */
package com.obmera.data;

import android.content.Context;
import android.util.Log;

import com.obmera.complete.R;

public class TonesItem {
	
	public TonesItem() {}

	//---class constructor that takes the file name, favorite flag, category,
	// icon lookup tables and context as parameters---
	public TonesItem(String strFile, boolean blnFavorite, String strCategory, String[] arrTitle, String[] arrIcon, Context thisContext) {
		category = strCategory;
		favorite = blnFavorite;
		filestring = strFile;
		// Drops the last four characters as the extension, then the first four as a prefix, except
		// for "Silent Mode"; "XXX Get more tones.ogg" gives "XXX Get more tones", then "Get more
		// tones". A name shorter than four characters throws.
		title = strFile.substring(0,strFile.length() - 4);
		if (title.length() > 4){
			if (title.compareTo("Silent Mode") != 0){
				title = title.substring(4);
			}
		}
		// Must be assigned before getIconInt runs, because that method uses it to resolve drawable
		// names.
		context = thisContext;
		icon = getIconInt(strFile, arrTitle, arrIcon);
	}

	private String filestring;
	private int tonelength;
	private String title;
	private String category;
	private boolean playpress;
	private boolean favorite;
	private Context context;
	private int icon;

	public void setFileString(String filestring) {
		this.filestring = filestring;
	}
	
	public String getFileString(){
		return filestring;
	}
	public void setCategory(String cat) {
		this.category = cat;
	}
	
	public boolean getPlayPress(){
		return playpress;
	}
	
	public void setPlayPress(boolean playpress){
		this.playpress = playpress;
	}
	
	//---getCategory returns the category holding these tones.---
	public String getCategory() {
		return category;
	}
	
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public int getIcon() {
		return icon;
	}
	public void setToneLength(int tonelength) {
		this.tonelength = tonelength;
	}
	
	public int getToneLength() {
		return tonelength;
	}

	
	//---setTitle() stores the title in string---
	public void setTitle(String title) {
		this.title = title;
	}

	//---getTitle() returns the title as string---
	public String getTitle() {
		return title;
	}
	
	public void setFavorite(boolean isFav) {
		this.favorite = isFav;
	}
	
	public boolean getFavorite() {
		return favorite;
	}
	
	/**
	 * Scans arrTitle for the file name without its last four characters, then returns the drawable
	 * id named by the matching arrIcon entry without its extension; the last match wins.
	 * getIdentifier gives 0 for an unknown name, and 0 is also returned when nothing matches or
	 * arrTitle is empty, even for the get-more file, since that test runs inside the loop.
	 */
	private int getIconInt(String filename, String[] arrTitle, String[] arrIcon){
		int toReturn = 0; 
		for(int x = 0;x < arrTitle.length;x++){
			
			int intGetMore = (filename.compareToIgnoreCase("XXX Get more tones.ogg"));
			if (intGetMore== 0){
				toReturn = R.drawable.icogetmore;
			}
			else if (arrTitle[x].compareTo(filename.substring(0,filename.length() - 4))==0){
				String imgLoc = arrIcon[x];
				 try {
					 String iconstring = imgLoc.substring(0, imgLoc.length() - 4);
					 Log.d("DEV ICONSTRING", iconstring);
	            
				     //-- image identifier
				     int resId = context.getResources().getIdentifier(iconstring, "drawable", context.getPackageName());
				     
				     //---get the image resource id---
				     toReturn = resId;
				 }
				 catch (Exception e){
				     Log.d("DEV ERROR",e.toString());
				 }	 
			}
		}
		return toReturn;
	}
}
