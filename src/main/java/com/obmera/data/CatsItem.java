/*
 * Holds one tone category for display: its title, a short subtitle and an icon drawable id, the
 * last two looked up from the title. Fifteen known titles are matched case-insensitively by two if
 * chains, one for subtitles and one for icons. Both chains are written out in the constructor and
 * again in setTitle, so a new category must be added to all four to stay consistent. A title
 * matching none of them gets an empty subtitle, while the icon keeps its earlier value, which is 0
 * for a new object.
 */
package com.obmera.data;

import com.obmera.complete.R;

public class CatsItem {
	
	/**
	 * Leaves every field at its default, null title and subtitle and icon 0, until setTitle fills
	 * them in.
	 */
	public CatsItem () {}

	private int _id;
	private String title;
	private String subtitle;
	/**
	 * Drawable resource id; it stays 0 when no known category title has matched.
	 */
	private int icon;
	
	//---class constructor that takes the title as parameter
	// and derives the subtitle and icon from it---
	public CatsItem(String strTitle) {
		// A null title throws NullPointerException at the first compareToIgnoreCase below; unlike
		// setTitle, no plus-to-ampersand replacement is done here.
		title = strTitle;
		String strSubTitle = "";
		// The tests are separate ifs, not else-ifs, but at most one can match because the titles
		// all differ; case is ignored, so "ALARMS" matches "alarms".
		if (title.compareToIgnoreCase("favorites")==0){
			strSubTitle = "Your favorite tones";
		}
		if (title.compareToIgnoreCase("alarms")==0){
			strSubTitle = "Basic, peaceful, or loud alarms";
		}
		if (title.compareToIgnoreCase("beeps & blips")==0){
			strSubTitle = "Simple beeps and cool effects";
		}
		if (title.compareToIgnoreCase("beeptronic tones")==0){
			strSubTitle = "Complex beeps and sequences";
		}
		if (title.compareToIgnoreCase("business rings")==0){
			strSubTitle = "Office-appropriate ringtones";
		}
		if (title.compareToIgnoreCase("camo tones")==0){
			strSubTitle = "Everday sounds only you will notice";
		}
		if (title.compareToIgnoreCase("cell tones")==0){
			strSubTitle = "Inspired by classic mobile phones";
		}
		if (title.compareToIgnoreCase("chimes & bells")==0){
			strSubTitle = "Bell dings and peaceful chimes";
		}
		if (title.compareToIgnoreCase("future tones")==0){
			strSubTitle = "Futuristic sounds inspired by sci-fi";
		}
		if (title.compareToIgnoreCase("minimal tones")==0){
			strSubTitle = "Short, sweet and discreet alerts";
		}
		if (title.compareToIgnoreCase("notification tones")==0){
			strSubTitle = "Simple sounds for texts and alerts";
		}
		if (title.compareToIgnoreCase("robotic ringtones")==0){
			strSubTitle = "Speaking robot alerts";
		}
		if (title.compareToIgnoreCase("tech, sci-fi & 8bit")==0){
			strSubTitle = "8bit and retro sound effects";
		}
		if (title.compareToIgnoreCase("telephone rings")==0){
			strSubTitle = "Classic phone ringers";
		}
		if (title.compareToIgnoreCase("zen & ambiance")==0){
			strSubTitle = "Subtle, calming tones";
		}
		// Empty when no title matched, so an unknown category shows no subtitle.
		subtitle = strSubTitle;
		
		// A second chain over the same fifteen titles; an unmatched title leaves icon at 0 for a
		// new object.
		if (title.compareToIgnoreCase("favorites")==0){
			icon = R.drawable.icofavorites;
		}
		if (title.compareToIgnoreCase("alarms")==0){
			icon = R.drawable.icoalarm;
		}
		if (title.compareToIgnoreCase("beeps & blips")==0){
			icon = R.drawable.icobeeps;
		}
		if (title.compareToIgnoreCase("beeptronic tones")==0){
			icon = R.drawable.icobeeptronic;
		}
		if (title.compareToIgnoreCase("business rings")==0){
			icon = R.drawable.icobusiness;
		}
		if (title.compareToIgnoreCase("camo tones")==0){
			icon = R.drawable.icocamo;
		}
		if (title.compareToIgnoreCase("cell tones")==0){
				icon = R.drawable.icocellmoto;
		}
		if (title.compareToIgnoreCase("chimes & bells")==0){
			icon = R.drawable.icochimes;
		}
		if (title.compareToIgnoreCase("future tones")==0){
			icon = R.drawable.icofuture;
		}
		if (title.compareToIgnoreCase("minimal tones")==0){
			icon = R.drawable.icominbeep;
		}
		if (title.compareToIgnoreCase("notification tones")==0){
			icon = R.drawable.iconotificationgray;
		}
		if (title.compareToIgnoreCase("robotic ringtones")==0){
			icon = R.drawable.icorobotnew;
		}
		if (title.compareToIgnoreCase("tech, sci-fi & 8bit")==0){
			icon = R.drawable.ico8bit;
		}
		if (title.compareToIgnoreCase("telephone rings")==0){
			icon = R.drawable.icotelephone;
		}
		if (title.compareToIgnoreCase("zen & ambiance")==0){
			icon = R.drawable.icozen;
		}
	}

	//---getId() returns the integer value for the id---
	public int getId() {
		return _id;
	}

	//---setTitle() stores the title in string---
	public void setTitle(String title) {
		
		//titles with "+" signs stand for "&"
		title = title.replaceAll("\\+", "&");
		
		// replaceAll takes a regular expression, hence the escaped plus; "Beeps + Blips" becomes
		// "Beeps & Blips" and then matches "beeps & blips" below.
		this.title = title;
		// The subtitle is recomputed from scratch on each call, so an unknown title clears any
		// earlier subtitle.
		String strSubTitle = "";

		if (this.title.compareToIgnoreCase("favorites")==0){
			strSubTitle = "Your favorite tones";
		}
		if (this.title.compareToIgnoreCase("alarms")==0){
			strSubTitle = "Basic, peaceful, or loud alarms";
		}
		if (this.title.compareToIgnoreCase("beeps & blips")==0){
			strSubTitle = "Simple beeps and cool effects";
		}
		if (this.title.compareToIgnoreCase("beeptronic tones")==0){
			strSubTitle = "Complex beeps and sequences";
		}
		if (this.title.compareToIgnoreCase("business rings")==0){
			strSubTitle = "Office-appropriate ringtones";
		}
		if (this.title.compareToIgnoreCase("camo tones")==0){
			strSubTitle = "Everday sounds only you will notice";
		}
		if (this.title.compareToIgnoreCase("cell tones")==0){
			strSubTitle = "Inspired by classic mobile phones";
		}
		if (this.title.compareToIgnoreCase("chimes & bells")==0){
			strSubTitle = "Bell dings and peaceful chimes";
		}
		if (this.title.compareToIgnoreCase("future tones")==0){
			strSubTitle = "Futuristic sounds inspired by sci-fi";
		}
		if (this.title.compareToIgnoreCase("minimal tones")==0){
			strSubTitle = "Short, sweet and discreet alerts";
		}
		if (this.title.compareToIgnoreCase("notification tones")==0){
			strSubTitle = "Simple sounds for texts and alerts";
		}
		if (this.title.compareToIgnoreCase("robotic ringtones")==0){
			strSubTitle = "Speaking robot alerts";
		}
		if (this.title.compareToIgnoreCase("tech, sci-fi & 8bit")==0){
			strSubTitle = "8bit and retro sound effects";
		}
		if (this.title.compareToIgnoreCase("telephone rings")==0){
			strSubTitle = "Classic phone ringers";
		}
		if (this.title.compareToIgnoreCase("zen & ambiance")==0){
			strSubTitle = "Subtle, calming tones";
		}
		this.subtitle = strSubTitle;
		
		// Unlike the subtitle, icon is not reset first, so an unknown title keeps whatever icon id
		// the object already had.
		if (this.title.compareToIgnoreCase("favorites")==0){
			icon = R.drawable.icofavorites;
		}
		if (this.title.compareToIgnoreCase("alarms")==0){
			icon = R.drawable.icoalarm;
		}
		if (this.title.compareToIgnoreCase("beeps & blips")==0){
			icon = R.drawable.icobeeps;
		}
		if (this.title.compareToIgnoreCase("beeptronic tones")==0){
			icon = R.drawable.icobeeptronic;
		}
		if (this.title.compareToIgnoreCase("business rings")==0){
			icon = R.drawable.icobusiness;
		}
		if (this.title.compareToIgnoreCase("camo tones")==0){
			icon = R.drawable.icocamo;
		}
		if (this.title.compareToIgnoreCase("cell tones")==0){
				icon = R.drawable.icocellmoto;
		}
		if (this.title.compareToIgnoreCase("chimes & bells")==0){
			icon = R.drawable.icochimes;
		}
		if (this.title.compareToIgnoreCase("future tones")==0){
			icon = R.drawable.icofuture;
		}
		if (this.title.compareToIgnoreCase("minimal tones")==0){
			icon = R.drawable.icominbeep;
		}
		if (this.title.compareToIgnoreCase("notification tones")==0){
			icon = R.drawable.iconotificationgray;
		}
		if (this.title.compareToIgnoreCase("robotic ringtones")==0){
			icon = R.drawable.icorobotnew;
		}
		if (this.title.compareToIgnoreCase("tech, sci-fi & 8bit")==0){
			icon = R.drawable.ico8bit;
		}
		if (this.title.compareToIgnoreCase("telephone rings")==0){
			icon = R.drawable.icotelephone;
		}
		if (this.title.compareToIgnoreCase("zen & ambiance")==0){
			icon = R.drawable.icozen;
		}
	}

	//---getTitle() returns the title as string---
	public String getTitle() {
		return title;
	}

	public void setSubTitle(String subtitle){
		// Overrides the looked-up subtitle only until the next setTitle call, which recomputes it
		// from the title.
		this.subtitle = subtitle;
	}
	public String getSubTitle(){
		return subtitle;
	}
	
	//---getIcon() returns the icon resource id---
	public int getIcon() {
		return icon;
	}
}
