package data;

import com.obmera.complete.R;

/**
 * Entry for another tone pack. Its preview file, icon, store link and subtitle are looked up from
 * the name.
 */
public class MoreTonesItem {
    //private variables
    private int _id;
    private String title; //Title of category we are going to display
    private String subtitle; //Subtitle of category to use
    private int icon; //Reference to local resource for our icon
    private String filestring; //string of tone file for class to use    
    private int tonelength; //Total length in milliseconds of tone
    private String filepath; // file path of the preview tones
    private String marketlink; //link to the app
    private boolean playpress; // Was play button pressed?
    
    
    // constructor
    public MoreTonesItem(String strFile){
    	this.filestring = strFile;
    	
    	// Exact, case-sensitive matches. An unlisted name leaves filepath, marketlink and subtitle
    	// null and icon 0, and a null name throws NullPointerException.
    	if(filestring.compareTo("8bit Ringtones") == 0) { 
    		this.filepath = "moretones/Preview-8Bit.mp3";
    		this.icon = R.drawable.ico8bit;
    		this.marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.telephonerings";
    		this.subtitle = "SciFi, robotic and 8bit tones";
    	} else if(filestring.compareTo("Beeptronic Tones") == 0) { 
    		this.filepath = "moretones/Preview-Beeptronic.mp3";
    		this.icon = R.drawable.icobeeptronic;
    		this.marketlink = "https://ringtone-shop.example/beeptronic.html";
    		this.subtitle = "Cool, futuristic beeping tones";
    	} else if(filestring.compareTo("Minimal Tones") == 0) { 
    		this.filepath = "moretones/Preview-Minimal.mp3";
    		this.icon = R.drawable.icominbeep;
    		this.marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.minimal";
    		this.subtitle = "Professional, polite, discreet";
    	} else if(filestring.compareTo("Telephone Rings (FREE)") == 0) { 
    		this.filepath = "moretones/Preview-Telephones.mp3";
    		this.icon = R.drawable.icotelephone;
    		this.marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.telephonerings";
    		this.subtitle = "Classic phone rings";
    	} else if(filestring.compareTo("Text Tones") == 0) { 
    		this.filepath = "moretones/Preview-TextTones.mp3";
    		this.icon = R.drawable.iconotificationgreen;
    		this.marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.telephonerings";
    		this.subtitle = "Short, sleek tones for texts & alerts";
    	} else if(filestring.compareTo("Ringtones Complete") == 0) { 
    		this.filepath = "moretones/Preview-Complete.mp3";
    		this.icon = R.drawable.icorcp;
    		this.marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.telephonerings";
    		this.subtitle = "All the tones above and more";
    	}
		
    	// The title is always the raw name passed in.
    	this.title = strFile;	
    }
    
    // getting ID
    public int getId(){
        // Nothing in this class assigns _id, so this returns 0.
        return this._id;
    }
    
    // setting FILE STRING
    public void setFileString(String filestring){
        this.filestring = filestring;
    }
    
    // getting FILE STRING
    public String getFileString(){
    	return this.filestring;
    }
    
    // getting PLAY PRESS
    public boolean getPlayPress(){
    	return this.playpress;
    }
    
    // setting PLAY PRESS
    public void setPlayPress(boolean playpress){
        this.playpress = playpress;
    }
    
    // setting ICON INT
    public void setIcon(int icon){
        this.icon = icon;
    }
    
    // getting ICON INT
    public int getIcon(){
    	return this.icon;
    }
    
    // setting FILEPATH
    public void setFilePath(String filepath){
        this.filepath = filepath;
    }
    
    // getting FILEPATH
    public String getFilePath(){
    	return this.filepath;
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
    
    // getting FILE STRING NO RCP AT BEGINNING OF TITLE
    public String getFileNoRCP(){
    	String strRCP = "";
    	String strFile = "";
    	
    	// The title must be at least 4 characters long, or substring throws
    	// StringIndexOutOfBoundsException, e.g. for "Hi".
    	if(this.title.substring(0, 4).compareTo("RCP ") == 0) {
    		// For example, "RCP Alarms" gives "Alarms". Titles without the prefix return
    		// filestring, not the title.
    		strRCP = this.title.substring(4);
    		strFile = strRCP;
    	} else {
    		strFile = this.filestring;
    	}
    	
    	return strFile;
    }
    
    // getting MARKET LINK
    public String getMarketlink(){
    	return this.marketlink;
    }
            
    // setting MARKET LINK
    public void setMarketlink(String marketlink){
        this.marketlink = marketlink;
    }
    
    // getting SUBTITLE
    public String getSubtitle(){
    	return this.subtitle;
    }
            
    // setting SUBTITLE
    public void setSubtitle(String subtitle){
        this.subtitle = subtitle;
    }
}
