/*
 * Holds one category row for a list: a title, a subtitle and a drawable icon id. The title
 * constructor and setTitle both derive the subtitle and icon by comparing the title, ignoring
 * case, against fixed category names. A title that matches none gets an empty subtitle. setTitle
 * first turns each "+" into "&", while the constructor matches the title as given. setSubTitle can
 * later replace the derived subtitle; the icon has no setter.
 */
package data;

import com.obmera.complete.R;

public class CatsItem {
    //private variables
    private int _id;
    private String title; //Title of category we are going to display
    private String subtitle; //Subtitle of category to display
    /**
     * A compiled R.drawable id; 0 means no name matched, and 0 is not a valid Android resource id.
     */
    private int icon; //Reference to local resource for our icon
    
    
    // Empty constructor
    public CatsItem(){	
    }
    
    // constructor
    public CatsItem(String strTitle){
    	// Starts empty, so a title outside the list gets "" as its subtitle rather than null.
    	String strSubTitle = "";
    	
    	// strTitle must not be null, because the first compareToIgnoreCase below is called on it.
    	this.title = strTitle;
    	
    	// Every check runs with no else, but the names are distinct, so at most one matches.
    	// compareToIgnoreCase returns 0 on a case-insensitive match, so "FAVORITES" and
    	// "Favorites" both match here.
    	if(title.compareToIgnoreCase("favorites") == 0) strSubTitle = "Your favorite tones";
    	if(title.compareToIgnoreCase("alarms") == 0) strSubTitle = "Basic, peaceful, or loud alarms";
    	if(title.compareToIgnoreCase("8Bit Ringtones") == 0) strSubTitle = "Retro video game beeps and blips";
    	if(title.compareToIgnoreCase("beeps & blips") == 0) strSubTitle = "Simple beeps and cool effects";
    	if(title.compareToIgnoreCase("beeptronic tones") == 0) strSubTitle = "Complex beeps and sequences";
    	if(title.compareToIgnoreCase("business rings") == 0) strSubTitle = "Office-appropriate ringtones";
    	if(title.compareToIgnoreCase("camo tones") == 0) strSubTitle = "Everday sounds only you will notice";
    	if(title.compareToIgnoreCase("cell tones") == 0) strSubTitle = "Inspired by classic mobile phones";
    	if(title.compareToIgnoreCase("chimes & bells") == 0) strSubTitle = "Bell dings and peaceful chimes";
    	if(title.compareToIgnoreCase("future rings") == 0) strSubTitle = "Notification tones inspired by Sci-Fi";
    	if(title.compareToIgnoreCase("future tones") == 0) strSubTitle = "Futuristic sounds inspired by sci-fi";
    	if(title.compareToIgnoreCase("minimal tones") == 0) strSubTitle = "Short, sweet and discreet alerts";
    	if(title.compareToIgnoreCase("notification tones") == 0) strSubTitle = "Simple sounds for texts and alerts";
    	if(title.compareToIgnoreCase("robotic ringtones") == 0) strSubTitle = "Speaking robot alerts";
    	if(title.compareToIgnoreCase("tech, sci-fi & 8bit") == 0) strSubTitle = "8bit and retro sound effects";
    	if(title.compareToIgnoreCase("telephone rings") == 0) strSubTitle = "Classic phone ringers";
    	if(title.compareToIgnoreCase("zen & ambiance") == 0) strSubTitle = "Subtle, calming tones";
		this.subtitle = strSubTitle;	
        
		// The icon uses its own name list. For example, "Text Tones" and "New Tones for 2017" get
		// an icon but an empty subtitle, while "beeps & blips" gets a subtitle and keeps icon 0.
		if(title.compareToIgnoreCase("favorites") == 0) icon = R.drawable.icofavorites;
	    if(title.compareToIgnoreCase("New Tones for 2017") == 0) icon = R.drawable.icosssnew;
	    if(title.compareToIgnoreCase("8Bit Ringtones") == 0) icon = R.drawable.ico8bit;
	    if(title.compareToIgnoreCase("Alarms") == 0) icon = R.drawable.icoalarm;
	    if(title.compareToIgnoreCase("Future Rings") == 0) icon = R.drawable.future_rings;
	    if(title.compareToIgnoreCase("beeptronic tones") == 0) icon = R.drawable.icobeeptronic;
	    if(title.compareToIgnoreCase("business rings") == 0) icon = R.drawable.icobusiness;
	    if(title.compareToIgnoreCase("camo tones") == 0) icon = R.drawable.icocamo;
	    if(title.compareToIgnoreCase("cell tones") == 0) icon = R.drawable.icocellmoto;
	    if(title.compareToIgnoreCase("Chimes & Bells") == 0) icon = R.drawable.icochimes;
	    if(title.compareToIgnoreCase("notification tones") == 0) icon = R.drawable.iconotificationgray;
    	if(title.compareToIgnoreCase("Text Tones") == 0) icon = R.drawable.icocellmoto;
	    if(title.compareToIgnoreCase("future tones") == 0) icon = R.drawable.icofuture;
	    if(title.compareToIgnoreCase("minimal tones") == 0) icon = R.drawable.icominbeep;
	    if(title.compareToIgnoreCase("Robotic Ringtones") == 0) icon = R.drawable.icorobotnew;
	    if(title.compareToIgnoreCase("Telephone Rings") == 0) icon = R.drawable.icotelephone;
	    if(title.compareToIgnoreCase("zen & ambiance") == 0) icon = R.drawable.icozen;        
    }
    
    // getting ID
    public int getId(){
        return this._id;
    }
        
    // setting TITLE
    public void setTitle(String title){
        // replaceAll takes a regular expression, in which "+" is a quantifier, hence the escape.
        // For example, "Chimes + Bells" becomes "Chimes & Bells" and then matches "chimes & bells"
        // below. A null title throws here.
        this.title = title.replaceAll("\\+", "&"); // need 2 slashes - it's a regular expression
        // The subtitle is reset to empty before matching, but icon is not reset. If the new title
        // matches no icon name, the previous title's icon stays; in a fresh object it stays 0.
        String strSubTitle = "";
        
    	if(this.title.compareToIgnoreCase("favorites") == 0) strSubTitle = "Your favorite tones";
    	if(this.title.compareToIgnoreCase("alarms") == 0) strSubTitle = "Basic, peaceful, or loud alarms";
    	if(title.compareToIgnoreCase("8Bit Ringtones") == 0) strSubTitle = "Retro video game beeps and blips";
    	if(this.title.compareToIgnoreCase("beeps & blips") == 0) strSubTitle = "Simple beeps and cool effects";
    	if(this.title.compareToIgnoreCase("beeptronic tones") == 0) strSubTitle = "Complex beeps and sequences";
    	if(this.title.compareToIgnoreCase("business rings") == 0) strSubTitle = "Office-appropriate ringtones";
    	if(this.title.compareToIgnoreCase("camo tones") == 0) strSubTitle = "Everday sounds only you will notice";
    	if(this.title.compareToIgnoreCase("cell tones") == 0) strSubTitle = "Inspired by classic mobile phones";
    	if(this.title.compareToIgnoreCase("chimes & bells") == 0) strSubTitle = "Bell dings and peaceful chimes";
    	if(title.compareToIgnoreCase("future rings") == 0) strSubTitle = "Notification tones inspired by Sci-Fi";
    	if(this.title.compareToIgnoreCase("future tones") == 0) strSubTitle = "Futuristic sounds inspired by sci-fi";
    	if(this.title.compareToIgnoreCase("minimal tones") == 0) strSubTitle = "Short, sweet and discreet alerts";
    	if(this.title.compareToIgnoreCase("notification tones") == 0) strSubTitle = "Simple sounds for texts and alerts";
    	if(this.title.compareToIgnoreCase("robotic ringtones") == 0) strSubTitle = "Speaking robot alerts";
    	if(this.title.compareToIgnoreCase("tech, sci-fi & 8bit") == 0) strSubTitle = "8bit and retro sound effects";
    	if(this.title.compareToIgnoreCase("telephone rings") == 0) strSubTitle = "Classic phone ringers";
    	if(this.title.compareToIgnoreCase("zen & ambiance") == 0) strSubTitle = "Subtle, calming tones";
		this.subtitle = strSubTitle;	
        
		// For example, setTitle("Alarms") sets the icon to icoalarm and the subtitle to "Basic,
		// peaceful, or loud alarms".
		if(this.title.compareToIgnoreCase("favorites") == 0) icon = R.drawable.icofavorites;
		if(this.title.compareToIgnoreCase("alarms") == 0) icon = R.drawable.icoalarm;
		if(this.title.compareToIgnoreCase("beeps & blips") == 0) icon = R.drawable.icobeeps;
		if(this.title.compareToIgnoreCase("beeptronic tones") == 0) icon = R.drawable.icobeeptronic;
	    if(title.compareToIgnoreCase("Future Rings") == 0) icon = R.drawable.future_rings;
	    if(this.title.compareToIgnoreCase("business rings") == 0) icon = R.drawable.icobusiness;
	    if(this.title.compareToIgnoreCase("camo tones") == 0) icon = R.drawable.icocamo;
	    if(this.title.compareToIgnoreCase("cell tones") == 0) icon = R.drawable.icocellmoto;
	    if(this.title.compareToIgnoreCase("chimes & bells") == 0) icon = R.drawable.icochimes;
	    if(this.title.compareToIgnoreCase("future tones") == 0) icon = R.drawable.icofuture;
	    if(this.title.compareToIgnoreCase("minimal tones") == 0) icon = R.drawable.icominbeep;
	    if(this.title.compareToIgnoreCase("notification tones") == 0) icon = R.drawable.iconotificationgray;
	    if(this.title.compareToIgnoreCase("robotic ringtones") == 0) icon = R.drawable.icorobotnew;
	    // In this list "tech, sci-fi & 8bit" is the title that maps to ico8bit.
	    if(this.title.compareToIgnoreCase("tech, sci-fi & 8bit") == 0) icon = R.drawable.ico8bit;
	    if(this.title.compareToIgnoreCase("telephone rings") == 0) icon = R.drawable.icotelephone;
		if(this.title.compareToIgnoreCase("zen & ambiance") == 0) icon = R.drawable.icozen;        
    }
    
    // getting TITLE
    public String getTitle(){
    	return this.title;
    }
    
    // setting SUBTITLE
    public void setSubTitle(String subtitle){
        // The value stands until the next setTitle call, which recomputes the subtitle from the
        // title.
        this.subtitle = subtitle;
    }
    
    // getting SUBTITLE
    public String getSubTitle(){
    	return this.subtitle;
    }
    
    // getting ICON INT
    public int getIcon(){
    	// Returns 0 if no title set so far has matched an icon name, so callers showing it need a
    	// fallback.
    	return this.icon;
    }
}
