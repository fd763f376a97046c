/*
 * Describes one extra tone pack offered to the user: title, subtitle, preview audio path, icon and
 * store link. The constructor fills these from a fixed table of six pack names matched exactly,
 * case included. Any other name sets only the title and file string, leaving the other text fields
 * null and the icon 0. playpress and tonelength are plain state kept for callers, and getFileNoRCP
 * strips a leading "RCP " from the title.
 */
package com.obmera.data;

import com.obmera.complete.R;

public class MoreTonesItem {
	
	//---class constructor that takes the tone pack name as parameter
	// and derives preview file, icon, link and subtitle from it---
	public MoreTonesItem(String strFile) {
		filestring = strFile;
		
		// compareTo is case sensitive, so "8bit ringtones" would match none of these entries.
		if (strFile.compareTo("8bit Ringtones") == 0){
			filepath = "moretones/Preview-8Bit.mp3";
			icon = R.drawable.ico8bit;
			marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.telephonerings";
			subtitle  = "SciFi, robotic and 8bit tones";
		}
		if (strFile.compareTo("Beeptronic Tones") == 0){
			filepath = "moretones/Preview-Beeptronic.mp3";
			icon = R.drawable.icobeeptronic;
			marketlink = "https://ringtone-maker.example/beeptronic.html";
			subtitle  = "Cool, futuristic beeping tones";
		}
		if (strFile.compareTo("Minimal Tones") == 0){
			filepath = "moretones/Preview-Minimal.mp3";
			icon = R.drawable.icominbeep;
			marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.minimal";
			subtitle  = "Professional, polite, discreet";
		}
		if (strFile.compareTo("Telephone Rings (FREE)") == 0){
			filepath = "moretones/Preview-Telephones.mp3";
			icon = R.drawable.icotelephone;
			marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.telephonerings";
			subtitle  = "Classic phone rings";
		}
		if (strFile.compareTo("Text Tones") == 0){
			filepath = "moretones/Preview-TextTones.mp3";
			icon = R.drawable.iconotificationgreen;
			marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.telephonerings";
			subtitle  = "Short, sleek tones for texts & alerts";
		}
		if (strFile.compareTo("Ringtones Complete") == 0){
			filepath = "moretones/Preview-Complete.mp3";
			icon = R.drawable.icorcp;
			marketlink = "https://play.google.com/store/apps/details?id=com.gardanor.telephonerings";
			subtitle  = "All the tones above and more";
		}
		// The title is always the name passed in, whether or not it matched an entry above.
		title = strFile;
	}
	
	private int _id;
	private String title;
	private String subtitle;
	private String filestring;
	private String filepath;
	private String marketlink;
	private int icon;
	/**
	 * Not set by the constructor, so it is false until setPlayPress is called.
	 */
	private boolean playpress;
	private int tonelength;
	
	//---getId() returns the integer value for the id---
	public int getId() {
		return _id;
	}

	public void setFileString(String filestring) {
		this.filestring = filestring;
	}
	
	public String getFileString(){
		return filestring;
	}
	
	public boolean getPlayPress(){
		return playpress;
	}
	
	public void setPlayPress(boolean playpress){
		this.playpress = playpress;
	}
	
	public void setIcon(int icon) {
		this.icon = icon;
	}
	public int getIcon() {
		return icon;
	}
	
	public void setFilePath(String filepath) {
		this.filepath = filepath;
	}

	//---getFilePath returns the path of the preview file---
	public String getFilePath() {
		return filepath;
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

	/**
	 * Returns the title without its "RCP " prefix when it has one, so "RCP Alarms" gives "Alarms".
	 * Otherwise it returns the file string, which differs from the title only after setTitle or
	 * setFileString. A title shorter than four characters makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	public String getFileNoRCP() {
		String noRCP = filestring;
		String _strPrefix = "RCP ";
		if ((title.substring(0,4)).compareTo(_strPrefix) == 0){
			noRCP = title.substring(4);
		}
		return noRCP;
	}

	public String getMarketlink(){
		return marketlink;
	}
	public void setMarketlink(String marketlink){
		this.marketlink = marketlink;
	}
	public String getSubtitle(){
		return subtitle;
	}
	public void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}
}
