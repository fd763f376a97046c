package data;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * One tone row: file name, category, title, favorite flag, icon, length, play state and an
 * optional bitmap.
 */
public class TonesItem {
    //private variables
	private Context context;
	private String filestring; //string of tone file we are going to display on main screen
    private String category; //Category of tone we are going to display on main screen
    private String title; //Title of tone we are going to display on main screen
    private boolean favorite; //Favorite status of tone we are going to display on main screen
    private int icon; //Reference to local resource for our icon
    private int tonelength; //Total length in milliseconds of tone
    private boolean playpress; // Was play button pressed?
    
    /**
     * Held exactly as passed in, so it may be null.
     */
    Bitmap imageBitmap;
    
    
    public Bitmap getImageBitmap() {
		return imageBitmap;
	}
    
	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}
    
    // Empty constructor
    public TonesItem(){
    	
    }
    
    // constructor to pass in category and return with full info
    public TonesItem(String strFile, boolean blnFavorite, String strCategory, String[] arrTitle, String[] arrIcon, Context thisContext, Bitmap bitmap, String title ){
		this.category = strCategory;
		this.favorite = blnFavorite;
		this.filestring = strFile;
		this.imageBitmap = bitmap;
		this.title = title;
		this.context = thisContext;
		// getIconInt ignores its arguments, so the icon is always 0 after this constructor until
		// setIcon is called.
		this.icon = getIconInt(strFile, arrTitle, arrIcon);
    }
    
    // setting FILE STRING
    public void setFileString(String filestring){
        this.filestring = filestring;
    }
    
    // getting FILE STRING
    public String getFileString(){
    	return this.filestring;
    }
    
    // setting CATEGORY
    public void setCategory(String cat){
        this.category = cat;
    }
    
    // getting PLAY PRESS
    public boolean getPlayPress(){
    	return this.playpress;
    }
    
    // setting PLAY PRESS
    public void setPlayPress(boolean playpress){
        this.playpress = playpress;
    }
    
    // getting CATEGORY
    public String getCategory(){
    	return this.category;
    }
    
    // setting ICON INT
    public void setIcon(int icon){
        this.icon = icon;
    }
    
    // getting ICON INT
    public int getIcon(){
    	return this.icon;
    }
        
    // setting ToneLength
    public void setToneLength(int tonelength){
        this.tonelength = tonelength;
    }
    
    // getting ToneLength
    public int getToneLength(){
    	return this.tonelength;
    }
    
    // setting TITLE
    public void setTitle(String title){
        this.title = title;
    }
    
    // getting TITLE
    public String getTitle(){
    	return this.title;
    }
    
    // setting FAVORITE
    public void setFavorite(boolean isFav){
        this.favorite = isFav;
    }
    
    // getting FAVORITE
    public boolean getFavorite(){
    	return this.favorite;
    }
   
    
    // getting icon INT - no lookup is done, always 0
    private int getIconInt(String filename, String[] arrTitle, String[] arrIcon){
    	// The result is the same for any input, including null arrays.
    	return 0;
    }
}
